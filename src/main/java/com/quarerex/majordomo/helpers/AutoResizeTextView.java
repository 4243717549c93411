/*
 * Fits one line of text into the view's width by lowering the pixel text size one step at a time.
 * It starts from the layout size and stops at 8 px, and it runs again on every size or text
 * change.
 */
package com.quarerex.majordomo.helpers;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a minimum size, until it fits its width.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;
	/**
	 * Read once in the constructor, so each fit starts from it again and the text can grow back
	 * after shrinking.
	 */
	private final float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitText(w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fitText(getWidth());
	}

	private void fitText(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// While the superclass constructor runs, maxTextSize is still 0; before the first layout,
		// the width is 0 too.
		if (available <= 0 || maxTextSize == 0) return;
		// A copy, so trial sizes never touch the paint the view draws with.
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = maxTextSize;
		paint.setTextSize(size);
		// With size 40, text 300 px wide and 240 available, the loop steps down until the text
		// fits or the size reaches 8.
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		// getTextSize is in pixels, so the size must be set in pixels rather than in the default
		// unit.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
