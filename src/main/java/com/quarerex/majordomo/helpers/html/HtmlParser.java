/*
 * Turns a small subset of HTML into a SpannableString for Android text views. A lazily built
 * singleton holds the list of opening-tag prefixes and the Tag class to create for each.
 * toSpannable scans the text once and leaves tags out of the output. It keeps open tags on a stack
 * and collects each finished tag with its start and stop offsets, then lays one span per tag over
 * the stripped text.
 */
package com.quarerex.majordomo.helpers.html;

import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Pair;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class HtmlParser {

	private static HtmlParser instance;
	
	/**
	 * Checked in insertion order; the first prefix that matches at a position wins.
	 */
	List<Pair<char[], Class<? extends Tag>>> tagTypes = new ArrayList<Pair<char[],Class<? extends Tag>>>();

	
	private HtmlParser() {
		
	}
	
	public static HtmlParser getInstance() {
		if ( instance == null ) {
			instance = new HtmlParser();
			instance.addTag( "<a ".toCharArray(), LinkTag.class );
			instance.addTag( "<b>".toCharArray(), BoldTag.class );
			instance.addTag( "<i>".toCharArray(), ItalicTag.class );
			instance.addTag( "<img ".toCharArray(), ImageTag.class );
			instance.addTag( "<u".toCharArray(), UnderlineTag.class );
		}
		return instance;
	}
	
	
	/**
	 * True only when toMatch is non-empty and appears in full at pos; a null closing tag, as
	 * images return, never matches.
	 */
	private boolean matchesAt(char[] html, int pos, char[] toMatch) {
		if(html == null || toMatch == null) return false;
		if(html.length - pos < toMatch.length) return false;
		if(html.length - pos == 0) return false;
		if(toMatch.length == 0) return false;

		for(int i=0; i<toMatch.length; i++) {
			if(html[pos + i] != toMatch[i]) return false;
		}

		return true;
	}
	
	public SpannableString toSpannable( String s, FragmentManager manager, ViewGroup container ) {
		
		// Line breaks become newlines before scanning, so each counts as one output character in
		// later offsets.
		s = s.replace( "<br>", "\n" );
		s = s.replace( "<br />", "\n" );
		s = s.replace( "<br/>", "\n" );
		char[] html = s.toCharArray();
		StringBuilder sb = new StringBuilder();
		Stack<Tag> openTags = new Stack<Tag>();
		List<Tag> tags = new ArrayList<Tag>();

		boolean isTag = false;
		int position = 0;
		int i = 0;

		// Example: "a<b>bc</b>" yields "abc" with a bold span from 1 to 3, since position counts
		// only characters written to the output.
		while (i<html.length) {

			for( Pair<char[], Class<? extends Tag>> tagType : tagTypes ) {
				if ( !matchesAt( html, i, tagType.first ) ) continue;
				try {
					Tag tag = tagType.second.newInstance();
					tag.setStart( position );
					openTags.push( tag );
					isTag = true;
					break;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// While inside an opening tag its characters go to the tag, not the output; only the
			// closing text of the innermost open tag is looked for.
			if (isTag) {
				openTags.peek().appendChar(html[i]);
			} else if ( openTags.size()>0 && matchesAt(html, i, openTags.peek().closingTag())) {
				Tag tag = openTags.pop();
				tag.setStop( position );
				tags.add( tag );
				i += tag.closingTag().length;
				isTag = false;
				continue;
			}

			if (!isTag) {
				if (i<html.length) sb.append(html[i]);
				position++;
			} else {
				if (html[i] == '>') {
					if ( !openTags.peek().needsClosing() ) {
						Tag tag = openTags.pop();
						// The tag stands on one object replacement character, which its span covers.
						sb.append('\uFFFC');
						position++;
						tag.setStop( position );
						tags.add( tag );
						System.out.println("Does not need closing");
						isTag = false;
					} else {
						System.out.println("needs closing");
						isTag = false;
					}
				}
			}

			i++;
		}

		for ( Tag tag : tags ) {
			System.out.println( tag.toString() );
		}

		SpannableString ss = new SpannableString(sb.toString());

		for ( Tag tag : tags ) {
			tag.createSpan();
			ss.setSpan(tag.createSpan(), tag.getStart(), tag.getStop(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ss;
	}

	public void addTag(char[] tag, Class<? extends Tag> clazz) {
		tagTypes.add( new Pair<char[], Class<? extends Tag>>( tag, clazz ) );
	}
	
}
