/*
 * Holds one annotation of a video segment: its id, type, category and attributes, set once by the
 * constructor and read through getters. toString joins the fields with " | ", and the attributes
 * appear in whatever form the collection's own toString gives.
 */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;
import java.util.Collection;

public class Annotation implements Serializable {

    private String id;
    private String type;
    private String category;
    private Collection<Attribute> attributes;

    public Annotation (String id, String type, String category, Collection<Attribute> attributes) {
        this.id=id;
        this.type=type;
        this.category=category;
        // The collection is kept as passed, not copied, so later changes to it by the caller show
        // through getAttributes.
        this.attributes=attributes;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public Collection<Attribute> getAttributes() {
        return attributes;
    }

    public String toString () {

        return new String (
                "Id = "+ id +" | "+
                "type = "+ type +" | "+
                "category = "+ category +" | "+
                "attributes = "+ attributes
        );

    }
}
