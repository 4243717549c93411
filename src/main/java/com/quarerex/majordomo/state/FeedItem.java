/*
 * In-memory copy of one rssItem row, built by FeedDatabase.getFeedItems. Getters expose the id,
 * title, content, publication date and link; feedId, hasBeenRead and owner are kept but have no
 * getters here.
 */
package com.quarerex.majordomo.state;

import java.util.Date;

public class FeedItem {
	final FeedDatabase owner;
	private String title;
	private String itemId;
	private long feedId;
	private String content;
	private String link;
	private Date pubDate;
	private boolean hasBeenRead;

	public FeedItem(FeedDatabase theOwner, String theItemId, long theFeedId, String theTitle, String theContent, String theLink, Date thePubDate, boolean theHasBeenRead) {
		owner = theOwner;
		itemId = theItemId;
		feedId = theFeedId;
		title = theTitle;
		content = theContent;
		link = theLink;
		pubDate = thePubDate;
		hasBeenRead = theHasBeenRead;
	}

	public String getItemId() {
		return itemId;
	}

	public String getTitle() {
		return title;
	}
	
	public String getContent() {
		return content;
	}

	public Date getPubDate() {
		return pubDate;
	}

	public String getLink() {
		return link;
	}

	@Override
	public String toString() {
		// For title "A" and content "B" the result is "A|B"; a null part is written as "null".
		return title + "|" + content;
	}

}
