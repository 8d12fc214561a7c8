/*
 * Hosts the browser as a single-activity tab container in which each tab runs a
 * WebViewMainActivity, and keeps history and bookmarks in step with two content providers.
 * onCreate wipes and recreates the temp folder under external storage, resets the shared Global
 * lists, sets up the image loader, opens the first tab and then loads stored history and bookmarks
 * with readDb. The static list keeps every TabSpec still open, but the TabHost shows only one of
 * them at a time: addTab and startTab clear or add tabs on it. onStop writes the Global stacks
 * back through writeDb, and onDestroy removes the temp folder again.
 */
package com.garralia.webview;

import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.norvetra.zbrowser.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class WebBrowserMain extends TabActivity {
	/**
	 * Only ever increases, so tags run "1", "2", "3"… and a tag is never reused after its tab is
	 * deleted.
	 */
	static int tabcount = 0;
	static TabHost tHost = null;
	/**
	 * Lets the static addTab build its Intent; it must be set before the first addTab call in
	 * onCreate.
	 */
	static Context mContext = null;
	/**
	 * Holds the TabSpec of every open tab, including those not currently attached to the TabHost.
	 */
	static ArrayList<TabSpec> list = new ArrayList<TabSpec>();

	@Override
	public void onNewIntent(Intent in) {
		if (Intent.ACTION_VIEW.equals(in.getAction())) {
			// The URL is stored in Global before addTab, so it is in place when the new tab is
			// created.
			Global.launchUrl = in.getDataString();
			
			Global.currentUrl = "";
	    	addTab();
		}
	}
	
	@Override
    public void onBackPressed() {
    	Global.currentUrl = "";
        super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webbrowsermain);
		// The folder is wiped at startup and recreated further down, so each run starts with an
		// empty temp folder.
		deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Android/data", "zBrowser"));
		/*
		 * get launch url from URI path
		 */
		Intent in = getIntent();
		if (Intent.ACTION_VIEW.equals(in.getAction())) {
			Global.launchUrl = in.getDataString();
		} else {
			Global.launchUrl = "http://www.browser-home.example/";
		}
		
		mContext = this;
		tabcount = 0;
		list.clear();
		// These lists must exist before readDb runs at the end of onCreate, because readDb appends
		// to them.
		Global.historyStack = new LinkedList<Link>();
		Global.bookmarkStack = new LinkedList<Link>();
		Global.webviewlist = new LinkedList<WebTabInfo>();
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Subsamples decoded images so they use less memory.
		opts.inSampleSize = 3;
		opts.inScaled = true;
		
		// construct universal imageloader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
	        .cacheOnDisc()
	        .decodingOptions(opts)
	        .showImageForEmptyUri(R.drawable.empty)
	        .bitmapConfig(Bitmap.Config.RGB_565)
	        .displayer(new FadeInBitmapDisplayer(50))
	        .build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheExtraOptions(480, 320, null)
				.build();
		Global.loader = ImageLoader.getInstance();
		Global.loader.init(config);
		// Clearing both caches here means no image from an earlier run is shown.
		Global.loader.clearDiscCache();
		Global.loader.clearMemoryCache();
		
		// construct tab control
		tHost = getTabHost();

		tHost.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				
			}
		});
		// create the temp directory again after clearing it
		File cacheDir = new File(Environment.getExternalStorageDirectory() + "/Android/data", "zBrowser");
	    if (!cacheDir.exists()) {
	    	cacheDir.mkdirs();
	    }
	    
		addTab();
		// read from db
		readDb();
	}

	@Override
	public void onDestroy() {
		
		// delete temp file after exit.
		deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/Android/data", "zBrowser"));
		// clear the universal image loader disc cache
		Global.loader.clearDiscCache();
		super.onDestroy();
	}
	
	/**
	 * Deletes depth first: children go before their parent, since File.delete fails on a directory
	 * that is not empty. listFiles may return null on an I/O error, which the check skips.
	 */
	void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isDirectory()) {
	    	File [] files = fileOrDirectory.listFiles();
	    	if (files != null) {
	    		for (File child : files)
	    			deleteRecursive(child);
	    	}
	    }

	    fileOrDirectory.delete();
	}

	/**
	 * Creates a tab with the next numeric tag, makes it the current and active web tag in Global,
	 * and shows it on its own by clearing the host first. Its spec stays in list so startTab can
	 * attach it again later.
	 */
	public static String addTab() {
		tabcount++;
		String tag = Integer.toString(tabcount);
		TabSpec tabSpec = tHost.newTabSpec(tag);
		Global.currentWebTag = tag;
		Global.ActiveTab = tag;
		Intent tabIntent = new Intent(mContext, WebViewMainActivity.class);
		tabSpec.setIndicator(tag, null);
		tabSpec.setContent(tabIntent);
		tHost.clearAllTabs();
		tHost.addTab(tabSpec);
	
		list.add(tabSpec);
		tHost.setCurrentTabByTag(tag);
		
		return tag;
	}
	
	/**
	 * Attaches the stored spec whose tag matches and switches to it. It returns true for any
	 * non-empty tag, even when no spec matches.
	 */
	static boolean startTab(String tag) {
		if (!tag.isEmpty()) {
			Iterator<TabSpec> it = list.iterator();
			while(it.hasNext()) {
				TabSpec spec = it.next();
				if (spec.getTag().equals(tag)) {
					tHost.addTab(spec);
					break;
				}
			}
			tHost.setCurrentTabByTag(tag);
			return true;
		}
		return false;
	}
	
	/**
	 * Tabs are tagged from 1, so position 0 maps to tag "1". pos must be below tabcount, which
	 * counts every tab ever created, not only the ones still open.
	 */
	public boolean deleteTab(int pos) {
	
		boolean deleted = false;
		if (pos >= 0 && pos < tabcount) {
	        if (tHost.getChildCount() > 0) {
	        	deleteTab(Integer.toString(pos + 1));
	        }
	        deleted = true;
	    }
	    return deleted;
	}
	
	@Override
	public void finish() {
		tHost.clearAllTabs();
		super.finish();
	}
	
	@Override
	public void onStop()
	{
        /*
         * store into db (web favicon, history and bookmark...)
         */
		writeDb();
        super.onStop();
	}
	
	/**
	 * Removes the matching spec from list and the WebTabInfo with the same tag from
	 * Global.webviewlist, and detaches every tab from the host. It returns true whenever tag is
	 * non-empty, whether or not a match was found.
	 */
	static boolean deleteTab(String tag) {
		if (!tag.isEmpty()) {
			boolean found = false;
			String ltag = "";
			Iterator<TabSpec> it = list.iterator();
			while(it.hasNext()) {
				TabSpec spec = it.next();
				ltag = spec.getTag();
				if (ltag.equals(tag)) {
					found = true;
					list.remove(spec);
					break;
				}
			}
			
			if (found) {
				tHost.clearAllTabs();
				ListIterator<WebTabInfo> ito = Global.webviewlist.listIterator();
				while(ito.hasNext()) {
					WebTabInfo node = ito.next();
					if (ltag.equals(node.getTag())) {
						ito.remove();
						break;
					}
				}
				
			}
			
			return true;
		}
		return false;
	}

	@Override
	protected void onPostResume() {
		// Once every tab has been deleted, a fresh tab is opened so that the host is never left
		// empty when the activity resumes.
		if (list.size() == 0)
			addTab();
		super.onPostResume();
	}

	/**
	 * Upserts each history link, then each bookmark link: the favicon is PNG-encoded at quality
	 * 100 (or stored as null), and checkExists decides whether to update the row by _id or insert
	 * a new row with url added.
	 */
	void writeDb() {
		ListIterator<Link> listIterator = Global.historyStack.listIterator();
		byte[] favicon = null;

		String URL = "content://History/history";
		Uri history = Uri.parse(URL);	
		while(listIterator.hasNext()){
			Link node = listIterator.next();
			favicon = null;
			Bitmap b = node.getFavicon();
			if (b != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				b.compress(Bitmap.CompressFormat.PNG, 100, bos);
				favicon = bos.toByteArray();
			}
			ContentValues values = new ContentValues();
			values.put("title", node.getTitle());
			values.put("favicon", favicon);
			
			String retVal = checkExists(node.getUrl(), history);
			if (retVal != null)
			{
				getContentResolver().update(HistoryProvider.CONTENT_URI, values,
						"_id=" + retVal, null);				
			}
			else {
			values.put("url",
					node.getUrl());
			getContentResolver().insert(HistoryProvider.CONTENT_URI, values);
			}
		}

		URL = "content://Bookmark/bookmark";
		Uri bookmark = Uri.parse(URL);	
		
		ListIterator<Link> bookListIterator = Global.bookmarkStack.listIterator();
		while(bookListIterator.hasNext()){
			Link node = bookListIterator.next();
			favicon = null;
			Bitmap b = node.getFavicon();
			if (b != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				b.compress(Bitmap.CompressFormat.PNG, 100, bos);
				favicon = bos.toByteArray();
			}
			ContentValues values = new ContentValues();
			values.put("title", node.getTitle());
			values.put("favicon", favicon);
			
			String retVal = checkExists(node.getUrl(), bookmark);
			if (retVal != null)
			{
				getContentResolver().update(BookmarkProvider.CONTENT_URI, values,
						"_id=" + retVal, null);				
			}
			else{
			values.put("url",
					node.getUrl());
			
			getContentResolver().insert(BookmarkProvider.CONTENT_URI, values);
			}
		}
		
	}
	
	/**
	 * Scans every row of the provider at uri and returns the _id of the first row whose url equals
	 * the given one. It returns null when there is no match or no rows at all.
	 */
	String checkExists(String url, Uri uri) {
		String ret = null;
		Cursor c = managedQuery(uri, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				if (url.equals(c.getString(c.getColumnIndex("url")))) {
					ret = c.getString(c.getColumnIndex("_id"));
					break;
				}
			} while(c.moveToNext());
		}
		return ret;
	}
	/**
	 * Reads all history rows and then all bookmark rows into Global.historyStack and
	 * Global.bookmarkStack, decoding stored favicon bytes back to Bitmaps.
	 */
	void readDb() {
		String URL = "content://History/history";
		Uri history = Uri.parse(URL);
		Cursor c = getContentResolver().query(history, null, null, null, null);

		if (c.moveToFirst()) {
			do {
				Link node = new Link();
				node.setUrl(c.getString(c.getColumnIndex("url")));
				String title = c.getString(c.getColumnIndex("title"));
				if (title != "") {
					node.setTitle(title);
				}
				byte[] bArr = c.getBlob(c.getColumnIndex("favicon")); 
				if (bArr != null) {
					Bitmap bmp = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
					node.setFavicon(bmp);
				}
				Global.historyStack.add(node);
			} while (c.moveToNext());
		}
		c.close();
		
		URL = "content://Bookmark/bookmark";
		Uri bookmark = Uri.parse(URL);
		c = getContentResolver().query(bookmark, null, null, null, null);

		if (c.moveToFirst()) {
			do {
				Link node = new Link();
				node.setUrl(c.getString(c.getColumnIndex("url")));
				String title = c.getString(c.getColumnIndex("title"));
				if (title != "") {
					node.setTitle(title);
				}
				byte[] bArr = c.getBlob(c.getColumnIndex("favicon")); 
				if (bArr != null) {
					Bitmap bmp = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
					node.setFavicon(bmp);
				}
				Global.bookmarkStack.add(node);
			} while (c.moveToNext());
		}					
		c.close();
	}
}
