/*
 * Tests starting the browser. A plain launch opens tab 1 on HOME, and a VIEW intent at launch
 * loads its URL. A VIEW intent that arrives while the browser runs opens tab 2. History and
 * bookmarks are there again, without duplicates, after the activity is destroyed and launched
 * anew.
 */
package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.norvetra.zbrowser.R;

import org.junit.Test;

public class LaunchTest extends BrowserTestBase {
	@Test
	public void launchOpensTabOneOnTheHomePage() {
		launch();
		assertEquals("1", main.getTabHost().getCurrentTabTag());
		assertEquals(HOME, engine().getLastLoadedUrl());
		loadPage();
		assertEquals("1", ((TextView) view(R.id.totalTabCount)).getText().toString());
		assertEquals(HOME, ((TextView) view(R.id.mainUrlEdit)).getText().toString());
	}

	@Test
	public void viewIntentAtLaunchLoadsItsUrl() {
		launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/a")));
		assertEquals("http://link.example/a", engine().getLastLoadedUrl());
	}

	@Test
	public void viewIntentWhileRunningOpensANewTab() {
		launch();
		loadPage();
		// newIntent hands the VIEW intent to the running activity, which adds a new tab and makes
		// it current.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://link.example/b")));
		assertEquals("2", main.getTabHost().getCurrentTabTag());
		assertEquals("http://link.example/b", engine().getLastLoadedUrl());
		loadPage();
		assertEquals("2", ((TextView) view(R.id.totalTabCount)).getText().toString());
	}

	@Test
	public void historyAndBookmarksOutliveTheBrowser() {
		launch();
		loadPage();
		Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		titleAndIcon("Home", icon);
		view(R.id.mainOkButton).performClick();
		// Stopping stores the lists in the providers, and destroy ends this instance before the
		// second launch.
		controller.pause().stop();
		controller.destroy();

		launch();
		assertEquals(1, Global.historyStack.size());
		assertEquals(HOME, Global.historyStack.get(0).getUrl());
		assertEquals("Home", Global.historyStack.get(0).getTitle());
		assertNotNull(Global.historyStack.get(0).getFavicon());
		assertEquals(HOME, Global.bookmarkStack.get(0).getUrl());
	}

	@Test
	public void aStoredUrlIsUpdatedNotAddedTwice() {
		launch();
		loadPage();
		controller.pause().stop();
		// The title changes while the tab is stopped, so the next stop stores the same URL again;
		// a single row shows it was updated, not inserted twice.
		titleAndIcon("Renamed", null);
		controller.restart().start().stop();
		assertEquals(1, rows(HistoryProvider.CONTENT_URI));
		controller.destroy();
		launch();
		assertEquals("Renamed", Global.historyStack.get(0).getTitle());
	}
}
