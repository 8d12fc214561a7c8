/*
 * Tests the screens the tab opens: the bookmark star, the address screen with its history and
 * bookmark lists and its text filter, the history and bookmark screens, and settings with
 * delete-history and about. A tapped row returns its URL, which the tab loads once backToTab
 * resumes it.
 */
package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ScreensTest extends BrowserTestBase {
	/**
	 * Clicks the button, checks that this exact screen was started, then brings that screen up.
	 */
	private <T extends Activity> T open(int button, Class<T> screen) {
		view(button).performClick();
		return started(screen);
	}

	private static String rowUrl(ListView list, int position) {
		// A null convertView makes the adapter inflate a new row, so the text read belongs to that
		// position alone.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.hisItemUrl)).getText().toString();
	}

	@Test
	public void starAddsThenRemovesTheBookmarkAndItsRow() {
		launch();
		loadPage();
		ImageButton star = view(R.id.mainOkButton);
		// The star adds the current page at the front of the bookmarks and turns on, while the
		// provider row is written only when the tab stops.
		star.performClick();
		assertEquals(HOME, Global.bookmarkStack.get(0).getUrl());
		assertEquals(R.drawable.ic_favorite_on, resId(star.getDrawable()));
		controller.pause().stop();
		assertEquals(1, rows(BookmarkProvider.CONTENT_URI));
		controller.restart().start().resume();

		// A second tap removes both the bookmark and its provider row at once, with no stop
		// needed.
		star.performClick();
		assertTrue(Global.bookmarkStack.isEmpty());
		assertEquals(0, rows(BookmarkProvider.CONTENT_URI));
		assertEquals(R.drawable.ic_favorite, resId(star.getDrawable()));
	}

	@Test
	public void noBookmarkInPrivateModeNorForAFailedPage() {
		launch();
		loadPage();
		view(R.id.privatgeButton).performClick();
		// In private mode the star shows a toast and adds nothing.
		view(R.id.mainOkButton).performClick();
		assertEquals("Action is denied! Browser in private mode", ShadowToast.getTextOfLatestToast());
		view(R.id.privatgeButton).performClick();
		// After an error on the current page, the star adds nothing either, even with private mode
		// off.
		engine().getWebViewClient().onReceivedError(page(), -2, "host lookup", HOME);
		view(R.id.mainOkButton).performClick();
		assertTrue(Global.bookmarkStack.isEmpty());
	}

	@Test
	public void addressScreenSwitchesListsAndLoadsATappedRow() throws InterruptedException {
		launch();
		loadPage();
		visit("http://a.example/");
		view(R.id.mainOkButton).performClick();
		visit("http://b.example/");
		WebHistory address = Robolectric.buildActivity(WebHistory.class).setup().get();
		ListView list = address.findViewById(R.id.webhisListView);
		// Three pages were visited and one was bookmarked, so the history list has three rows and
		// the bookmark list has one.
		assertEquals(3, list.getAdapter().getCount());
		address.findViewById(R.id.SearchBookmarkButton).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("http://a.example/", rowUrl(list, 0));
		address.findViewById(R.id.SearchHistoryButton).performClick();
		// History is latest first (b.example, a.example, HOME), so row 2 is HOME.
		assertEquals("http://b.example/", rowUrl(list, 0));

		shadowOf(list).performItemClick(2);
		assertTrue(address.isFinishing());
		backToTab();
		assertEquals(HOME, engine().getLastLoadedUrl());

		// The list's text filter narrows the rows shown, not the stored history.
		WebHistory filtering = Robolectric.buildActivity(WebHistory.class).setup().get();
		ListView filtered = filtering.findViewById(R.id.webhisListView);
		// The filter runs off the main thread, so the count is polled until it narrows to the one
		// matching row.
		filtered.setFilterText("a.example");
		await(() -> filtered.getAdapter().getCount() == 1);
		assertEquals("http://a.example/", rowUrl(filtered, 0));
		filtering.onBackPressed();
		assertEquals(3, Global.historyStack.size());
	}

	@Test
	public void historyScreenLoadsATappedEntry() {
		launch();
		loadPage();
		visit("http://a.example/");
		HistoryActivity history = open(R.id.historyButton, HistoryActivity.class);
		ListView list = history.findViewById(R.id.historyActivityView);
		assertEquals(2, list.getAdapter().getCount());
		// Latest first, so HOME is the second row, after a.example.
		assertEquals(HOME, rowUrl(list, 1));
		shadowOf(list).performItemClick(1);
		assertTrue(history.isFinishing());
		backToTab();
		assertEquals(HOME, engine().getLastLoadedUrl());
	}

	@Test
	public void bookmarkScreenListsBookmarksAndBackLoadsNothing() {
		launch();
		loadPage();
		view(R.id.mainOkButton).performClick();
		visit("http://a.example/");
		BookmarkActivity bookmarks = open(R.id.BookmarkButton, BookmarkActivity.class);
		ListView list = bookmarks.findViewById(R.id.bookmarkActivityView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(HOME, rowUrl(list, 0));
		bookmarks.findViewById(R.id.bookmarkBackButton).performClick();
		assertTrue(bookmarks.isFinishing());
		backToTab();
		// Closing with back leaves the last loaded URL at a.example.
		assertEquals("http://a.example/", engine().getLastLoadedUrl());
	}

	@Test
	public void settingsDeleteHistoryAndShowAbout() {
		launch();
		loadPage();
		// A stop and restart first stores the history row, so deleting has a provider row to
		// remove.
		controller.pause().stop();
		controller.restart().start().resume();
		SettingActivity settings = open(R.id.settingButton, SettingActivity.class);
		ListView list = settings.findViewById(R.id.settingActivityView);
		// Row 0 asks for confirmation, and OK clears both the in-memory history and the provider
		// table.
		shadowOf(list).performItemClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(Global.historyStack.isEmpty());
		assertEquals(0, rows(HistoryProvider.CONTENT_URI));

		// Row 1 opens the about screen, whose back button closes it.
		shadowOf(list).performItemClick(1);
		AboutActivity aboutScreen = started(AboutActivity.class);
		aboutScreen.findViewById(R.id.aboutbackButton).performClick();
		assertTrue(aboutScreen.isFinishing());
		settings.findViewById(R.id.setbackButton).performClick();
		assertTrue(settings.isFinishing());
	}
}
