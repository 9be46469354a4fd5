package com.evnolia.vlcdirectpro;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one PlaylistEntry per leaf element. When an art_url element closes after at least one
 * leaf, its text becomes the artUrl of the most recent entry.
 */
final class PlaylistXmlHandler extends DefaultHandler {

	private String text = "";
	List leaves = new LinkedList();

	public PlaylistXmlHandler() {
	}

	/**
	 * Text can arrive over several calls, so it is appended until the next element start or end
	 * clears it.
	 */
	public final void characters(char[] ch, int start, int length) {
		for (int i = start; i < start + length; i++) {
			text = text + ch[i];
		}
	}

	public final void endElement(String uri, String localName, String qName) {
		if (localName.equals("art_url")) {
			if (leaves.size() > 0) {
				((PlaylistEntry) leaves.get(leaves.size() - 1)).artUrl = text;
			}
		}
		text = "";
	}

	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (localName.equals("leaf")) {
			// A leaf counts as current whenever it has a current attribute, whatever that
			// attribute's value is.
			int isCurrent = attributes.getIndex("current");
			leaves
					.add(new PlaylistEntry(Integer.parseInt(attributes
							.getValue("id")), attributes.getValue("uri"),
							attributes.getValue("name"), isCurrent >= 0,
							Long.parseLong(attributes.getValue("duration"))));
		}
		text = "";
	}
}
