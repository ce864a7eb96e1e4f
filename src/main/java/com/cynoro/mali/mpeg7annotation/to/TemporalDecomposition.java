/*
 * Serializable wrapper around the collection of VideoSegments that splits an annotated medium in
 * time.
 */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

public class TemporalDecomposition implements Serializable {

    private Collection<VideoSegment> videoSegments;

    public TemporalDecomposition(
            Collection<VideoSegment> videoSegments) {
        // The collection is stored as passed, so later changes by the caller show through the
        // getter.
        this.videoSegments=videoSegments;
    }

    public Collection<VideoSegment> getVideoSegments(){
        return videoSegments;
    }

    public String toString () {

        return new String (
                "VideoSegments = "+videoSegments
        );

    }

}
