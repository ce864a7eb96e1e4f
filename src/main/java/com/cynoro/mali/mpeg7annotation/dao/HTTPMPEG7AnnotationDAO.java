/*
 * Declares the lookup of one asset's MPEG-7 annotation from a server base URL, which fails with
 * InstanceNotFoundException or InternalErrorException.
 */
package com.cynoro.mali.mpeg7annotation.dao;

import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;

public interface HTTPMPEG7AnnotationDAO
{
	public MPEG7Annotation findAnnotations(String baseURL, String assetId)
		throws InstanceNotFoundException, InternalErrorException;		
}
