/*
 * SQLite store for two things: a keyword index over content rows, and cached RSS feeds with their
 * items. insertContent stores a row and splits its text into keywords. insertKeywords gives each
 * distinct keyword a module id through keywordsHelper and remembers it in keywordModules. The
 * keywordToModule view joins these tables so that rankModulesByKeywords can count matches per
 * content id. The feed side uses getOrCreateFeed, insertItem, markAsRead, isRead, countUnread and
 * getFeedItems. createTables builds the schema, and resetSchema and onUpgrade rebuild it empty.
 */
package com.quarerex.majordomo.state;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class FeedDatabase extends SQLiteOpenHelper {

	/**
	 * Maps each normalised keyword string to the Long module id given to it in insertKeywords. It
	 * starts empty for each new FeedDatabase, is never loaded from the keywords table, and is
	 * cleared by resetSchema along with the tables.
	 */
	Map keywordModules = new HashMap();
	
	public FeedDatabase(Context context) {
		// Version 1 is passed to SQLiteOpenHelper; raising it makes the next open run onUpgrade,
		// which drops and recreates every table.
		super(context, "contactsManager", null, 1);
	}

	// Create or return the Id of the feed
	synchronized public long getOrCreateFeed(String url, String title) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The cursors here and in insertItem, countUnread and isRead are never closed.
		Cursor cursor = db.query("rssFeeds", new String[] {"_id", "url" }, "url = ?", new String[] { url }, null, null, null, null);
		long id = 0;
		
		// rssFeeds.url has no UNIQUE constraint, so if several rows share a url, the first row
		// returned supplies the id.
		if (cursor.moveToFirst()) {
			id = cursor.getLong(0);

		} else {	
			// Close database
			db.close();
			
			// Inserting needs a writable handle. Because _id is INTEGER PRIMARY KEY, the row id
			// returned by insert is the new feed's _id.
			db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("title", title);
			id = db.insert("rssFeeds", null, values);
		}
		
		return id;
	}
	
	public Cursor searchTitles(String query) {
		SQLiteDatabase db = this.getReadableDatabase();
		// The aliases _id and suggest_text_1 are the column names Android search suggestions
		// expect. The query is wrapped in % so it matches anywhere in the title ("net" matches
		// "Internet"); any % or _ typed into the query also act as wildcards. The returned cursor
		// is left open at its first row for the caller.
		Cursor cursor = db.rawQuery("SELECT _id AS _id, title AS suggest_text_1 FROM content WHERE title LIKE ? ORDER BY title", new String[] { "%" + query + "%" });
		cursor.moveToFirst();
		return cursor;
	}
	
	/**
	 * Counts, for each content _id, the keyword rows matched by substring. One keyword can match
	 * several rows of the same id. Example: view rows (5,"Network"), (5,"Web"), (7,"Internet")
	 * with keywords ["Net","Web"] give {5:2, 7:1}, because SQLite LIKE ignores ASCII case; the
	 * returned map then lists 5 before 7.
	 */
	public TreeMap rankModulesByKeywords(List keywords) {
		Map moduleCounts = new HashMap();
		
		for (Iterator it = keywords.iterator(); it.hasNext();) {
			String keyword = (String) it.next();
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.query("keywordToModule", new String[] {"_id", "keyword"}, "keyword LIKE ?", new String[] { "%" + keyword + "%" }, null, null, null, null);
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast()) {
				Integer id = cursor.getInt(0);
				if (moduleCounts.containsKey(id)) {
					moduleCounts.put(id, ((Integer)moduleCounts.get(id)).intValue()+1);
				} else {
					moduleCounts.put(id, 1);
				}
				cursor.moveToNext();
			}
			cursor.close();
			
			db.close();
		}
		
		// Ties are ordered by id, so get() on the returned map finds every id.
		ModuleCountComparator moduleCountComparator =  new ModuleCountComparator(this, moduleCounts);
		TreeMap sortedModuleCounts = new TreeMap(moduleCountComparator);
		// ModuleCountComparator reads counts from moduleCounts, so that map must be complete
		// before putAll.
		sortedModuleCounts.putAll(moduleCounts);
		
		return sortedModuleCounts;
	}
	
	/**
	 * Drops the view and all five tables, then recreates them empty with the same statements as
	 * createTables. The keyword cache is cleared too, so no cached module id points at a row that
	 * is gone.
	 */
	public void resetSchema() {
		SQLiteDatabase db = this.getWritableDatabase();
		keywordModules.clear();
		
		db.execSQL("DROP TABLE IF EXISTS content");
		db.execSQL("DROP TABLE IF EXISTS keywords");
		db.execSQL("DROP TABLE IF EXISTS keywordsHelper");
		db.execSQL("DROP VIEW IF EXISTS keywordToModule");
		db.execSQL("DROP TABLE IF EXISTS rssFeeds");
		db.execSQL("DROP TABLE IF EXISTS rssItem");
		db.execSQL("CREATE TABLE IF NOT EXISTS content ( _id INTEGER PRIMARY KEY UNIQUE, title TEXT, content TEXT );");
		db.execSQL("CREATE TABLE IF NOT EXISTS keywords ( _id INTEGER PRIMARY KEY UNIQUE, keywordModule INTEGER, keyword TEXT UNIQUE );");
		db.execSQL("CREATE TABLE IF NOT EXISTS keywordsHelper ( keywordModule INTEGER, _id INTEGER, FOREIGN KEY(_id) REFERENCES content(_id) );");
		db.execSQL("CREATE VIEW IF NOT EXISTS keywordToModule AS SELECT c._id AS _id, k.keyword AS keyword  FROM content as c, keywords as k, keywordsHelper as kh WHERE kh._id=c._id AND k.keywordModule = kh.keywordModule;");
		db.execSQL("CREATE TABLE IF NOT EXISTS rssFeeds ( _id INTEGER PRIMARY KEY UNIQUE, url TEXT, title TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS rssItem ( id TEXT UNIQUE, feedId INTEGER, title TEXT, content TEXT, link TEXT, pubdate INTEGER, hasBeenRead INTEGER);");
		
		db.close();
	}
	
	/**
	 * The caller supplies db and so controls its transaction and closing. content must not be
	 * null, because it is split on runs of whitespace: "the big network" gives
	 * ["the","big","network"].
	 */
	public void insertContent(int id, String title, String content, SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("title", title);
		values.put("content", content);
		db.insert("content", null, values);
		
		// A leading space gives an empty first element, which is passed on to insertKeywords like
		// any other word.
		String[] keywords = content.split("\\s+");
		insertKeywords(id, keywords, db);
	}
	
	/**
	 * Each word is trimmed; words longer than two characters become one capital letter followed by
	 * lower case ("NETWORK" becomes "Network"), while shorter words are kept as they are.
	 */
	public void insertKeywords(int id, String[] keywords, SQLiteDatabase db) {
		for (int i = 0; i < keywords.length; i++) {
			String keyword = keywords[i].trim();
			if (keyword.length() > 2) {
				keyword = keyword.substring(0, 1).toUpperCase() + keyword.substring(1).toLowerCase();
			}
			// A keyword seen for the first time gets a keywordsHelper row for this content, and
			// that row's rowid becomes its module id. Example: "Network" first met in content 5
			// gets helper rowid 12, which produces helper (12,5), keywords ("Network",12) and
			// cache "Network"→12.
			if (!keywordModules.containsKey(keyword)) {
				ContentValues values = new ContentValues();
				values.put("_id", id);
				long moduleId = db.insert("keywordsHelper", null, values);
				
				// The module id is known only after the insert, so it is written back into the
				// same row in a second step.
				db.execSQL("UPDATE keywordsHelper SET keywordModule = " + moduleId + " WHERE rowid = " + moduleId);
				
				ContentValues keywordValues = new ContentValues();
				keywordValues.put("keyword", keyword);
				keywordValues.put("keywordModule", moduleId);
				db.insert("keywords", null, keywordValues);
				keywordModules.put(keyword, moduleId);
			} else {
				// A known keyword only adds a helper row (module, content id); "Network" later met
				// in content 9 adds (12,9). A word repeated within one content adds another row
				// each time, and rankModulesByKeywords then counts that content once per
				// repetition.
				ContentValues values = new ContentValues();
				values.put("_id", id);
				values.put("keywordModule", (Long)keywordModules.get(keyword));
				db.insert("keywordsHelper", null, values);
				
				
			}
			
		}
	}
	
	/**
	 * Every statement uses IF NOT EXISTS, so running this again keeps existing data and only adds
	 * missing objects. rssItem.id holds the item guid and is UNIQUE. pubdate holds epoch
	 * milliseconds, and hasBeenRead holds 0 or 1.
	 */
	public void createTables(SQLiteDatabase db) {
		try {
			db.execSQL("CREATE TABLE IF NOT EXISTS content ( _id INTEGER PRIMARY KEY UNIQUE, title TEXT, content TEXT );");
			db.execSQL("CREATE TABLE IF NOT EXISTS keywords ( _id INTEGER PRIMARY KEY UNIQUE, keywordModule INTEGER, keyword TEXT UNIQUE );");
			db.execSQL("CREATE TABLE IF NOT EXISTS keywordsHelper ( keywordModule INTEGER, _id INTEGER, FOREIGN KEY(_id) REFERENCES content(_id) );");
			db.execSQL("CREATE VIEW IF NOT EXISTS keywordToModule AS SELECT c._id AS _id, k.keyword AS keyword  FROM content as c, keywords as k, keywordsHelper as kh WHERE kh._id=c._id AND k.keywordModule = kh.keywordModule;");
			db.execSQL("CREATE TABLE IF NOT EXISTS rssFeeds ( _id INTEGER PRIMARY KEY UNIQUE, url TEXT, title TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS rssItem ( id TEXT UNIQUE, feedId INTEGER, title TEXT, content TEXT, link TEXT, pubdate INTEGER, hasBeenRead INTEGER);");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false when the guid already exists.
	 */
	public synchronized boolean insertItem(String guid, long feedId, String title, String content, String link, String pubdate) {
		// Check if record exists
		SQLiteDatabase db = this.getReadableDatabase();
		// The guid lookup is an exact match; since the method is synchronized, the check and the
		// insert cannot interleave with another synchronized call on this instance.
		Cursor cursor = db.query("rssItem", new String [] {"id"}, "id = ?", new String[] { guid }, null, null, null, null);
		
		if (cursor.moveToFirst()) {
			db.close();
			return false;
		} 
		db.close();
			
		db = this.getWritableDatabase();	
		ContentValues values = new ContentValues();

		values.put("id", guid );
		values.put("feedId", feedId);
		values.put("title", title);
		values.put("content", content);
		values.put("link", link);
		values.put("hasBeenRead", 0);

		try {
			// The pattern reads day name, day, month name, year, time and zone, with US English
			// names. A string it cannot parse stores pubdate 0, which sorts that item last in
			// getFeedItems.
			SimpleDateFormat format = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss Z", Locale.US);
			Date date = format.parse(pubdate);
			values.put("pubdate", date.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
			values.put("pubdate", 0);
		}
		
		boolean ret = false;
		try {
			db.insert("rssItem", null, values);
			ret = true;
		} catch (SQLiteConstraintException e) { }

		
		return ret;
	}
	
	synchronized public int countUnread() {
		SQLiteDatabase db = this.getReadableDatabase();
		int unreadItems = 0;
		// Counts unread items across every feed, not just one.
		Cursor cursor = db.query("rssItem", new String[] { "hasBeenRead"}, " hasBeenRead = 0", null, null, null, null, null);
		cursor.moveToFirst();
		unreadItems = cursor.getCount();
		db.close();
		
		return unreadItems;
		
	}
	
	/**
	 * An unknown guid counts as unread=false.
	 */
	synchronized public boolean isRead(String guid) {
		SQLiteDatabase db = this.getReadableDatabase();
		boolean isRead = false;
		Cursor cursor = db.query("rssItem", new String[]{ "id", "hasBeenRead"}, "id = ?", new String[] { guid }, null, null, null, null);
		cursor.moveToFirst();
		// An unknown guid leaves the cursor after its last row, so isRead stays false.
		if (!cursor.isAfterLast()) {
			isRead = cursor.getInt(1) != 0;
			db.close();
		} else {
			db.close();
		}
		
		return isRead;
	}
	
	public void ensureTables() {
		// getWritableDatabase runs onCreate or onUpgrade when needed. SQLiteOpenHelper hands back
		// its cached open database, so both calls share one handle, which createTables then
		// completes.
		SQLiteDatabase db = this.getWritableDatabase();
		createTables(this.getWritableDatabase());
		db.close();
	}
	
	/**
	 * Exact match, as in insertItem and isRead.
	 */
	synchronized public void markAsRead(String guid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("hasBeenRead", 1);
		// A guid with no row updates nothing, and no error results.
		db.update("rssItem", values, "id = ?", new String[] { guid });
		db.close();
	}
	
	
	synchronized public List getFeedItems(String url) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor feed = db.query("rssFeeds", new String[] {"_id", "url" }, "url = ?", new String[] { url }, null, null, null, null);

		Cursor cursor;
		if (feed.moveToFirst()) {
			long feedId = feed.getLong(0);
			feed.close();
			// feedId is bound as a string argument; rows come newest first by pubdate.
			cursor = db.query("rssItem", new String[] { "id", "feedId", "title", "content", "link", "pubdate", "hasBeenRead"}, "feedId=?", new String[]{""+feedId}, null, null, "pubdate DESC", null);
			if (cursor != null) {
				cursor.moveToFirst();
			}
		} else {
			feed.close();
			// null, not an empty list, marks a feed url never stored by getOrCreateFeed.
			return null;
		}

		List ret = new ArrayList();
		
		while(!cursor.isAfterLast()) {
			// pubdate is in epoch milliseconds; an item stored with 0 yields a Date at the epoch.
			Date date = new Date(cursor.getLong(5));
			FeedItem item = new FeedItem(this, cursor.getString(0), cursor.getLong(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), date, cursor.getInt(6) != 0);
			ret.add(item);
			cursor.moveToNext();
		}
		cursor.close();
		
		return ret;
	}
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Create tables
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The database being opened is passed in: resetSchema would open it again and close it.
		db.execSQL("DROP TABLE IF EXISTS content");
		db.execSQL("DROP TABLE IF EXISTS keywords");
		db.execSQL("DROP TABLE IF EXISTS keywordsHelper");
		db.execSQL("DROP VIEW IF EXISTS keywordToModule");
		db.execSQL("DROP TABLE IF EXISTS rssFeeds");
		db.execSQL("DROP TABLE IF EXISTS rssItem");
		// The recreated tables are empty, so cached feeds, read flags and the keyword index are
		// all lost.
		createTables(db);
	}

}
