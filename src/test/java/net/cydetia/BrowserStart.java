package net.cydetia;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): opens the launcher activity NLIABrowser under Robolectric with
 * the address given on the command line, and prints the URL that its WebView was asked to load
 * and what the address bar shows. The system property "server" sets the resolution server.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserStart {

	public static void main(String[] args) {
		System.setProperty("address", args.length > 0 ? args[0] : "");
		Result result = JUnitCore.runClasses(BrowserStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		String server = System.getProperty("server", "");
		if (server.length() > 0) {
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("server", server).commit();
		}
		NLIABrowser browser = Screens.browserWith(System.getProperty("address"));
		System.out.println("loaded: " + Screens.loadedUrl(browser));
		System.out.println("address bar: " + ((TextView) browser.findViewById(R.id.url_field)).getText());
	}
}
