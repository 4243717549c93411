/*
 * Holds what the parser records for each tag: the raw opening-tag text and the span's start and
 * stop offsets in the plain output.
 */
package com.quarerex.majordomo.helpers.html;

public abstract class HtmlTag implements Tag {

	String text = "";
	int start;
	int stop;
	
	@Override
	public int getStart() {
		return start;
	}


	@Override
	public void appendChar(char c) {
		// Text stops growing once a stop offset is set.
		if ( stop == 0 ) text += c;
	}


	@Override
	public void setStart(int position) {
		this.start = position;
	}


	@Override
	public int getStop() {
		return stop;
	}


	@Override
	public void setStop(int position) {
		this.stop = position;
	}
	
	@Override
	public String toString() {
		String s = "start: " + start + " stop: " + stop + " data: " + text;
		return s;
	}



}
