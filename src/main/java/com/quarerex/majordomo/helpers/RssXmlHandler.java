/*
 * Builds a JSON tree from SAX events on a stack shared with the caller, whose bottom is the root
 * object. The start of each item, channel, image or entry element creates an object, attaches it
 * to the object on top and pushes it, and the matching end pops it. Other elements collect their
 * text and, when they close, copy it into the top object under a fixed key. The rss element adds
 * no level, so channel sits directly in the root.
 */
package com.quarerex.majordomo.helpers;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

/**
 * The RssXmlHandler constructs a JSON data structure from XML content
 */
class RssXmlHandler extends DefaultHandler2 {

	private final Stack<Object> nodeStack;
	/**
	 * Text of the element currently open; it is replaced at every start tag, so it holds only what
	 * arrived since the last start tag.
	 */
	private StringBuffer textBuffer;
		
	public boolean isContainerElement(String localName) {
		return (localName.equalsIgnoreCase("entry") || 
				localName.equalsIgnoreCase("item") || 
				localName.equalsIgnoreCase("channel") || 
				localName.equalsIgnoreCase("rss") || 
				localName.equalsIgnoreCase("image"));
	}
	
	RssXmlHandler(Stack<Object> nodeStack) {
		super();
		this.nodeStack = nodeStack;	
	}

    @Override
    public void skippedEntity(String name) {
	}

	@Override
	public void characters(char[] chars, int start, int length) {
		String tempString = new String(chars, start, length);
		// Round-trips the chunk through bytes in the platform default charset; endElement later
		// decodes the collected text as UTF-8.
		String s = new String(tempString.getBytes());
		textBuffer.append(s);
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {	

		textBuffer = new StringBuffer();

		if (localName.equalsIgnoreCase("rss")) {
			return;
		} else if (isContainerElement(localName)) {
			JSONObject contentJson = new JSONObject();
			String collectionName;

			if (localName.equalsIgnoreCase("item")) {
				collectionName = "item";
			} else if (localName.equalsIgnoreCase("channel")) {
				collectionName = "channel";
			} else if (localName.equalsIgnoreCase("image")) {
				collectionName = "image";
			} else {
				// Only entry reaches this branch, so entry objects are stored under the key else.
				collectionName = "else";
			}

			// Two items under one channel: the first is stored as an object, the second turns the
			// key into a two-element array, and a third is appended to it. Nothing is pushed when
			// the stack is empty.
			if (nodeStack.size() > 0)
				if (nodeStack.peek() instanceof JSONObject) {
					JSONObject parentJson = (JSONObject)nodeStack.peek();
					try {
						// When a name repeats, the earlier object is turned into an array holding
						// both, and later siblings are added to that array.
						if (parentJson.has(collectionName) && parentJson.get(collectionName) instanceof JSONObject) {
							JSONObject childJson = (JSONObject) parentJson.get(collectionName);
							parentJson.remove(collectionName);
							JSONArray childrenArray = new JSONArray();
							childrenArray.put(childJson);
							childrenArray.put(contentJson);
							parentJson.put(collectionName, childrenArray);
							nodeStack.push(contentJson);
						} else if (parentJson.opt(collectionName) instanceof JSONArray) {
							parentJson.getJSONArray(collectionName).put(contentJson);
							nodeStack.push(contentJson);
						} else {
							// Create a new object
							parentJson.put(collectionName, contentJson);
							nodeStack.push(contentJson);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				} else if (nodeStack.peek() instanceof JSONArray) {
					JSONArray parentArray = (JSONArray)nodeStack.peek();
					parentArray.put(contentJson);
					nodeStack.push(contentJson);
				}
		} 		 		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		if (localName.equalsIgnoreCase("rss")) {
			return;
		}
		
		// Only container ends pop, so the stack depth follows container nesting; text elements
		// never push.
		if (isContainerElement(localName)) {
			// Pops the object pushed for this element.
			nodeStack.pop();			
		} else if (nodeStack.peek() instanceof JSONObject) {
			
			try {
				JSONObject containerJson = (JSONObject)nodeStack.peek();
				String textData = textBuffer.toString();
				
				// Set the UTF decoding
				try {
					// Re-encodes with the platform default charset and decodes as UTF-8; on error
					// the text is kept unchanged.
					textData = new String(textData.getBytes(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Title is matched on the qualified name, the rest on the local name. pubDate maps
				// to published, guid to id and url to link, and unlisted elements are dropped. A
				// later element with the same key overwrites the earlier value.
				if (qName.equalsIgnoreCase("title")) {
					containerJson.put("title", textData);
				} else if (localName.equalsIgnoreCase("description")) {
					containerJson.put("description", textData);
				} else if (localName.equalsIgnoreCase("published") || localName.equalsIgnoreCase("pubDate")) {	
					containerJson.put("published", textData);
				} else if (localName.equalsIgnoreCase("id") || localName.equalsIgnoreCase("guid")) {	
					containerJson.put("id", textData);
				} else if (localName.equalsIgnoreCase("author")) {	
					containerJson.put("author", textData);
				} else if (localName.equalsIgnoreCase("content")) {
					containerJson.put("content", textData);
				} else if (localName.equalsIgnoreCase("category")) {
					containerJson.put("category", textData);
				} else if (localName.equalsIgnoreCase("link") || localName.equalsIgnoreCase("url")) {	
					containerJson.put("link", textData);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}					
			
		}
	}

    @Override
    public void unparsedEntityDecl(
        String name, String publicId, String systemId, String notationName) {
    }
}
