/*
 * Italic tag for HtmlParser: the text up to the matching "</i>" gets an italic style span.
 */
package com.quarerex.majordomo.helpers.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class ItalicTag extends HtmlTag {

	@Override
	public Object createSpan() {
		return new StyleSpan(Typeface.ITALIC);
	}

	@Override
	public boolean needsClosing() {
		return true;
	}
	
	@Override
	public char[] closingTag() {
		return "</i>".toCharArray();
	}

}
