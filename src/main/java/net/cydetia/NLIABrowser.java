package net.cydetia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The browser: the address-input screen with the page it opens, its options menu, windows,
 * bookmarks, settings and the full-screen video view.
 */
public class NLIABrowser extends NLIAwidget {

	private static final int REQUEST_WINDOWS = 2;

	/**
	 * The custom view and its callback from onShowCustomView, which Video shows and reports
	 * hidden.
	 */
	public static View video;
	public static WebChromeClient.CustomViewCallback mViewCallback;

	private WebView webView;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		webView = (WebView) findViewById(R.id.webView1);
		final ProgressBar progressbar = (ProgressBar) findViewById(R.id.progress_webpage);

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				progressbar.setProgress(progress);
			}

			public void onShowCustomView(View view, CustomViewCallback callback) {
				video = view;
				mViewCallback = callback;
				startActivity(new Intent(NLIABrowser.this, Video.class));
			}
		});

		Intent intent = getIntent();
		if (intent.getBooleanExtra("widget", false)) {
			openAddress(intent.getStringExtra("address"));
		} else if (intent.getBooleanExtra("widgetspeak", false)) {
			// The speak button has no listener where no recognizer exists.
			findViewById(R.id.speak_button).performClick();
		} else if (intent.getBooleanExtra("widgetsuggestion", false)) {
			historyNLIA();
		} else {
			String home = PreferenceManager.getDefaultSharedPreferences(this).getString("homePage", "");
			showPage(home.length() == 0 ? WindowsList.getWindowsListObject().getDefaultUrl() : home);
		}
	}

	/**
	 * A web address (a "." or ":" before the first "/") is loaded as it is, with http:// where it
	 * has no scheme. Any other address is a native-language one, resolved by the server that the
	 * "server" setting names.
	 */
	private void openAddress(String address) {
		((UrlText) findViewById(R.id.url_field)).setText(address);
		int slash = address.indexOf('/');
		String host = slash < 0 ? address : address.substring(0, slash);
		String url = address;
		if (host.contains(".") || host.contains(":")) {
			// A scheme is letters and a colon not followed by a port number.
			if (!address.matches("[A-Za-z][A-Za-z0-9+.-]*:[^0-9].*")) {
				url = "http://" + address;
			}
		} else {
			insertDatabaseSuggestion(address);
			String server = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("server", getResources().getStringArray(R.array.serverValue)[0]);
			try {
				url = "http://" + server + "/resolve?nlia=" + URLEncoder.encode(address, "UTF-8")
						+ "&lat=" + getIntent().getDoubleExtra("putlatitude", 0)
						+ "&lng=" + getIntent().getDoubleExtra("putlongitude", 0);
			} catch (UnsupportedEncodingException e) {
			}
		}
		showPage(url);
	}

	private void showPage(String url) {
		webView.loadUrl(url);
		webView.setVisibility(View.VISIBLE);
		findViewById(R.id.suggestionList).setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.goforward) {
			webView.goForward();
		} else if (id == R.id.bookmark) {
			// Bookmark answers with the picked url, which NLIAwidget.onActivityResult loads.
			Intent i = new Intent(this, Bookmark.class);
			i.putExtra("title", webView.getTitle());
			i.putExtra("url", webView.getUrl());
			startActivityForResult(i, 0);
		} else if (id == R.id.windows) {
			WindowsList windows = WindowsList.getWindowsListObject();
			windows.setWindowsListatIndex(windows.getWindowsPosition(), webView);
			startActivityForResult(new Intent(this, ActiveWindowsPage.class), REQUEST_WINDOWS);
		} else if (id == R.id.setting) {
			startActivity(new Intent(this, NLIAPreferences.class));
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * ActiveWindowsPage answers RESULT_OK for a slot tapped or a window added, and leaves that
	 * choice in the PAGE_MODE preferences. Back answers nothing: the browser stays on its page,
	 * unless its own window was closed; then it shows the window that took its place.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WINDOWS) {
			SharedPreferences pageMode = getSharedPreferences("PAGE_MODE", MODE_PRIVATE);
			WindowsList windows = WindowsList.getWindowsListObject();
			String mode = resultCode == RESULT_OK ? pageMode.getString("MODE", "") : "";
			String url = windows.getUrlofIndex(windows.getWindowsPosition());
			if (mode.equals("Window")) {
				windows.setWindowsPosition(pageMode.getInt("INDEX", 0));
				showPage(pageMode.getString("URL", ""));
			} else if (mode.equals("NewWindow")) {
				showPage(url.length() == 0 ? windows.getDefaultUrl() : url);
			} else if (url != null && !url.equals(webView.getUrl())) {
				showPage(url);
			}
		}
	}
}
