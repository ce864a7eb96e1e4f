/*
 * Holds one name, data type and value of an annotation's attribute, all as strings set by the
 * constructor; toString joins them with " | ".
 */
package com.cynoro.mali.mpeg7annotation.to;

import java.io.Serializable;

public class Attribute implements Serializable {

    private String name;
    private String dataType;
    private String value;

    public Attribute (String name, String dataType, String value) {
        this.name=name;
        // The data type is kept as text, such as "string", and the value is not converted to match
        // it.
        this.dataType=dataType;
        this.value=value;
    }

    public String getName() {
        return name;
    }

    public String getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }

    public String toString () {

        return new String (
                "Name = "+ name +" | "+
                "dataType = "+ dataType +" | "+
                "value = "+ value
        );

    }
}
