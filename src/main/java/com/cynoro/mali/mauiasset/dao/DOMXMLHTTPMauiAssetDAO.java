package com.cynoro.mali.mauiasset.dao;

import com.cynoro.mali.mauiasset.to.MAUIAsset;
import com.cynoro.mali.util.GlobalConstants;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.xml.XMLDOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Searches assets by keyword over HTTP and returns one MAUIAsset per Asset element in the XML
 * reply.
 */
public class DOMXMLHTTPMauiAssetDAO implements HTTPMauiAssetDAO
{	
	public Collection<MAUIAsset> findMAUIAssets(String baseURL, String keywords)
		throws InternalErrorException
	{
		InputStream sourceURL = null;
		try
		{
			// Keywords are URL-encoded as UTF-8 so spaces and non-ASCII text fit in the query
			// string; baseURL is used as given.
			URL url = new URL(baseURL+GlobalConstants.SERVER_SEARCH_ENGINE+
				                   URLEncoder.encode(keywords, GlobalConstants.SERVER_SEARCH_ENCODING));
			sourceURL = url.openStream();
			Document document = XMLDOMUtils.getDocument(sourceURL);
			Element root = document.getDocumentElement();
			Node annotationsNode = root.getFirstChild();
			Collection<MAUIAsset> collectionMAUIAssets = new ArrayList<MAUIAsset>();
			// Only direct children of the root are scanned. A reply with no Asset children gives
			// an empty collection, never null.
			while ( annotationsNode != null )
			{
				/** Nodo de asset */
				if (annotationsNode.getNodeType()==Node.ELEMENT_NODE && 
				    annotationsNode.getNodeName().equals("Asset"))
				{
					Element assetElement = (Element)annotationsNode;
					String assetId = assetElement.getAttribute("Asset_ID");			
					MAUIAsset mauiAsset = new MAUIAsset(assetId);
					collectionMAUIAssets.add(mauiAsset);				
				}					
				annotationsNode = annotationsNode.getNextSibling();
			}
			return collectionMAUIAssets;
		}
		catch (MalformedURLException e)
		{
			throw new InternalErrorException(e);
		}
		catch (IOException e)
		{
			throw new InternalErrorException(e);
		}	
		finally
		{
			// The stream is closed on every path, and a failure while closing also surfaces as
			// InternalErrorException.
			try
			{
				if (sourceURL != null)
				{
					sourceURL.close();
				}				
			}
			catch (IOException e)
			{
				throw new InternalErrorException(e);
			}					
		}
	}
}
