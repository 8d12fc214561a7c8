package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garralia.webview.WebBrowserMain;
import com.norvetra.zbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the browser on this host (README): launches WebBrowserMain in Robolectric, as the
 * launcher would, and prints what its first tab loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartBrowser {
	@Test
	public void start() {
		WebBrowserMain main = Robolectric.buildActivity(WebBrowserMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		WebView page = (WebView) main.getCurrentActivity().findViewById(R.id.mainWebKit);
		String loaded = shadowOf(page).getLastLoadedUrl();
		// The engine's part: the page starts loading, as a real WebView reports it.
		shadowOf(page).getWebViewClient().onPageStarted(page, loaded, null);
		TextView count = (TextView) main.getCurrentActivity().findViewById(R.id.totalTabCount);
		System.out.println("Tab " + main.getTabHost().getCurrentTabTag() + " loaded " + loaded
				+ "; address field: " + ((TextView) main.getCurrentActivity().findViewById(R.id.mainUrlEdit)).getText()
				+ "; open tabs: " + count.getText());
	}
}
