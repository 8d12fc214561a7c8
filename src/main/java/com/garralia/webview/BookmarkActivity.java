package com.garralia.webview;

import com.norvetra.zbrowser.R;

import java.util.List;

/**
 * Bookmark screen: lists the bookmarks as HistoryActivity lists history.
 */
public class BookmarkActivity extends HistoryActivity
{
	public BookmarkActivity() {
		super(R.layout.bookmark, R.id.bookmarkBackButton, R.id.bookmarkActivityView);
	}

	@Override
	List<Link> links() {
		return Global.bookmarkStack;
	}
}
