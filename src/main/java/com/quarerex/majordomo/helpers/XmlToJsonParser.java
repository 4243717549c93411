/*
 * Parses an XML string into JSON. A SAX parser with external entities turned off streams events to
 * RssXmlHandler, which fills a root object that is then returned. xmlToJson just delegates to
 * parseXmlToJson.
 */
package com.quarerex.majordomo.helpers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class XmlToJsonParser {
	
	public static JSONObject xmlToJson(String rssXml) throws IOException, ParserConfigurationException, SAXException {
		return parseXmlToJson(rssXml);
	}
	
	public static JSONObject parseXmlToJson(String rssXml) throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill in the local names that the handler matches
		// on.
		factory.setNamespaceAware(true);
		// Do not resolve external entities
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		SAXParser saxParser = factory.newSAXParser(); 
		
		// Prepare for parser by setting up a stack so we can update our data depth obj
		Stack<Object> nodeStack = new Stack<Object>();  
		JSONObject rootJson = new JSONObject();
		// The root must be on the stack before parsing, because the handler attaches each new
		// container to whatever object is on top.
		nodeStack.push(rootJson);
		
		RssXmlHandler handler = new RssXmlHandler(nodeStack);	
		
		// The string is encoded as UTF-8 bytes for the parser; malformed XML reaches the caller as
		// SAXException.
		saxParser.parse(new ByteArrayInputStream(rssXml.getBytes("UTF-8")), handler); 
		return rootJson;
	}
}
