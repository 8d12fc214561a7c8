/*
 * Holds app-wide mutable state as static fields: the tab list, history and bookmark stacks, the
 * current URL, mode flags and the shared image loader. The lists and the loader stay null until
 * something assigns them.
 */
package com.garralia.webview;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Global
{

	public static List<Link> historyStack = null;
	public static List<Link> bookmarkStack = null;
	public static List<WebTabInfo> webviewlist = null;
	public static String currentWebTag = "";
	public static String currentUrl = "";
	public static boolean private_mode = false;
	public static boolean landscape = false;
	public static boolean firstLogin = true;
	public static boolean errorPage = false;
	public static String launchUrl = "";
	public static String ActiveTab = "";
	public static ImageLoader loader = null;
	
}
