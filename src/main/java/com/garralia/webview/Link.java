/*
 * Mutable holder for a page's URL, title and favicon bitmap, used by the history and bookmark
 * lists and, through WebTabInfo, by the tab list.
 */
package com.garralia.webview;

import android.graphics.Bitmap;

/**
 * A visited or bookmarked page: its URL, title and favicon.
 */
public class Link
{
	private String url;
	private String title;
	private Bitmap favicon;

	public Link() {
	}

	/**
	 * Leaves the title null until setTitle is called.
	 */
	public Link(String url, Bitmap favicon) {
		this.url = url;
		this.favicon = favicon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Bitmap getFavicon() {
		return favicon;
	}

	public void setFavicon(Bitmap favicon) {
		this.favicon = favicon;
	}
}
