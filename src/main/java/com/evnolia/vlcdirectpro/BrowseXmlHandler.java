/*
 * SAX callbacks add to entries while a folder listing is parsed. The caller reads the list once
 * parsing has ended.
 */
package com.evnolia.vlcdirectpro;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one FileEntry per "element" tag, in document order.
 */
final class BrowseXmlHandler extends DefaultHandler {	
	List entries = new LinkedList();
	
	BrowseXmlHandler() {

	}
	
	@Override
	public final void startElement(String uri, String localName, String qName,
		Attributes attributes) {
		// Only the local name is matched; other tags, their text and all end tags are ignored.
		if (localName.equals("element")) {
			long size = 0;
			try {
				// A missing or nonnumeric size attribute leaves size at 0 instead of failing the
				// parse.
				size = Long.parseLong(attributes.getValue("size"));
			} 
			catch (NumberFormatException e) {

			}
			// Attributes missing from the tag come through as null; only size gets a default.
			entries.add(
					new FileEntry(
					attributes.getValue("type"),
					size,
					attributes.getValue("name"),
					attributes.getValue("path"),
					attributes.getValue("extension")));
		}
	}
	
	
}
