package net.cydetia;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Makes Robolectric's WebView act as a device's where the app relies on it: getZoomControls()
 * returns a View, which NLIAwidget.initialization() adds to the content frame, and a
 * "javascript:" URL runs in the current page and leaves its URL as it is, as does a null one.
 */
@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
	@Implementation
	protected View getZoomControls() {
		return new View(RuntimeEnvironment.getApplication());
	}

	@Implementation
	protected void loadUrl(String url) {
		if (url != null && !url.startsWith("javascript:")) {
			super.loadUrl(url);
		}
	}
}
