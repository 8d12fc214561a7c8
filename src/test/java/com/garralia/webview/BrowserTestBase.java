package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvetra.zbrowser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.function.BooleanSupplier;

/** Starts the browser as the launcher does and plays the WebView engine's part for a page. */
@RunWith(RobolectricTestRunner.class)
public abstract class BrowserTestBase {
	static final String HOME = "http://www.browser-home.example/";

	ActivityController<WebBrowserMain> controller;
	WebBrowserMain main;

	/** The process-wide state a fresh process starts with. */
	@Before
	public void freshProcess() {
		Global.private_mode = false;
		Global.firstLogin = true;
		Global.currentUrl = "";
	}

	@After
	public void stopImageLoader() {
		ImageLoader.getInstance().destroy();
	}

	WebBrowserMain launch(Intent intent) {
		controller = Robolectric.buildActivity(WebBrowserMain.class, intent).setup();
		main = controller.get();
		idle();
		return main;
	}

	WebBrowserMain launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	WebViewMainActivity tab() {
		return (WebViewMainActivity) main.getCurrentActivity();
	}

	<T extends View> T view(int id) {
		return tab().findViewById(id);
	}

	WebView page() {
		return view(R.id.mainWebKit);
	}

	ShadowWebView engine() {
		return shadowOf(page());
	}

	/** The engine loads the URL the tab asked for last: page started, then finished. */
	String loadPage() {
		String url = engine().getLastLoadedUrl();
		engine().pushEntryToHistory(url);
		shows(url);
		return url;
	}

	/** The engine reports the page at url, as after a load or a step back or forward. */
	void shows(String url) {
		engine().getWebViewClient().onPageStarted(page(), url, null);
		engine().getWebViewClient().onPageFinished(page(), url);
	}

	/** The tab asks for the URL, then the engine loads it. */
	String visit(String url) {
		page().loadUrl(url);
		return loadPage();
	}

	/** The page's title and favicon arrive. */
	void titleAndIcon(String title, Bitmap icon) {
		engine().setFavicon(icon);
		engine().getWebChromeClient().onReceivedTitle(page(), title);
		engine().getWebChromeClient().onReceivedIcon(page(), icon);
	}

	/** The tab is shown again, as after a screen that it started closes. */
	void backToTab() {
		idle();
		controller.pause().resume();
	}

	Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The screen that the app started last comes up. */
	<T extends Activity> T started(Class<T> screen) {
		Intent started = nextStarted();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		T shown = Robolectric.buildActivity(screen, started).setup().get();
		idle();
		return shown;
	}

	static int rows(Uri provider) {
		Cursor rows = RuntimeEnvironment.getApplication().getContentResolver().query(provider, null, null, null, null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Work done off the main thread (image loader, list filter) reports back through the main looper. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
	}
}
