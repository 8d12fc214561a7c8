package com.garralia.webview;

import android.graphics.Bitmap;

/**
 * One open tab as the tab switcher shows it: its page, and the tab's tag in WebBrowserMain.
 */
public class WebTabInfo extends Link
{
	private String tag;

	public WebTabInfo(String url, Bitmap favicon, String tag) {
		super(url, favicon);
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
