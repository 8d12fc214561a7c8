package com.garralia.webview;

import android.net.Uri;

/**
 * Stored bookmarks at content://Bookmark/bookmark, kept as HistoryProvider keeps history.
 */
public class BookmarkProvider extends HistoryProvider {
	public static final Uri CONTENT_URI = Uri.parse("content://Bookmark/bookmark");

	public BookmarkProvider() {
		super("bookmark");
	}
}
