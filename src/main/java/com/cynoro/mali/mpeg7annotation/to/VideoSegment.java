/*
 * Serializable record of one time segment of a video, fixed at construction. It holds an id and a
 * name, a start point and a duration as longs, and the Annotations attached to that segment.
 */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

public class VideoSegment implements Serializable {

    private String segmentId;
    private String segmentName;
    /**
     * Start and duration share whatever time unit the producer uses. The class neither checks nor
     * converts them, so zero or negative values pass through unchanged.
     */
    private long mediaTimePoint;
    private long mediaDuration;
    private Collection<Annotation> annotations;

    public VideoSegment (String segmentId, String segmentName, long mediaTimePoint, long mediaDuration,
                         Collection<Annotation> annotations) {
        this.segmentId=segmentId;
        this.segmentName=segmentName;
        this.mediaTimePoint=mediaTimePoint;
        this.mediaDuration=mediaDuration;
        // Stored without copying, so the caller and this segment share the same collection.
        this.annotations=annotations;
    }

    public Collection<Annotation> getAnnotations(){
        return annotations;
    }

    public String getSegmentId() {
        return segmentId;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public long getMediaDuration() {
        return mediaDuration;
    }

    public long getMediaTimePoint() {
        return mediaTimePoint;
    }

    public String toString () {

        return new String (
                "SegmentId = "+ segmentId +" | "+
                "segmentName = "+ segmentName+" | "+
                "mediaTimePoint = "+ mediaTimePoint +" | "+
                "mediaDuration = "+ mediaDuration +" | "+
                "annotations = "+ annotations
        );

    }
}
