/*
 * Serializable holder for one media annotation: an id, the media URI and a TemporalDecomposition
 * that in turn holds VideoSegments. Values are set only through the constructor, since the class
 * has getters and no setters.
 */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;

public class MPEG7Annotation implements Serializable{

    private String id;
    private String mediaURI;
    private TemporalDecomposition temporalDecomposition;

    public MPEG7Annotation(String id, String mediaURI, TemporalDecomposition temporalDecomposition){
        this.id=id;
        this.mediaURI=mediaURI;
        this.temporalDecomposition=temporalDecomposition;
    }

    public String getId(){
        return id;
    }

    public String getMediaURI(){
        return mediaURI;
    }

    public TemporalDecomposition getTemporalDecomposition(){
        return temporalDecomposition;
    }

    public String toString () {

        // The nested decomposition is printed through its own toString, so the output includes the
        // segment list.
        return new String (
                "Id = "+id+" | "+
                "mediaURI = "+mediaURI+" | "+
                "temporalDecomposition = "+temporalDecomposition
        );

    }
}
