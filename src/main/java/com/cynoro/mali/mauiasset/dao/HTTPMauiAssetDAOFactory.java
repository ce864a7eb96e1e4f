/*
 * Hands out one shared asset-search DAO, the DOM-based implementation, built on the first getDAO
 * call and returned by later calls.
 */
package com.cynoro.mali.mauiasset.dao;

public class HTTPMauiAssetDAOFactory
{
	private HTTPMauiAssetDAOFactory()
	{

	}

	private static HTTPMauiAssetDAO instance = null;

	public static HTTPMauiAssetDAO getDAO()
	{
		if ( instance == null )
		{
			instance = new DOMXMLHTTPMauiAssetDAO();
		}
		return instance;
	}
}
