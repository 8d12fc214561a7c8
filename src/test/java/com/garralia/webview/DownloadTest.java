/*
 * Tests the question shown when a page starts a download. OK fetches the file from a local HTTP
 * server and saves it on external storage. Cancel fetches nothing, and with no SD card the app
 * reports that and fetches nothing. The server counts its requests, so a test can prove that no
 * fetch happened.
 */
package com.garralia.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;

import com.norvetra.zbrowser.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTest extends BrowserTestBase {
	private HttpServer server;
	/**
	 * The count is atomic because the server's handler runs on its own thread while the test reads
	 * it.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	private String fileUrl;

	@Before
	public void serveAFile() throws Exception {
		// Port 0 lets the system pick a free loopback port, so fileUrl is built from the port
		// actually bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/files/notes.txt", exchange -> {
			requests.incrementAndGet();
			byte[] body = "notes served here".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		fileUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/files/notes.txt";
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/** The page starts a download and the user answers the question with the given button. */
	private AlertDialog download(int answer) throws InterruptedException {
		launch();
		loadPage();
		// The length 17 matches the 17 bytes of "notes served here".
		engine().getDownloadListener().onDownloadStart(fileUrl, "agent", "", "text/plain", 17);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab().getString(R.string.question), shadowOf(ask).getMessage().toString());
		ask.getButton(answer).performClick();
		idle();
		// The fetch runs off the main thread, so after OK the loop waits up to 200 times 20 ms,
		// about 4 s, for a new dialog to replace the question. After Cancel, the question itself
		// is returned.
		for (int i = 0; i < 200 && answer == AlertDialog.BUTTON_POSITIVE && ShadowAlertDialog.getLatestAlertDialog() == ask; i++) {
			Thread.sleep(20);
			idle();
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void okSavesTheFileAndShowsItsPath() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog result = download(AlertDialog.BUTTON_POSITIVE);
		// The file lands in webviewdemo on external storage, under the last path segment of the
		// URL.
		File saved = new File(Environment.getExternalStorageDirectory(), "webviewdemo/notes.txt");
		assertEquals(tab().getString(R.string.result) + saved.getAbsolutePath(), message(result));
		assertEquals("notes served here", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
	}

	@Test
	public void cancelFetchesNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog ask = download(AlertDialog.BUTTON_NEGATIVE);
		// Cancel closes the question without contacting the server.
		assertFalse(ask.isShowing());
		assertEquals(0, requests.get());
	}

	@Test
	public void withoutAnSdCardNothingIsFetched() throws Exception {
		// With storage removed, OK gives the nosd message and no request reaches the server.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AlertDialog result = download(AlertDialog.BUTTON_POSITIVE);
		assertEquals(tab().getString(R.string.nosd), message(result));
		assertEquals(0, requests.get());
	}
}
