package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.view.View;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.ForType;

/**
 * Host stand-ins (Robolectric) for the WebView engine, which this host does not have.
 */
public final class HostWebView {
	/**
	 * Robolectric's WebView records every loadUrl as the page's URL and never takes the size that
	 * its layout gives it; a real one runs a javascript: URL in the page that is shown, staying on
	 * that page, and is as large as laid out.
	 */
	@Implements(WebView.class)
	public static class PageWebView extends ShadowWebView {
		@RealObject
		private WebView page;

		@Implementation
		@Override
		protected void loadUrl(String url) {
			if (!url.startsWith("javascript:")) {
				super.loadUrl(url);
			}
		}

		@Implementation
		protected boolean setFrame(int left, int top, int right, int bottom) {
			return reflector(ViewFrame.class, page).setFrame(left, top, right, bottom);
		}

		@ForType(value = View.class, direct = true)
		interface ViewFrame {
			boolean setFrame(int left, int top, int right, int bottom);
		}
	}

	/**
	 * WebIconDatabase.getInstance() asks the engine and throws under Robolectric: this gives a
	 * database that keeps no icons.
	 */
	@Implements(WebIconDatabase.class)
	public static class NoIconDatabase {
		private static final WebIconDatabase NONE = new WebIconDatabase() {
			public void open(String path) {
			}

			public void close() {
			}

			public void removeAllIcons() {
			}

			public void requestIconForPageUrl(String url, IconListener listener) {
			}

			public void bulkRequestIconForPageUrl(ContentResolver cr, String where, IconListener listener) {
			}

			public void retainIconForPageUrl(String url) {
			}

			public void releaseIconForPageUrl(String url) {
			}
		};

		@Implementation
		protected static WebIconDatabase getInstance() {
			return NONE;
		}
	}
}
