package com.cynoro.util.xml;

import com.cynoro.util.exceptions.InternalErrorException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class XMLDOMUtils
{
	private XMLDOMUtils()
	{

	}

	/**
	 * Parses the stream with the JDK's parser at its defaults (not namespace-aware). A reply that
	 * is not well-formed XML surfaces as InternalErrorException.
	 */
	public static Document getDocument(InputStream inputStream)
		throws IOException, InternalErrorException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
		}
		catch (ParserConfigurationException e)
		{
			throw new InternalErrorException(e);
		}
		catch (SAXException e)
		{
			throw new InternalErrorException(e);
		}
	}
}
