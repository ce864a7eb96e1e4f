/*
 * Fetches the MPEG-7 annotation document for one asset from a URL built on the base URL, and maps
 * it into transfer objects. findAnnotations walks the Description, MultimediaContent and Video
 * elements to get the video id, its MediaUri text and its TemporalDecomposition.
 * getTemporalDecomposition builds one VideoSegment per VideoSegment child, with start and duration
 * turned into milliseconds by the two time parsers. getAnnotation builds each MauiAnnotation
 * together with its Attribute list. Every walk loops from the first child through next siblings
 * and keeps only element nodes with the expected name, so whitespace text and unknown elements are
 * skipped.
 */
package com.cynoro.mali.mpeg7annotation.dao;

import com.cynoro.mali.mpeg7annotation.to.Annotation;
import com.cynoro.mali.mpeg7annotation.to.Attribute;
import com.cynoro.mali.mpeg7annotation.to.MPEG7Annotation;
import com.cynoro.mali.mpeg7annotation.to.TemporalDecomposition;
import com.cynoro.mali.mpeg7annotation.to.VideoSegment;
import com.cynoro.mali.util.GlobalConstants;
import com.cynoro.util.exceptions.InstanceNotFoundException;
import com.cynoro.util.exceptions.InternalErrorException;
import com.cynoro.util.xml.XMLDOMUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DOMXMLHTTPMPEG7Annotation implements HTTPMPEG7AnnotationDAO
{
	/**
	 * The asset id is appended to the content path as is, with no URL encoding. The method returns
	 * an MPEG7Annotation even when no Video element is found; then its id, locator and
	 * decomposition are all null. When several Video, MediaUri or TemporalDecomposition elements
	 * appear, each later one overwrites the value read before it, so the last one wins.
	 */
	public MPEG7Annotation findAnnotations(String baseURL, String assetId )
		throws InstanceNotFoundException, InternalErrorException 
	{		
		InputStream inputStream = null;
		try
		{
			URL url = new URL(baseURL+GlobalConstants.SERVER_CONTENT_URL_BASE+assetId);
			inputStream = url.openStream();
			// Obtener DOM
			Document document = XMLDOMUtils.getDocument(inputStream);
			Element root = document.getDocumentElement();
			Node descriptionNode = root.getFirstChild();
			// These start as null and are filled during the walk; any value that is never found
			// stays null in the result.
			String mpeg7AnnotationId = null;
			String videoSegmentLocator = null;
			TemporalDecomposition temporalDecomposition = null;
			while ( descriptionNode != null )
			{
				/** Nodo description */
				if (descriptionNode.getNodeType()==Node.ELEMENT_NODE && 
				    descriptionNode.getNodeName().equals("Description"))
				{
					Node multimediaContentNode = descriptionNode.getFirstChild();
					/** Nodo MultimediaContent */
					while ( multimediaContentNode != null )
					{
						/** Nodo MultimediaContent */
						if (multimediaContentNode.getNodeType()==Node.ELEMENT_NODE && 
						    multimediaContentNode.getNodeName().equals("MultimediaContent"))
						{
							Node videoNode = multimediaContentNode.getFirstChild();
							/** Nodo Video */	
							while ( videoNode != null )
							{
								/** Nodo Video */
								if (videoNode.getNodeType()==Node.ELEMENT_NODE && 
								    videoNode.getNodeName().equals("Video"))
								{
									Element video = (Element)videoNode;
									mpeg7AnnotationId = video.getAttribute("id");
									// Obtener nodos MediaLocator y TemporalDecomposition del nodo Video
									Node videoSegmentLocatorTemporalDecompositionNode = videoNode.getFirstChild();
									while (videoSegmentLocatorTemporalDecompositionNode != null)
									{
										if (videoSegmentLocatorTemporalDecompositionNode.getNodeType() == Node.ELEMENT_NODE)
										{
											// Nodo MediaLocator
											if (videoSegmentLocatorTemporalDecompositionNode.getNodeName().equals("MediaLocator"))
											{
												Node mediaUriNode = videoSegmentLocatorTemporalDecompositionNode.getFirstChild();
												while (mediaUriNode != null)
												{
													// Only the first child node of MediaUri is read as
													// the locator, so an empty MediaUri is skipped and
													// keeps any earlier value.
													if (mediaUriNode.getNodeType() == Node.ELEMENT_NODE &&
													    mediaUriNode.getNodeName().equals("MediaUri") &&
													    mediaUriNode.getFirstChild() != null)
													{
														videoSegmentLocator = mediaUriNode.getFirstChild().getNodeValue();
													}
													mediaUriNode = mediaUriNode.getNextSibling();
												}
											}
											// Nodo TemporalDecomposition
											if (videoSegmentLocatorTemporalDecompositionNode.getNodeName().equals("TemporalDecomposition"))
											{
												// A second TemporalDecomposition replaces the first
												// one; the two are not merged.
												temporalDecomposition = getTemporalDecomposition(videoSegmentLocatorTemporalDecompositionNode);
											}
										}
										videoSegmentLocatorTemporalDecompositionNode = videoSegmentLocatorTemporalDecompositionNode.getNextSibling();
									}
								}
								videoNode = videoNode.getNextSibling();
							}
						}
						multimediaContentNode = multimediaContentNode.getNextSibling();
					}
				}	
				descriptionNode = descriptionNode.getNextSibling();
			}
			return new MPEG7Annotation( mpeg7AnnotationId, 
			                            videoSegmentLocator,
			                            temporalDecomposition );
		}
		catch(UnsupportedEncodingException uee)
		{
			throw new InternalErrorException(uee);
		}
		catch(MalformedURLException mue)
		{
			throw new InternalErrorException(mue);
		}
		catch(IOException ioe)
		{
			throw new InternalErrorException(ioe);
		}
		catch (Exception e)
		{
			// Any other exception, such as a failed number parse or a fraction field without a
			// divisor in the time texts, is reported as the annotation of this asset not being
			// found, with the original kept as the cause. initCause returns Throwable, so the cast
			// is needed to throw the checked type.
			throw (InstanceNotFoundException) new InstanceNotFoundException(assetId, 
				                                MPEG7Annotation.class.getName()).initCause(e);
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
			catch (IOException ioe)
			{
				// Throwing here replaces the returned annotation, or any exception already raised
				// above.
				throw new InternalErrorException(ioe);
			}					
		}
	}
	
	/**
	 * Turns a TemporalDecomposition element into segments in document order, one per VideoSegment
	 * child. An element with no such children gives an empty decomposition, not null.
	 */
	private TemporalDecomposition getTemporalDecomposition(Node node)
	{
		// Obtener lista de VideoSegments
		Collection<VideoSegment> videoSegments = new ArrayList<VideoSegment>();
		Node videoSegmentNode = node.getFirstChild();
		while(videoSegmentNode != null)
		{
			// Encontrar el nodo VideoSegment
			if (videoSegmentNode.getNodeType() == Node.ELEMENT_NODE &&
			    videoSegmentNode.getNodeName().equals("VideoSegment"))
			{
				Element videoSegmentElement = (Element)videoSegmentNode;
				String id = videoSegmentElement.getAttribute("segment_id");
				String name = videoSegmentElement.getAttribute("segment_name");
				// Both stay 0 when MediaTime, or its point or duration child, is missing; a
				// repeated child overwrites the earlier value.
				long mediaTimePoint = 0;
				long mediaDuration = 0;
				Collection<Annotation> annotations = new ArrayList<Annotation>();
				Node mediaTimeAnnotationNode = videoSegmentNode.getFirstChild();
				while(mediaTimeAnnotationNode != null)
				{
					if (mediaTimeAnnotationNode.getNodeType() == Node.ELEMENT_NODE)
					{
						// Nodo MediaTime
						if (mediaTimeAnnotationNode.getNodeName().equals("MediaTime"))
						{
							Node mediaTimePointDurationNode = mediaTimeAnnotationNode.getFirstChild();
							while (mediaTimePointDurationNode != null)
							{
								if (mediaTimePointDurationNode.getNodeType() == Node.ELEMENT_NODE)
								{
									// Nodo MediaTimePoint
									if (mediaTimePointDurationNode.getNodeName().equals("MediaTimePoint")
										&& mediaTimePointDurationNode.getFirstChild() != null)
									{
										// substring(1) drops the first character of the text
										// before parsing. The parsed result in seconds is scaled
										// to milliseconds and truncated by the long cast, so
										// 3723.5 s becomes 3723500.
										String mpeg7DateTime = 
											mediaTimePointDurationNode.getFirstChild().getNodeValue().substring(1);
										mediaTimePoint = 
											(long) (getMediaTimePoint(mpeg7DateTime) * 1000);
									}
									// Nodo MediaDuration
									if (mediaTimePointDurationNode.getNodeName().equals("MediaDuration")
										&& mediaTimePointDurationNode.getFirstChild() != null)
									{
										// The text goes whole: getMediaDuration drops the
										// leading "P" itself.
										String mpeg7Duration = 
											mediaTimePointDurationNode.getFirstChild().getNodeValue();
										// Scaled the same way: "PT1H2M3S" parses to 3723 s and is
										// stored as 3723000.
										mediaDuration = 
											(long) (getMediaDuration(mpeg7Duration) * 1000);
									}
								}
								mediaTimePointDurationNode = mediaTimePointDurationNode.getNextSibling();
							}						
						}			
						// Nodo TextAnnotation
						if (mediaTimeAnnotationNode.getNodeName().equals("TextAnnotation"))
						{
							Node annotationNode = mediaTimeAnnotationNode.getFirstChild();
							while(annotationNode != null)
							{
								if (annotationNode.getNodeType() == Node.ELEMENT_NODE &&
								    annotationNode.getNodeName().equals("MauiAnnotation"))
								{
									// Only MauiAnnotation children of TextAnnotation count, and
									// several TextAnnotation elements all add to the same list.
									annotations.add(getAnnotation(annotationNode));
								}
								annotationNode = annotationNode.getNextSibling();				
							}
						}										
					}
					mediaTimeAnnotationNode = mediaTimeAnnotationNode.getNextSibling();
				}	
				// The segment gets the last time values read, and its annotations keep document
				// order.
				VideoSegment videoSegment = new VideoSegment( id,
					                                          name, 
					                                          mediaTimePoint, 
				                                              mediaDuration,
				                                              annotations ) ;
				videoSegments.add(videoSegment);                                                                 
			}
			videoSegmentNode = videoSegmentNode.getNextSibling();	
		}
		return new TemporalDecomposition(videoSegments);	
	}
	
	/**
	 * Maps one MauiAnnotation element to an Annotation. Its id, type and category come from the
	 * element's attributes, and each Attribute child becomes an Attribute whose value is the text
	 * of its AttributeValue child.
	 */
	private Annotation getAnnotation(Node node)
	{
		Element annotationElement = (Element)node;
		String id = annotationElement.getAttribute("id");
		String type = annotationElement.getAttribute("MauiAnnotationType");
		String category = annotationElement.getAttribute("MauiAnnotationCategory");
		Collection<Attribute> attributes = new ArrayList<Attribute>();
		Node annotationAttributeNode = node.getFirstChild();
		while (annotationAttributeNode != null)
		{
			if (annotationAttributeNode.getNodeType() == Node.ELEMENT_NODE &&
			    annotationAttributeNode.getNodeName().equals("Attribute"))
			{
				Element annotationAttributeElement = (Element) annotationAttributeNode;
				String attributeName = 
					annotationAttributeElement.getAttribute("AttributeName");
				String attributeDataType = 
					annotationAttributeElement.getAttribute("AttributeDataType");
				// This stays null when no AttributeValue child has content; when there are
				// several, the text of the last one is kept.
				String attributeValue = null;
				Node attributeValueNode = annotationAttributeNode.getFirstChild();
				while (attributeValueNode != null)
				{
					if (attributeValueNode.getNodeType() == Node.ELEMENT_NODE &&
					    attributeValueNode.getNodeName().equals("AttributeValue") &&
					    attributeValueNode.getFirstChild() != null)
					{
						attributeValue = attributeValueNode.getFirstChild().getNodeValue();
					}
					attributeValueNode = attributeValueNode.getNextSibling();
				}
				Attribute attribute = new Attribute(attributeName, attributeDataType, attributeValue);
				attributes.add(attribute);
			}
			annotationAttributeNode = annotationAttributeNode.getNextSibling();
		}
		
		return new Annotation(id, type, category, attributes);
	}
	
	/**
	 * Converts an MPEG-7 time point text into seconds by adding up its fields. The date part is
	 * read only when a "T" splits the text into at least two pieces; otherwise the single piece is
	 * taken as the time. For example, "01:02:03:5F10" has no date and gives 1 h, 2 min, 3 s plus
	 * 0.5, so 3723.5.
	 */
	private double getMediaTimePoint(String mpeg7DateTime)
	{
		// Leer fechahora: <yyyy>-<mm>-<dd>T<hh>:<mm>:<ss>:<n>F<frac>
		double year = 0;
		double month = 0;
		double day = 0;
		double hour = 0;
		double minute = 0;
		double second = 0;
		double fractions = 0;
		String datePattern = null;
		String timePattern = null;
		StringTokenizer st = new StringTokenizer( mpeg7DateTime,"T");
		// With no "T" the count is 1, so the only token is left for the time branch below.
		if (st.countTokens() >= 2)
		{
			datePattern = st.nextToken();		
		}
		if (st.hasMoreTokens())
		{
			timePattern = st.nextToken();
		}
		// Obtener fecha
		if (datePattern != null)
		{
			st = new StringTokenizer(datePattern, "-");
			String[] dateStrings = new String[3];
			// Tokens are stored from the highest slot down, so the last token lands in slot 0 as
			// the day. "2004-01-02" puts 2004 in slot 2 as the year, while "01-02" gives month 1,
			// day 2 and year 0.
			int i = st.countTokens() -1;
			while(st.hasMoreTokens())
			{
				dateStrings[i] = st.nextToken();
				i--;
			}
			year = dateStrings[2] != null ? new Double(dateStrings[2]).doubleValue() : 0;
			month = dateStrings[1] != null ? new Double(dateStrings[1]).doubleValue() : 0;
			day = dateStrings[0] != null ? new Double(dateStrings[0]).doubleValue() : 0;
		}
		// Obtener hora
		if (timePattern != null)
		{
			st = new StringTokenizer(timePattern, ":");
			String[] timeStrings = new String[4];
			// A last time token with "F" lands in slot 0 and is read as the fraction field
			// "nFNNN"; without one, the tokens end with the seconds. Slots 1 to 3 hold seconds,
			// minutes and hours.
			int i = st.countTokens() - (timePattern.indexOf('F') >= 0 ? 1 : 0);
			// For "01:02:03:5F10" the start index is 4 minus 1, so slots 3 to 0 get 01, 02, 03 and
			// 5F10. For "02:03" only slots 2 and 1 fill, which gives minutes and seconds and no
			// hours.
			while(st.hasMoreTokens())
			{
				timeStrings[i] = st.nextToken();
				i--;
			}
			// Slot 0 stays null when there is no fraction field, and then fractions stays 0.
			String seconds = timeStrings[0];
			// Procesar las fracciones de segundo
			if (seconds != null)
			{
				st = new StringTokenizer(seconds, "F");
				String n = null;
				String NNN = null;
				if (st.hasMoreTokens())
				{
					n = st.nextToken();
				}
				if (st.hasMoreTokens())
				{
					NNN = st.nextToken();
				}	
				// The fraction is n divided by NNN, e.g. "5F10" gives 0.5. A fraction field
				// without a divisor after "F" makes this throw.
				fractions = new Double(n).doubleValue() / 
					        new Double(NNN).doubleValue();			
			}
			hour = timeStrings[3] != null ? new Double(timeStrings[3]).doubleValue() : 0;
			minute = timeStrings[2] != null ? new Double(timeStrings[2]).doubleValue() : 0;
			second = timeStrings[1] != null ? new Double(timeStrings[1]).doubleValue() : 0;
		}
		// Every field is scaled to seconds; a month counts as 30 days and a year as 365 days.
		return fractions + second + minute * 60 + hour * 60 * 60 + day * 24 * 60 * 60 
			 + month * 30 * 24 * 60 * 60 + year * 365 * 24 * 60 * 60; 
	}
	
	
	
	/**
	 * Converts an MPEG-7 duration text into seconds. The first character is dropped and the rest
	 * is split on "T". The day count is read only when text stands both before and after that "T";
	 * hours, minutes and seconds are then cut off in turn. "P1DT2H" gives 1 day and 2 hours, so
	 * 93600.
	 */
	private double getMediaDuration(String mpeg7Duration)
	{
		// Leer duracion [ddD]T[hhH][mmM][ssS][nN<frac>F]
		double days = 0;
		double hours = 0;
		double minutes = 0;
		double seconds = 0;
		double fractions = 0;
		StringTokenizer st = new StringTokenizer(mpeg7Duration.substring(1, mpeg7Duration.length()),"T");
		String dayPattern = null;
		String hourPattern = null;
		String pattern = null;
		//Buscar dias
		if (st.countTokens() >= 2)
		{
			dayPattern = st.nextToken();	
			// Obtener dia
			String day = dayPattern.substring(0, dayPattern.length()-1);
			days = new  Double(day);	
		}
		//Buscar horas, minutos y segundos
		if (st.hasMoreTokens())
		{
			// Each unit below is cut off in turn, and the rest goes to the next step through
			// pattern. A unit that ends the text leaves an empty rest.
			hourPattern = st.nextToken();
			pattern = null;
			// Separar horas
			st = new StringTokenizer(hourPattern, "H");
			// A unit counts when its letter splits the text or ends it. For "1H2M3S" the H split
			// gives hours 1 and the rest "2M3S", then minutes 2 and the rest "3S", then seconds 3
			// with an empty rest.
			if (st.countTokens() >= 2 || hourPattern.endsWith("H"))
			{
				// Obtener hora
				hours = new Double(st.nextToken());
				// Obtener remanente
				pattern = st.hasMoreTokens() ? st.nextToken() : "";
			}	
			// Separar minutos
			st = new StringTokenizer(pattern == null ? hourPattern : pattern, "M");
			// The end test is made on the whole time text. While pattern is still null, as for
			// "2M", the split also runs on that text, so minutes becomes 2.
			if (st.countTokens() >= 2 || hourPattern.endsWith("M"))
			{
				// Obtener minuto
				minutes = new Double(st.nextToken());
				// Obtener remanente
				pattern = st.hasMoreTokens() ? st.nextToken() : "";
			}	
			// Separar segundos
			st = new StringTokenizer(pattern == null ? hourPattern : pattern, "S");
			if (st.countTokens() >= 2 || hourPattern.endsWith("S"))
			{
				// Obtener segundo
				seconds = new Double(st.nextToken());
				// Obtener remanente
				pattern = st.hasMoreTokens() ? st.nextToken() : "";
			}
			// Obtener fracciones de segundos
			String n = null;
			String NNN = null;
			// A fraction is written after the seconds as n, then "N", then the divisor and "F".
			// For "3S5N10F" the N split gives n 5 and the rest "10F".
			st = new StringTokenizer(pattern == null ? hourPattern : pattern, "N");
			if (st.countTokens() >= 2)
			{
				// Obtener primer factor
				n = st.nextToken();
				pattern = st.nextToken();
			}
			// The F split also returns the delimiter as a token, so "10F" yields "10" and then
			// "F". That gives NNN 10 and a fraction of 0.5, and "PT3S5N10F" comes to 3.5 s in all.
			st = new StringTokenizer(pattern == null ? hourPattern : pattern, "F", true );
			if (st.countTokens() >= 2)
			{
				// Obtener segundo factor
				NNN = st.nextToken();
				// Obtener remanente
				pattern = st.nextToken();
			}
			// Procesar las fracciones
			if (n != null && NNN != null)
			{
				// Both factors must be present; otherwise the fraction stays 0.
				fractions = new Double(n).doubleValue() / 
					        new Double(NNN).doubleValue();
			}
		}
		// Days count as 24 hours, and the caller scales the result from seconds to milliseconds.
		return fractions + seconds + minutes * 60 + hours * 60 * 60 + days * 24 * 60 * 60 ; 	
	}
}
