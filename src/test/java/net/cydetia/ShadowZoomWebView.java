package net.cydetia;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Robolectric's WebView has no zoom controls, where a device's returns a View that
 * NLIAwidget.initialization() adds to the content frame.
 */
@Implements(WebView.class)
public class ShadowZoomWebView extends ShadowWebView {
	@Implementation
	protected View getZoomControls() {
		return new View(org.robolectric.RuntimeEnvironment.getApplication());
	}
}
