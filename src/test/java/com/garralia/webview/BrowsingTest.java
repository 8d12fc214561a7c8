/*
 * Tests a single tab as the user browses: the address screen, page start and finish, history,
 * private mode, failed pages, back, forward and refresh, the menu, sharing, audio links and going
 * offline. Each test launches the browser and plays the engine's callbacks through the
 * BrowserTestBase helpers. It then checks the tab's views, their drawables and the process-wide
 * lists in Global.
 */
package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowsingTest extends BrowserTestBase {
	/**
	 * A touch-down on the address field is enough to open the address screen instead of editing
	 * the field in place.
	 */
	private WebHistory openAddressScreen() {
		((EditText) view(R.id.mainUrlEdit)).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return started(WebHistory.class);
	}

	@Test
	public void goLoadsTheTypedAddress() {
		launch();
		loadPage();
		WebHistory address = openAddressScreen();
		EditText typed = address.findViewById(R.id.webhisSearchEdit);
		Button go = address.findViewById(R.id.webhisCancelButton);
		// The address screen starts out with the current URL, so the button offers Go; emptying
		// the field turns it into Cancel.
		assertEquals(HOME, typed.getText().toString());
		assertEquals("Go", go.getText().toString());
		typed.setText("");
		assertEquals("Cancel", go.getText().toString());
		typed.setText("  news.example/today ");
		assertEquals("Go", go.getText().toString());
		go.performClick();
		assertTrue(address.isFinishing());
		// The chosen address reaches the engine only once the tab shows again, so the check comes
		// after backToTab.
		backToTab();
		assertEquals("http://news.example/today", engine().getLastLoadedUrl());
	}

	@Test
	public void cancelOnAnEmptyFieldLoadsNothing() {
		launch();
		loadPage();
		// The engine moves to a followed link without loadUrl, so the last loaded URL stays HOME
		// and any reload caused by Cancel would show up as a change.
		engine().pushEntryToHistory("http://home.example/followed-link");
		shows("http://home.example/followed-link");
		WebHistory address = openAddressScreen();
		((EditText) address.findViewById(R.id.webhisSearchEdit)).setText("");
		address.findViewById(R.id.webhisCancelButton).performClick();
		backToTab();
		assertEquals(HOME, engine().getLastLoadedUrl());
		// The field still shows the followed link, so Cancel neither reloaded the page nor cleared
		// the field.
		assertEquals("http://home.example/followed-link", ((TextView) view(R.id.mainUrlEdit)).getText().toString());
	}

	@Test
	public void pageStartAndFinishUpdateTheTabAndHistory() {
		launch();
		ImageButton refresh = view(R.id.mainRefreshButton);
		// A page start alone updates the address field, the tab count and the star and refresh
		// icons, but adds nothing to history.
		engine().getWebViewClient().onPageStarted(page(), HOME, null);
		assertEquals(HOME, ((TextView) view(R.id.mainUrlEdit)).getText().toString());
		assertEquals("1", Global.webviewlist.get(0).getTag());
		assertEquals("1", ((TextView) view(R.id.totalTabCount)).getText().toString());
		assertEquals(R.drawable.ic_favorite, resId(((ImageButton) view(R.id.mainOkButton)).getDrawable()));
		assertEquals(R.drawable.ic_stop, resId(refresh.getDrawable()));
		assertTrue(Global.historyStack.isEmpty());

		// Finishing the page adds it to history and turns the stop icon back into refresh.
		engine().getWebViewClient().onPageFinished(page(), HOME);
		assertEquals(R.drawable.ic_refresh, resId(refresh.getDrawable()));
		assertEquals(HOME, Global.historyStack.get(0).getUrl());
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The title and icon go both to the newest history entry and to the tab's entry in
		// webviewlist, which stays one entry long.
		titleAndIcon("Home page", icon);
		assertEquals("Home page", Global.historyStack.get(0).getTitle());
		assertSame(icon, Global.historyStack.get(0).getFavicon());
		assertEquals("Home page", Global.webviewlist.get(0).getTitle());
		assertSame(icon, Global.webviewlist.get(0).getFavicon());
		assertEquals(1, Global.webviewlist.size());
	}

	@Test
	public void historyKeepsEachUrlOnceLatestFirst() {
		launch();
		loadPage();
		visit("http://a.example/");
		// Returning to HOME moves its entry to the front instead of adding a second one, so three
		// visits give two entries: HOME, then a.example.
		visit(HOME);
		assertEquals(2, Global.historyStack.size());
		assertEquals(HOME, Global.historyStack.get(0).getUrl());
		assertEquals("http://a.example/", Global.historyStack.get(1).getUrl());
	}

	@Test
	public void privateModeKeepsNoHistoryNorFavicons() {
		launch();
		loadPage();
		Button privateButton = view(R.id.privatgeButton);
		privateButton.performClick();
		assertTrue(Global.private_mode);
		assertEquals(R.drawable.ic_menu_private_on, resId(privateButton.getCompoundDrawables()[1]));
		// While private, the arriving favicon is not stored on the HOME entry and secret.example
		// is not added, so history stays at one entry with no favicon.
		titleAndIcon("Home", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		visit("http://secret.example/");
		assertEquals(1, Global.historyStack.size());
		assertNull(Global.historyStack.get(0).getFavicon());

		privateButton.performClick();
		assertFalse(Global.private_mode);
		assertEquals(R.drawable.ic_menu_private, resId(privateButton.getCompoundDrawables()[1]));
		// With private mode off again, a new visit is recorded again at the front.
		visit("http://open.example/");
		assertEquals("http://open.example/", Global.historyStack.get(0).getUrl());
	}

	@Test
	public void aPageThatFailedIsNotSaved() {
		launch();
		loadPage();
		page().loadUrl("http://broken.example/");
		// The error comes before the engine finishes the page, so the later finish for
		// broken.example must not add it; only HOME remains.
		engine().getWebViewClient().onReceivedError(page(), -2, "host lookup", "http://broken.example/");
		loadPage();
		assertEquals(1, Global.historyStack.size());
	}

	@Test
	public void backForwardRefreshAndTheBackKey() {
		launch();
		loadPage();
		visit("http://a.example/");
		ImageButton back = view(R.id.backButton);
		ImageButton forward = view(R.id.forwordButton);
		// With one page behind, back is enabled with its on icon, while forward is disabled with
		// the plain icon.
		assertTrue(back.isEnabled());
		assertEquals(R.drawable.ic_toolbar_back_on, resId(back.getDrawable()));
		assertFalse(forward.isEnabled());
		assertEquals(R.drawable.ic_toolbar_forward, resId(forward.getDrawable()));

		back.performClick();
		// goBack alone fires no client callbacks here, so shows reports the page and lets the tab
		// update its buttons.
		shows(page().getUrl());
		assertEquals(HOME, page().getUrl());
		assertFalse(back.isEnabled());
		assertTrue(forward.isEnabled());
		assertEquals(R.drawable.ic_toolbar_forward_on, resId(forward.getDrawable()));
		forward.performClick();
		assertEquals("http://a.example/", page().getUrl());

		ImageButton refresh = view(R.id.mainRefreshButton);
		// Refresh reloads the current URL and shows the stop icon; a second tap while the page is
		// loading stops it and shows refresh again.
		refresh.performClick();
		assertEquals("http://a.example/", engine().getLastLoadedUrl());
		assertEquals(R.drawable.ic_stop, resId(refresh.getDrawable()));
		engine().getWebViewClient().onPageStarted(page(), "http://a.example/", null);
		refresh.performClick();
		assertEquals(R.drawable.ic_refresh, resId(refresh.getDrawable()));

		// The back key steps back in the page's history while there is one, instead of closing the
		// tab.
		tab().onBackPressed();
		assertEquals(HOME, page().getUrl());
		assertFalse(tab().isFinishing());
	}

	@Test
	public void menuNightShareAndAudioLinks() {
		launch();
		loadPage();
		View menu = view(R.id.mainPopupMenu);
		// The menu button toggles the popup between visible and gone.
		view(R.id.menuButton).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		view(R.id.menuButton).performClick();
		assertEquals(View.GONE, menu.getVisibility());

		Button night = view(R.id.nightButton);
		night.performClick();
		assertEquals(View.VISIBLE, view(R.id.nightFog).getVisibility());
		assertEquals(R.drawable.ic_menu_night_on, resId(night.getCompoundDrawables()[1]));
		night.performClick();
		assertEquals(View.GONE, view(R.id.nightFog).getVisibility());
		assertEquals(R.drawable.ic_menu_night, resId(night.getCompoundDrawables()[1]));

		// Share wraps an ACTION_SEND text/plain intent that carries the current URL in a chooser.
		view(R.id.shareButton).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(HOME, send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// Returning true keeps the WebView from loading the link itself. The mp3 link starts an
		// ACTION_VIEW player intent typed audio/mpeg, and aac is taken too, but an html link is
		// left to the page.
		assertTrue(engine().getWebViewClient().shouldOverrideUrlLoading(page(), "http://m.example/song.mp3"));
		Intent player = nextStarted();
		assertEquals(Intent.ACTION_VIEW, player.getAction());
		assertEquals("audio/mpeg", player.getType());
		assertEquals("http://m.example/song.mp3", player.getDataString());
		assertTrue(engine().getWebViewClient().shouldOverrideUrlLoading(page(), "http://m.example/radio.aac"));
		assertFalse(engine().getWebViewClient().shouldOverrideUrlLoading(page(), "http://m.example/page.html"));
		// With no player installed, the audio link is still kept from the page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(engine().getWebViewClient().shouldOverrideUrlLoading(page(), "http://m.example/song.mp3"));
	}

	@Test
	public void offlineActionsOnlyShowTheNoConnectionDialog() {
		launch();
		loadPage();
		visit("http://a.example/");
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app sees no connection.
		shadowOf(network).setActiveNetworkInfo(null);
		view(R.id.backButton).performClick();
		// Back never reaches the engine; the no-connection dialog is shown instead.
		assertEquals(0, engine().getGoBackInvocations());
		assertEquals(tab().getString(R.string.noconnection),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A page start while offline leaves the address field and the tab list unchanged.
		engine().getWebViewClient().onPageStarted(page(), "http://b.example/", null);
		assertEquals("http://a.example/", ((TextView) view(R.id.mainUrlEdit)).getText().toString());
		assertEquals(1, Global.webviewlist.size());
	}
}
