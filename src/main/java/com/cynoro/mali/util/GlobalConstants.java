/*
 * String constants for building server URLs: the protocol prefix, content and search paths, and an
 * encoding name.
 */
package com.cynoro.mali.util;

public final class GlobalConstants {

    public static final String SERVER_PROTOCOL = "http://";
    public static final String SERVER_CONTENT_URL_BASE = "/maui/content/contenido_";
    public static final String SERVER_SEARCH_ENGINE = "/busqueda_xml.yaws?cadena=";
    public static final String SERVER_SEARCH_ENCODING = "UTF-8";

}
