package net.cydetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Moves between screens the way the app does: each one is built from the intent that started it. */
final class Screens {

	static NLIABrowser browserWith(String address) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NLIABrowser.class);
		intent.putExtra("widget", true);
		intent.putExtra("address", address);
		return Robolectric.buildActivity(NLIABrowser.class, intent).setup().get();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the result of a screen that the browser started for a result back to it. */
	static void returnTo(NLIABrowser browser, Activity from) {
		Intent request = shadowOf(browser).getNextStartedActivityForResult().intent;
		shadowOf(browser).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView1);
	}

	static String loadedUrl(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}
}
