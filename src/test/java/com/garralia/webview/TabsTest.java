/*
 * Tests the tab switcher that the main browser activity opens with its tab button. Each test
 * builds two tabs through twoTabs, opens the switcher and works its card views by id: it taps a
 * card, closes a tab by button or swipe, adds a tab, or returns. The tests then check the host's
 * current tab tag, Global.webviewlist and the thumbnail files. firstTab holds the first tab's
 * activity, so the tests can check that switching back reaches that same instance.
 */
package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;

public class TabsTest extends BrowserTestBase {
	/**
	 * Given as the home page's icon, so the Home card's logo gets a drawable that the portrait
	 * test asserts.
	 */
	private final Bitmap homeIcon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
	/**
	 * Set anew by each twoTabs call, so after a relaunch it refers to the new browser's first tab.
	 */
	private WebViewMainActivity firstTab;

	/** Tab 1 on the home page, then tab 2, opened by the home button, on a.example. */
	private void twoTabs() {
		launch();
		loadPage();
		titleAndIcon("Home", homeIcon);
		firstTab = tab();
		// The home button opens a second tab, tagged "2", which loads HOME; loadPage finishes that
		// load before the visit.
		view(R.id.homeButton).performClick();
		idle();
		assertEquals("2", main.getTabHost().getCurrentTabTag());
		assertEquals(HOME, engine().getLastLoadedUrl());
		loadPage();
		visit("http://a.example/");
		titleAndIcon("A", null);
	}

	private WebTabActivity openSwitcher() {
		view(R.id.tabButton).performClick();
		return started(WebTabActivity.class);
	}

	/**
	 * The switcher writes one JPEG per tab tag at this path; the tests check that tab 2's file
	 * exists, then that it is gone once tab 2 is closed.
	 */
	private static File thumbnail(String tag) {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/zBrowser/image_" + tag + ".jpg");
	}

	/**
	 * The card's thumbnail arrives later, so this waits for a drawable; the assertion fails the
	 * test if the wait ended without one.
	 */
	private static void awaitThumbnail(ImageView image) throws InterruptedException {
		await(() -> image.getDrawable() != null);
		assertNotNull(image.getDrawable());
	}

	private static String title(View card) {
		return ((TextView) card.findViewById(R.id.webscreen_title)).getText().toString();
	}

	@Test
	public void portraitSwitcherShowsEachTabAndStacksCards() throws InterruptedException {
		twoTabs();
		WebTabActivity switcher = openSwitcher();
		LinearLayout cards = switcher.findViewById(R.id.webcontentlist);
		assertEquals(2, cards.getChildCount());
		assertEquals("2", ((TextView) switcher.findViewById(R.id.tabWebLogCnt)).getText().toString());
		// Cards run newest first: index 0 is tab 2 ("A") and index 1 is tab 1 ("Home").
		assertEquals("A", title(cards.getChildAt(0)));
		assertEquals("Home", title(cards.getChildAt(1)));
		ImageView logo = cards.getChildAt(1).findViewById(R.id.webscreen_logo);
		assertNotNull(logo.getDrawable());
		assertTrue(thumbnail("2").exists());
		awaitThumbnail(cards.getChildAt(0).findViewById(R.id.webscreen_content));

		// After a scroll of 40 the first card's y equals the scroll offset, which keeps it at the
		// top of the view, while the second card stays at 400.
		switcher.findViewById(R.id.parallaview).scrollTo(0, 40);
		assertEquals(40f, cards.getChildAt(0).getY(), 0f);
		assertEquals(400f, cards.getChildAt(1).getY(), 0f);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeSwitcherShowsEachTabAndStacksCards() throws InterruptedException {
		twoTabs();
		view(R.id.homeButton).performClick();
		idle();
		loadPage();
		WebTabActivity switcher = openSwitcher();
		// Landscape uses the ids ending in 1 and scrolls on x; the extra home-button click makes
		// three tabs.
		LinearLayout cards = switcher.findViewById(R.id.webcontentlist1);
		assertEquals(3, cards.getChildCount());
		assertEquals("3", ((TextView) switcher.findViewById(R.id.tabWebLogCnt1)).getText().toString());
		assertEquals("Home", title(cards.getChildAt(2)));
		awaitThumbnail(cards.getChildAt(0).findViewById(R.id.webscreen_content));

		switcher.findViewById(R.id.parallaview1).scrollTo(40, 0);
		assertEquals(40f, cards.getChildAt(0).getX(), 0f);
		assertEquals(400f, cards.getChildAt(1).getX(), 0f);
	}

	@Test
	public void tappingACardReturnsToThatTab() {
		twoTabs();
		WebTabActivity switcher = openSwitcher();
		// A card's id is its tab's number, so id 1 selects tab "1".
		switcher.findViewById(1).performClick();
		assertTrue(switcher.isFinishing());
		backToTab();
		assertEquals("1", main.getTabHost().getCurrentTabTag());
		assertSame(firstTab, tab());
		assertEquals(HOME, page().getUrl());

		// deleteTab(int) counts positions from tag "1" and keeps the host's own views.
		assertTrue(main.deleteTab(0));
		assertEquals(1, Global.webviewlist.size());
		assertEquals("2", Global.webviewlist.get(0).getTag());
		assertEquals(1, main.getTabHost().getChildCount());
	}

	@Test
	public void closeButtonAndSwipeDeleteTabs() {
		twoTabs();
		WebTabActivity switcher = openSwitcher();
		LinearLayout cards = switcher.findViewById(R.id.webcontentlist);
		// A close button's id is the tab number plus 10000, so 10002 closes tab 2.
		switcher.findViewById(2 + 10000).performClick();
		assertEquals(1, cards.getChildCount());
		assertEquals("1", ((TextView) switcher.findViewById(R.id.tabWebLogCnt)).getText().toString());
		assertEquals(1, Global.webviewlist.size());
		assertEquals("1", Global.webviewlist.get(0).getTag());
		assertFalse(thumbnail("2").exists());

		View card = switcher.findViewById(1);
		// A drag from x 10 to x 200 within 10 ms counts as a swipe and deletes the last card's
		// tab.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 10, 0));
		assertEquals(0, cards.getChildCount());
		assertTrue(Global.webviewlist.isEmpty());
	}

	@Test
	public void plusOpensAHomeTabAndReturnGoesBackToTheActiveTab() {
		twoTabs();
		WebTabActivity switcher = openSwitcher();
		switcher.findViewById(R.id.tabAddButton).performClick();
		assertTrue(switcher.isFinishing());
		idle();
		assertEquals("3", main.getTabHost().getCurrentTabTag());
		assertEquals(HOME, engine().getLastLoadedUrl());
		loadPage();

		switcher = openSwitcher();
		switcher.findViewById(1).performClick();
		backToTab();
		switcher = openSwitcher();
		switcher.findViewById(R.id.tabReturnButton).performClick();
		assertTrue(switcher.isFinishing());
		backToTab();
		assertSame(firstTab, tab());

		// With every tab closed, return ends on a fresh home tab.
		switcher = openSwitcher();
		// Ids 10001 to 10003 close tabs 1, 2 and 3, which leaves no tab open.
		for (int id = 10001; id <= 10003; id++) switcher.findViewById(id).performClick();
		switcher.findViewById(R.id.tabReturnButton).performClick();
		backToTab();
		// The new tab is tagged "4" because tags keep counting past closed tabs.
		assertEquals("4", main.getTabHost().getCurrentTabTag());
		assertEquals(HOME, engine().getLastLoadedUrl());
	}

	@Test
	public void aRelaunchedBrowserSwitchesAmongItsOwnTabs() {
		twoTabs();
		// Destroys the first browser so that the second twoTabs call runs in a new activity.
		controller.pause().stop().destroy();
		twoTabs();
		WebTabActivity switcher = openSwitcher();
		switcher.findViewById(1).performClick();
		backToTab();
		assertSame(firstTab, tab());
	}
}
