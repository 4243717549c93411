package com.quarerex.majordomo.helpers.html;

public class ImageTag extends HtmlTag {

	@Override
	public Object createSpan() {
		return new ImageTagSpan( this );
	}

	@Override
	public boolean needsClosing() {
		// Closed at its own '>', so its span covers only the character put in its place.
		return false;
	}

	@Override
	public char[] closingTag() {
		return null;
	}

}
