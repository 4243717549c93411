/*
 * Underline tag for HtmlParser: the text up to the matching "</u>" gets an underline span.
 */
package com.quarerex.majordomo.helpers.html;

import android.text.style.UnderlineSpan;

public class UnderlineTag extends HtmlTag {

	@Override
	public Object createSpan() {
		return new UnderlineSpan();
	}

	@Override
	public boolean needsClosing() {
		return true;
	}
	
	@Override
	public char[] closingTag() {
		return "</u>".toCharArray();
	}

}
