/*
 * Searches an asset server by keywords and turns its XML reply into asset objects. The reply
 * stream is parsed into a DOM document. Each Asset element directly under the root yields one
 * MAUIAsset that holds its Asset_ID attribute, in document order. A root without Asset children
 * gives an empty collection.
 */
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

public class DOMXMLHTTPMauiAssetDAO implements HTTPMauiAssetDAO
{	
	public Collection<MAUIAsset> findMAUIAssets(String baseURL, String keywords)
		throws InternalErrorException
	{
		InputStream inputStream = null;
		try
		{
			// An unknown charset name makes the encoding throw UnsupportedEncodingException, and
			// the IOException branch below turns it into InternalErrorException.
			URL url = new URL(baseURL+GlobalConstants.SERVER_SEARCH_ENGINE+
				                   URLEncoder.encode(keywords, GlobalConstants.SERVER_SEARCH_ENCODING));
			inputStream = url.openStream();
			Document document = XMLDOMUtils.getDocument(inputStream);
			Element root = document.getDocumentElement();
			// Only direct children of the root are checked, so nested Asset elements and
			// non-element nodes are passed over.
			Node assetNode = root.getFirstChild();
			Collection<MAUIAsset> collectionMAUIAssets = new ArrayList<MAUIAsset>();
			while ( assetNode != null )
			{
				/** Nodo de asset */
				if (assetNode.getNodeType()==Node.ELEMENT_NODE && 
				    assetNode.getNodeName().equals("Asset"))
				{
					Element assetElement = (Element)assetNode;
					String assetId = assetElement.getAttribute("Asset_ID");			
					MAUIAsset mauiAsset = new MAUIAsset(assetId);
					collectionMAUIAssets.add(mauiAsset);				
				}					
				assetNode = assetNode.getNextSibling();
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
			try
			{
				if (inputStream != null)
				{
					inputStream.close();
				}				
			}
			catch (IOException e)
			{
				// Throwing here replaces the collection being returned, or any exception already
				// in flight.
				throw new InternalErrorException(e);
			}					
		}
	}
}
