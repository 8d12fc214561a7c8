/*
 * Runs one browser tab: a WebView with a URL bar, a toolbar, a popup menu and buttons for
 * bookmarks, history, tabs, settings, night mode and private mode. Page events from
 * CustomWebViewClient and the chrome client keep shared lists in Global in step: this tab's entry
 * in Global.webviewlist (matched by activitytag), visited pages in Global.historyStack and
 * favorites in Global.bookmarkStack. Other screens pass URLs in through Global.currentUrl, which
 * onResume loads, and Global.launchUrl, which initWebViewAdd loads at creation. On pause and
 * before the tab screen opens, the visible page is drawn to a JPEG thumbnail keyed by
 * Global.ActiveTab, and confirmed downloads run on a background task that saves to external
 * storage.
 */
package com.garralia.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.norvetra.zbrowser.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ListIterator;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class WebViewMainActivity extends Activity implements OnClickListener {

	private final static Pattern urlPattern = Pattern
			.compile("^(https?|ftp|file)://(.*?)");
	private EditText urlEditText;
	private WebView webview;
	private Button privatebtn, nightbtn;
	private ImageButton refreshbtn, okbtn, backbtn, forwardbtn;
	/**
	 * searchstatus is true while a page loads and makes the refresh button act as stop; errorPage
	 * is set by onReceivedError and, until reset, blocks both history saving and bookmark
	 * toggling.
	 */
	private boolean searchstatus, errorPage = false;
	/**
	 * Static, so it is shared by every instance of this activity; it keeps StartSearch to one
	 * launch of the history screen and is reset in onCreate and onResume.
	 */
	static boolean isStartingSearch;
	final int refreshDigres = 30;
	/**
	 * Static snapshot written by pictureDrawable2Bitmap and dropped in onPageStarted whenever a
	 * new page begins.
	 */
	static Bitmap nBitmap = null;
	Picture nPicture = null;
	TextView mTotalCnt = null;
	/**
	 * Tag of the tab this activity shows, copied from Global.currentWebTag; page callbacks use it
	 * to find this tab's WebTabInfo in Global.webviewlist.
	 */
	String activitytag = "";

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webwiewmainactivity);

		errorPage = false;
		webview = (WebView) findViewById(R.id.mainWebKit);
		refreshbtn = (ImageButton) findViewById(R.id.mainRefreshButton);
		okbtn = (ImageButton) findViewById(R.id.mainOkButton);
		urlEditText = (EditText) findViewById(R.id.mainUrlEdit);
		privatebtn = (Button) findViewById(R.id.privatgeButton);
		nightbtn = (Button) findViewById(R.id.nightButton);
		backbtn = (ImageButton) findViewById(R.id.backButton);
		forwardbtn = (ImageButton) findViewById(R.id.forwordButton);
		searchstatus = false;
		isStartingSearch = false;
		mTotalCnt = (TextView) findViewById(R.id.totalTabCount);
		String cnt = String.valueOf(Global.webviewlist.size());
		mTotalCnt.setText(cnt);

		// The popup starts hidden, so the first showPopMenu call takes its slide-in branch.
		findViewById(R.id.mainPopupMenu).setVisibility(View.GONE);
		findViewById(R.id.mainOkButton).setOnClickListener(this);
		findViewById(R.id.mainRefreshButton).setOnClickListener(this);
		findViewById(R.id.forwordButton).setOnClickListener(this);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.homeButton).setOnClickListener(this);
		findViewById(R.id.menuButton).setOnClickListener(this);
		findViewById(R.id.tabButton).setOnClickListener(this);
		findViewById(R.id.historyButton).setOnClickListener(this);
		findViewById(R.id.shareButton).setOnClickListener(this);
		findViewById(R.id.BookmarkButton).setOnClickListener(this);
		findViewById(R.id.settingButton).setOnClickListener(this);
		findViewById(R.id.nightButton).setOnClickListener(this);
		findViewById(R.id.privatgeButton).setOnClickListener(this);

		// The URL bar cannot take focus, so touching it never opens the keyboard; the touch
		// listener below opens the history screen instead.
		urlEditText.setFocusable(false);
		urlEditText
				.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
					}
				});

		urlEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// onTouch fires for every event of a gesture (down, moves, up), and StartSearch's
				// isStartingSearch flag keeps it to a single startActivity. Returning false leaves
				// the event to the field's normal handling.
				StartSearch();
				return false;
			}
		});

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setDisplayZoomControls(false);

		// setPluginState exists only from API level 8 (Froyo) onward.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webview.getSettings().setPluginState(PluginState.ON);
		}

		// A touch down on the page closes the popup menu, and a touch up gives the WebView focus
		// so key and text input reach the page. Returning false leaves scrolling and clicks to the
		// WebView.
		webview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					hidePopMenu();
					break;
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		// Must be set before initWebViewAdd, because the callbacks registered there match this tab
		// by activitytag.
		activitytag = Global.currentWebTag;
		initWebViewAdd();
	}

	@Override
	protected void onResume() {

		// A non-empty Global.currentUrl is normalized by changeUrl and then loaded from the bar
		// text. StartSearch stores the current page there before opening WebHistory, so unless
		// another screen replaces or clears it, the same page loads again on return.
		isStartingSearch = false;
		errorPage = false;
		if (!Global.currentUrl.isEmpty()) {
			changeUrl();
			webview.loadUrl(urlEditText.getText().toString());
		} else {
			urlEditText.setText(webview.getUrl());
		}

		String cnt = String.valueOf(Global.webviewlist.size());
		mTotalCnt.setText(cnt);
		super.onResume();
	}

	/**
	 * The WebView does not fetch files itself here; each download asks for confirmation, OK starts
	 * a DownloadAsyncTask for the URL, and Cancel only closes the dialog.
	 */
	class CustomDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebViewMainActivity.this);
			builder.setTitle(getString(R.string.download));
			builder.setMessage(getString(R.string.question));
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					new DownloadAsyncTask().execute(url);
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

	public void changeUrl() {
		String newUrl = Global.currentUrl;
		if (!urlPattern.matcher(newUrl).matches()) {
			newUrl = "http://" + newUrl;
			urlEditText.setText("http://" + Global.currentUrl);
			Global.currentUrl = urlEditText.getText().toString();
		}
		urlEditText.setText(newUrl);
	}

	/**
	 * isStartingSearch stays true until onCreate or onResume clears it, so touches made while
	 * WebHistory is opening are ignored.
	 */
	public void StartSearch() {
		if (isStartingSearch == false) {
			isStartingSearch = true;

			Global.currentUrl = WebViewMainActivity.this.webview.getUrl();
			Intent intent = new Intent(WebViewMainActivity.this,
					WebHistory.class);
			startActivity(intent);
		}
	}

	/**
	 * false shows the refresh icon and true shows the stop icon, matching what refreshSearch will
	 * do on the next press.
	 */
	public void RefreshSearchButton(boolean searchstatus) {
		if (!searchstatus) {
			refreshbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_refresh));
		} else
			refreshbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_stop));
	}

	/**
	 * Wires the WebView's page, download and chrome callbacks, loads Global.launchUrl if set, and
	 * marks the tab as loading.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void initWebViewAdd() {
		// Favicons are stored in a private app directory named "icons"; the WebView reports icons
		// to onReceivedIcon once this database is open.
		WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webview.getSettings().setPluginState(PluginState.ON);
		}
		webview.setWebViewClient(new CustomWebViewClient());
		webview.setDownloadListener(new CustomDownloadListener());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// The title comes from the WebView, not the title argument. Every history entry
				// whose URL equals the current page is renamed, not just the first one.
				WebViewMainActivity.this.setTitle(getString(R.string.app_name)
						+ " - " + WebViewMainActivity.this.webview.getTitle());

				for (Link link : Global.historyStack) {
					if (link.getUrl().equals(
							WebViewMainActivity.this.webview.getUrl())) {
						link.setTitle(title);
					}
				}
				ListIterator<WebTabInfo> ito = Global.webviewlist
						.listIterator();
				WebTabInfo node = null;
				while (ito.hasNext()) {
					node = ito.next();
					if (node.getTag().equals(activitytag)) {
						node.setTitle(title);
					}
				}
			}

			@Override
			public void onReceivedIcon(WebView view, Bitmap icon) {
				// In private mode history is left alone, but this tab's entry still gets the icon.
				// Only the first history entry with the same URL is updated, unlike
				// onReceivedTitle.
				boolean found = false;
				if (Global.private_mode == false) {
					ListIterator<Link> listIterator = Global.historyStack
							.listIterator();
					Link link = null;
					while (!found && listIterator.hasNext()) {
						link = listIterator.next();
						if (link.getUrl().equals(view.getUrl())) {
							link.setFavicon(icon);
							found = true;
						}
					}
				}
				ListIterator<WebTabInfo> ito = Global.webviewlist
						.listIterator();
				WebTabInfo node = null;
				while (ito.hasNext()) {
					node = ito.next();
					if (node.getTag().equals(activitytag)) {
						node.setFavicon(icon);
					}
				}
			}
		});

		// Loads the start page queued in Global.launchUrl, which the home button and
		// onPageFinished set; both language branches do the same.
		if (Locale.getDefault().getLanguage().equals("es")) {
			if (Global.launchUrl != "") {
				webview.loadUrl(Global.launchUrl);
			}
		} else {
			if (Global.launchUrl != "") {
				webview.loadUrl(Global.launchUrl);
			}
		}

		// Marks the tab as loading so the refresh button stops rather than reloads before the
		// first onPageStarted arrives.
		searchstatus = true;
		webview.requestFocus();

	}

	/**
	 * The back key walks the WebView's history first and leaves the activity only when there is
	 * nothing to go back to.
	 */
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	public void showMessage() {
		Toast.makeText(this, "crome", 400).show();
	}

	class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean result = false;
			// URLs ending in ".mp3" or ".aac" (case-sensitive) are handed to an outside player as
			// audio/mpeg. Returning true keeps the WebView from loading them; the case of no app
			// able to play them is ignored.
			if (url.endsWith(".mp3") || url.endsWith(".aac")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), "audio/mpeg");
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
				}
				result = true;
			}
			return result;
		}

		/**
		 * Scans Global.bookmarkStack for an exact URL match and shows the filled or empty favorite
		 * icon on okbtn; it stops at the first match and never changes the list.
		 */
		public void updateBookmarkBtn(String url) {

			ListIterator<Link> listIterator = Global.bookmarkStack
					.listIterator();
			Link blink = null;
			boolean found = false;
			while (listIterator.hasNext() && !found) {
				blink = listIterator.next();
				if (blink.getUrl().equals(url)) {
					found = true;
				}
			}
			if (found) {
				WebViewMainActivity.this.okbtn.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_favorite_on));
			} else {
				WebViewMainActivity.this.okbtn.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_favorite));
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Without a network, checkConnectivity shows its dialog and none of the bar, tab or
			// button updates below happen.
			if (checkConnectivity()) {

				WebViewMainActivity.this.urlEditText.setText(url);
				// Finds this tab's entry by activitytag and refreshes its URL and favicon; if none
				// exists, the first page of a new tab inserts one at index 0 and updates the tab
				// count label.
				boolean found = false;
				ListIterator<WebTabInfo> ito = Global.webviewlist
						.listIterator();
				WebTabInfo node = null;
				while (ito.hasNext() && !found) {
					node = ito.next();
					if (node.getTag().equals(activitytag)) {
						found = true;
						WebViewMainActivity.this.urlEditText.setText(url);
						updateBookmarkBtn(url);

						node.setUrl(url);
						node.setFavicon(favicon);
					}
				}

				if (found == false) {
					WebTabInfo info = new WebTabInfo(url, favicon, activitytag);
					Global.webviewlist.add(0, info);
					info.setUrl(url);
					updateBookmarkBtn(url);
					info.setFavicon(favicon);
					String cnt = String.valueOf(Global.webviewlist.size());
					mTotalCnt.setText(cnt);

				}

				WebViewMainActivity.nBitmap = null;
				searchstatus = true;
				RefreshSearchButton(searchstatus);
				updateButtons();

			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Loading has ended, so the button returns to refresh. launchUrl is reset to the home
			// page so that the next initWebViewAdd starts there.
			searchstatus = false;
			Global.launchUrl = "http://www.browser-home.example/";
			RefreshSearchButton(searchstatus);
			updateButtons();

			// On the first finished page while Global.firstLogin is true, a javascript: URL runs
			// an analytics loader in the page that records one pageview; clearing the flag keeps
			// this from running again until it is set true once more.
			if (Global.firstLogin == true) {
			String javaScriptCode = "javascript:"
						+ "(function(i,s,o,g,r,a,m){i['GoogleAnalyticsObject']=r;i[r]=i[r]||function(){"
						+ "(i[r].q=i[r].q||[]).push(arguments)},i[r].l=1*new Date();a=s.createElement(o), "
						+ "m=s.getElementsByTagName(o)[0];a.async=1;a.src=g;m.parentNode.insertBefore(a,m)"
						+ "})(window,document,'script','//www.google-analytics.com/analytics.js','ga');"
						+ "ga('create', 'UA-XXXXXXXX-X', 'auto'); ga('send', 'pageview');";
			view.loadUrl(javaScriptCode);
			Global.firstLogin = false;
			}
			// Called even after an error; saveHistory itself checks errorPage.
			saveHistory(view);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Stays true until the refresh button, onResume or onCreate clears it.
			errorPage = true;
		}

	}

	/**
	 * Moves the current page to the top of Global.historyStack: the first entry with the same
	 * trimmed URL is removed, then a new Link with the favicon and trimmed title is inserted at
	 * index 0. For example, [B, A] becomes [A, B] after visiting A. Nothing is recorded in private
	 * mode or after an error.
	 */
	public void saveHistory(WebView view) {

		if (errorPage == false) {
			boolean found = false;
			if (Global.private_mode == false) {
				ListIterator<Link> listIterator = Global.historyStack
						.listIterator();
				while (listIterator.hasNext() && !found)
					if (listIterator.next().getUrl()
							.equals(view.getUrl().trim())) {
						found = true;
						listIterator.remove();
					}
				Link link = new Link(view.getUrl().trim(), view.getFavicon());
				link.setTitle(view.getTitle().trim());
				Global.historyStack.add(0, link);
			}
		}
	}

	public void go(View view) {

		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				urlEditText.getWindowToken(), 0);

		if (checkConnectivity()) {
			if (!urlPattern.matcher(urlEditText.getText().toString()).matches()) {
				urlEditText
						.setText("http://" + urlEditText.getText().toString());
			}
			System.out.println(urlEditText.getText().toString());
			webview.loadUrl(urlEditText.getText().toString());

		}
	}

	/**
	 * Fetches a URL off the UI thread and writes the whole body into the folder "webviewdemo" on
	 * external storage. It returns a message string, either the saved path or the exception's name
	 * and message, which onPostExecute shows in a dialog.
	 */
	private class DownloadAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... urls) {
			char SEPARATOR = '/';
			final String FOLDER = "webviewdemo";
			String result = null;
			String url = urls[0];
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				InputStream inputStream = null;
				FileOutputStream fileOutStream = null;
				BufferedHttpEntity bufferedHttpEntity = null;
				ByteArrayOutputStream array = null;
				try {
					HttpResponse httpResponse = httpClient.execute(httpGet);
					bufferedHttpEntity = new BufferedHttpEntity(
							httpResponse.getEntity());
					inputStream = bufferedHttpEntity.getContent();

					String FilePath = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + SEPARATOR + FOLDER;
					File dir = new File(FilePath);
					File file = new File(dir, url.substring(url
							.lastIndexOf(SEPARATOR)));
					dir.mkdirs();
					fileOutStream = new FileOutputStream(file);
					// The whole body is collected in memory and then written with a single call,
					// so memory use grows with the file size.
					array = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len = 0;
					while (inputStream.available() > 0) {
						len = inputStream.read(b);
						if (len == -1) {
							break;
						}
						array.write(b, 0, len);
					}
					fileOutStream.write(array.toByteArray());
					fileOutStream.flush();
					result = getString(R.string.result)
							+ file.getAbsolutePath();
				} catch (Exception e) {
					// Any failure while fetching or writing becomes the user-visible text
					// "ExceptionName message".
					Log.e(WebViewMainActivity.class.toString(), e.getMessage(),
							e);
					result = e.getClass().getSimpleName() + " "
							+ e.getMessage();
				} finally {
					// Errors while closing overwrite result, so a success message can be replaced
					// by the close error.
					if (null != inputStream) {
						try {
							inputStream.close();
							inputStream = null;
						} catch (IOException e) {
							Log.e(WebViewMainActivity.class.toString(),
									e.getMessage(), e);
							result = e.getClass().getSimpleName() + " "
									+ e.getMessage();
						}
					}
					if (null != fileOutStream) {
						try {
							fileOutStream.close();
							fileOutStream = null;
						} catch (IOException e) {
							Log.e(WebViewMainActivity.class.toString(),
									e.getMessage(), e);
							result = e.getClass().getSimpleName() + " "
									+ e.getMessage();
						}
					}
				}
			} else {
				// With no mounted external storage no request is made, and the user sees the nosd
				// string.
				result = getString(R.string.nosd);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					WebViewMainActivity.this);
			builder.setMessage(result).setPositiveButton(R.string.ok, null)
					.setTitle(getString(R.string.download));
			builder.show();
		}
	}

	/**
	 * Navigation happens only with a network; otherwise checkConnectivity's dialog appears and
	 * nothing moves.
	 */
	public void back() {
		if (checkConnectivity()) {
			webview.goBack();
		}
	}

	public void forward() {
		if (checkConnectivity()) {
			webview.goForward();
		}
	}

	public void stop() {
		webview.stopLoading();
	}

	public void history() {
		showDialog(0);
	}

	/**
	 * While loading it stops the page and shows refresh; when idle it reloads the current URL and
	 * shows stop. onPageStarted and onPageFinished then set searchstatus to match.
	 */
	public void refreshSearch() {
		if (searchstatus) {
			stop();
			RefreshSearchButton(false);
		} else {
			webview.loadUrl(webview.getUrl());
			RefreshSearchButton(true);
		}
	}

	/**
	 * Enables the back and forward buttons and swaps their icons to match the WebView's history;
	 * runs on every page start and finish.
	 */
	private void updateButtons() {
		if (webview.canGoForward()) {
			forwardbtn.setEnabled(true);
			forwardbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_toolbar_forward_on));
		} else {
			forwardbtn.setEnabled(false);
			forwardbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_toolbar_forward));
		}
		if (webview.canGoBack()) {
			backbtn.setEnabled(true);
			backbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_toolbar_back_on));
		} else {
			backbtn.setEnabled(false);
			backbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_toolbar_back));
		}
	}

	/**
	 * Returns true only when an active network exists and is both connected and available.
	 * Otherwise it shows a non-cancelable error dialog on every call and returns false, and
	 * callers simply skip their action.
	 */
	private boolean checkConnectivity() {
		boolean result = true;
		ConnectivityManager cManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cManager.getActiveNetworkInfo();
		if (nInfo != null && nInfo.isConnected() && nInfo.isAvailable()) {
			result = true;
		} else {
			result = false;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(getString(R.string.noconnection));
			builder.setCancelable(false);
			builder.setNeutralButton(R.string.ok, null);
			builder.setTitle(getString(R.string.error));
			Dialog dialog = builder.create();
			dialog.show();
		}
		return result;

	}

	/**
	 * Toggles the popup with a slide-in or slide-out animation; the animation starts on the view
	 * before its visibility changes.
	 */
	private void showPopMenu() {
		if (findViewById(R.id.mainPopupMenu).getVisibility() == View.GONE) {
			LinearLayout ly = (LinearLayout) findViewById(R.id.mainPopupMenu);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_up_in);
			ly.startAnimation(animation);
			findViewById(R.id.mainPopupMenu).setVisibility(View.VISIBLE);
		} else {
			LinearLayout ly = (LinearLayout) findViewById(R.id.mainPopupMenu);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_up_out);
			ly.startAnimation(animation);
			findViewById(R.id.mainPopupMenu).setVisibility(View.GONE);
		}
	}

	/**
	 * Only ever closes the menu, so touching the page never opens it.
	 */
	private void hidePopMenu() {
		if (findViewById(R.id.mainPopupMenu).getVisibility() != View.GONE) {
			LinearLayout ly = (LinearLayout) findViewById(R.id.mainPopupMenu);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.push_up_out);
			ly.startAnimation(animation);
			findViewById(R.id.mainPopupMenu).setVisibility(View.GONE);
		}
	}

	public void onClick(View v) {

		int viewId = v.getId();

		switch (viewId) {
		case R.id.mainRefreshButton:
			// Clearing errorPage lets the next load be saved to history and allows bookmarking
			// again.
			errorPage = false;
			refreshSearch();
			break;
		case R.id.backButton:
			back();
			break;
		case R.id.forwordButton:
			forward();
			break;
		case R.id.mainOkButton:
			// Bookmark toggling is ignored while the last load reported an error.
			if (errorPage == false)
				changeBookmarkStatus();
			break;
		case R.id.tabButton:
			// This tab's thumbnail is written before the tab screen opens.
			updateScreen();
			Intent tabIntent = new Intent(this, WebTabActivity.class);
			startActivity(tabIntent);
			break;
		case R.id.historyButton:
			Intent histIntent = new Intent(this, HistoryActivity.class);
			startActivity(histIntent);
			break;
		case R.id.settingButton:
			Intent setIntent = new Intent(this, SettingActivity.class);
			startActivity(setIntent);
			break;
		// Clearing currentUrl stops onResume from reloading the old URL. launchUrl gives the new
		// tab its start page.
		case R.id.homeButton:
			// Clearing currentUrl keeps onResume from reloading the old page when this activity
			// returns.
			Global.currentUrl = "";
			updateScreen();
			Global.launchUrl = "http://www.browser-home.example/";
			WebBrowserMain.addTab();
			break;
		case R.id.BookmarkButton:
			Intent bookmarkIntent = new Intent(this, BookmarkActivity.class);
			startActivity(bookmarkIntent);
			break;
		case R.id.menuButton:
			showPopMenu();
			break;
		case R.id.nightButton:
			// Night mode shows or hides the nightFog view and swaps the button's top icon.
			// setCompoundDrawables draws nothing without bounds, hence setBounds with the
			// intrinsic size.
			ImageView nightfog = (ImageView) findViewById(R.id.nightFog);
			Drawable nightimg;
			int h, w;
			if (nightfog.getVisibility() == View.GONE) {
				nightimg = getResources().getDrawable(R.drawable.ic_menu_night_on);
				h = nightimg.getIntrinsicHeight();
				w = nightimg.getIntrinsicWidth();
				nightimg.setBounds(0, 0, w, h);
				nightbtn.setCompoundDrawables(null, nightimg, null, null);
				nightfog.setVisibility(View.VISIBLE);
			} else {
				nightimg = getResources().getDrawable(R.drawable.ic_menu_night);
				h = nightimg.getIntrinsicHeight();
				w = nightimg.getIntrinsicWidth();
				nightimg.setBounds(0, 0, w, h);
				nightbtn.setCompoundDrawables(null, nightimg, null, null);
				nightfog.setVisibility(View.GONE);
			}

			break;
		case R.id.privatgeButton:
			Drawable privateimg;
			int h1, w1;
			// Global.private_mode is shared, so it affects every tab: saving history, setting
			// history favicons and bookmarking are all skipped while it is on.
			if (Global.private_mode == false) {
				Global.private_mode = true;
				privateimg = getResources().getDrawable(R.drawable.ic_menu_private_on);
				h1 = privateimg.getIntrinsicHeight();
				w1 = privateimg.getIntrinsicWidth();
				privateimg.setBounds(0, 0, w1, h1);
				privatebtn.setCompoundDrawables(null, privateimg, null, null);
			} else {

				Global.private_mode = false;
				privateimg = getResources().getDrawable(R.drawable.ic_menu_private);
				h1 = privateimg.getIntrinsicHeight();
				w1 = privateimg.getIntrinsicWidth();

				privateimg.setBounds(0, 0, w1, h1);
				privatebtn.setCompoundDrawables(null, privateimg, null, null);
			}
			break;
		case R.id.shareButton:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// Shares the URL bar text as plain text through a chooser; having no app to receive it
			// is silently ignored.
			shareIntent.putExtra(Intent.EXTRA_TEXT, urlEditText.getText());
			try {
				startActivity(Intent.createChooser(shareIntent, "Select an action"));
			} catch (ActivityNotFoundException ex) {
			}
			break;
		default:
			break;
		}
	}
	// Bookmark Function
	private void changeBookmarkStatus() {

		// checkExistingElement both tests for and removes a matching in-memory bookmark. If none
		// was found, a new Link goes to the front of Global.bookmarkStack; if one was found, the
		// row is also deleted from the BookmarkProvider store. A second press therefore undoes the
		// first.
		if (Global.private_mode == false) {
			boolean found = checkExistingElement(webview.getUrl());
			if (found == false) {
				Link linknew = new Link(webview.getUrl(), webview.getFavicon());
				linknew.setTitle(webview.getTitle());
				okbtn.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_favorite_on));
				Global.bookmarkStack.add(0, linknew);
			} else {
				deleteIfExists(BookmarkProvider.CONTENT_URI, webview.getUrl());
				okbtn.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_favorite));

			}
		} else {
			Toast toast = Toast.makeText(WebViewMainActivity.this,
					"Action is denied! Browser in private mode",
					Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * Queries every row of the URI and compares its "url" column with delString, deleting only the
	 * first match by its _id and then returning. The cursor is closed on both paths, and an empty
	 * result deletes nothing.
	 */
	public void deleteIfExists(Uri uriToDel, String delString) {
		Cursor scursor = getContentResolver().query(uriToDel, null, null, null,
				null);
		if (scursor.moveToFirst()) {
			String name;
			String id;
			do {
				name = scursor.getString(scursor
						.getColumnIndex("url"));
				if (delString.equals(name)) {
					id = scursor.getString(scursor
							.getColumnIndex("_id"));
					getContentResolver().delete(uriToDel,
							"_id=" + id, null);
					scursor.close();
					return;
				}
			} while (scursor.moveToNext());
		}
		scursor.close();
	}

	/**
	 * Searching also removes the first bookmark with an equal URL, which changeBookmarkStatus
	 * relies on to unbookmark; returns whether one was found.
	 */
	private boolean checkExistingElement(String Url) {
		ListIterator<Link> listIterator = Global.bookmarkStack.listIterator();
		Link blink = null;
		boolean found = false;
		while (!found && listIterator.hasNext()) {
			blink = listIterator.next();
			if (blink.getUrl().equals(Url)) {
				listIterator.remove();
				found = true;
			}
		}
		return found;
	}

	/**
	 * Draws the Picture into an ARGB bitmap at its intrinsic size, stretches it to the full screen
	 * size and keeps it in nBitmap; a null picture returns null. For example, a 980x3000 picture
	 * on a 720x1280 screen becomes 720x1280, so the aspect ratio is not kept.
	 */
	private Bitmap pictureDrawable2Bitmap(Picture picture) {
		Bitmap bitmap = null;

		if (picture != null) {
			PictureDrawable drawable = new PictureDrawable(picture);

			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawPicture(drawable.getPicture());

			height = this.getResources().getDisplayMetrics().heightPixels;
			width = this.getResources().getDisplayMetrics().widthPixels;

			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
			nBitmap = bitmap;
		}

		return bitmap;
	}

	/**
	 * Runs on every pause, including trips to history, settings or bookmarks, so a thumbnail is
	 * written each time this activity leaves the screen.
	 */
	protected void onPause() {
		
				updateScreen();
				webview.stopLoading();
				super.onPause();
	}

	@SuppressLint("NewApi")
	public void updateScreen() {
		// The bitmap is 75% of the WebView's width and 85% of its height, and draw() paints at
		// full size, so only the top-left region is kept (a crop, not a scale). For example,
		// 1080x1600 gives an 810x1360 image. A WebView that is not laid out yet gives a zero size,
		// which createBitmap rejects.
		int width = (int)(webview.getWidth() * 0.75);
		int height = (int)(webview.getHeight() * 0.85);

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(bitmap);
		webview.draw(c);

		// Must name the same file that saveImage writes; removing it from the image loader's disk
		// cache makes later displays read the new thumbnail instead of an old cached copy.
		String bitmapUriString = "file://" + Environment.getExternalStorageDirectory() + "/Android/data/zBrowser"
				+ "/" + "image_" + Global.ActiveTab + ".jpg";
		
		DiskCacheUtils.removeFromCache(bitmapUriString, ImageLoader.getInstance()
                .getDiscCache());  
		
		
		saveImage(Global.ActiveTab, bitmap);
	}

	/**
	 * Writes <external storage>/Android/data/zBrowser/image_<tag>.jpg at JPEG quality 90,
	 * replacing any existing file. The directory is not created here, and errors are only printed.
	 */
	void saveImage(String tag, Bitmap myBitmap) {
		String fname = "";
		String ExternalStorageDirectoryPath = Environment
				.getExternalStorageDirectory().toString();
		String path = ExternalStorageDirectoryPath + "/Android/data";
		File root = new File(path);
		File myDir = new File(root + "/zBrowser");
		fname = "image_" + tag + ".jpg";
		File file = new File(myDir, fname);
		if (file.exists())
			file.delete();
		// try-with-resources closes the stream even when compress or flush throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
