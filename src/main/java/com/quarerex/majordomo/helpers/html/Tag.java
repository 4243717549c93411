package com.quarerex.majordomo.helpers.html;

public interface Tag {

	public int getStart();

	public void appendChar(char c);

	public void setStart(int position);

	public int getStop();

	public void setStop(int position);

	/** Creates the span object to apply over this tag's text range **/
	public Object createSpan();
	
	/** Some tags like <img> do not need closing tags **/
	public boolean needsClosing();

	/**
	 * Matched after open tags; null is allowed only when needsClosing is false.
	 */
	public char[] closingTag();

}
