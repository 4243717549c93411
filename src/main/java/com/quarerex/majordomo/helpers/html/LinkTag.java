/*
 * Link tag whose span opens a target taken from its opening-tag text when clicked; it ends at
 * "</a>".
 */
package com.quarerex.majordomo.helpers.html;

public class LinkTag extends HtmlTag {

	final String getText() {
		return text;
	}

	@Override
	public Object createSpan() {
		return new LinkTagSpan( this );
	}

	@Override
	public boolean needsClosing() {
		return true;
	}

	@Override
	public char[] closingTag() {
		return "</a>".toCharArray();
	}

}
