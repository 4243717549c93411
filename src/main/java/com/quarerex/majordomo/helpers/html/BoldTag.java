/*
 * Bold tag for HtmlParser: the text up to the matching "</b>" gets a bold style span.
 */
package com.quarerex.majordomo.helpers.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public class BoldTag extends HtmlTag {

	@Override
	public Object createSpan() {
		return new StyleSpan(Typeface.BOLD);
	}

	@Override
	public boolean needsClosing() {
		return true;
	}

	@Override
	public char[] closingTag() {
		return "</b>".toCharArray();
	}

}
