/*
 * Supplies one shared annotation DAO, the DOM-based implementation, created on the first getDAO
 * call and returned by later calls.
 */
package com.cynoro.mali.mpeg7annotation.dao;

public final class HTTPMPEG7AnnotationDAOFactory
{
	private HTTPMPEG7AnnotationDAOFactory()
	{

	}

	private static HTTPMPEG7AnnotationDAO instance = null;

	public static HTTPMPEG7AnnotationDAO getDAO()
	{
		if ( instance == null )
		{
			instance = new DOMXMLHTTPMPEG7Annotation();
		}
		return instance;
	}
}
