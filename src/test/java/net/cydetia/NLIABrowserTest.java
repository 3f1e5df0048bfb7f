/*
 * Starts NLIABrowser under Robolectric with each kind of intent it accepts and checks the URL its
 * WebView was asked to load, the screens it starts and the results it passes on. Most tests go
 * through Screens.browserWith, whose widget and address extras lead onCreate to openAddress.
 * browserWithExtra sets one boolean extra instead, to reach the speak and suggestion branches.
 * Started screens are built from their recorded intents with Screens.next.
 */
package net.cydetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NLIABrowserTest {

	/**
	 * Only the boolean extra is set, with no address, so onCreate takes the branch that the extra
	 * names.
	 */
	private static NLIABrowser browserWithExtra(String extra) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NLIABrowser.class);
		intent.putExtra(extra, true);
		return Robolectric.buildActivity(NLIABrowser.class, intent).setup().get();
	}

	@Test
	public void launcherOpensTheDefaultHomePage() {
		// No extras and no homePage setting, so onCreate loads the default URL of WindowsList.
		NLIABrowser browser = Robolectric.buildActivity(NLIABrowser.class).setup().get();
		assertEquals(WindowsList.getWindowsListObject().getDefaultUrl(), Screens.loadedUrl(browser));
	}

	@Test
	public void webAddressIsLoadedAsGiven() {
		assertEquals("http://www.example.com/a?b=1", Screens.loadedUrl(Screens.browserWith("www.example.com/a?b=1")));
		// The host part "https:" has a colon followed by "/", which matches the scheme pattern, so
		// the URL is kept as given.
		assertEquals("https://localhost:8443/", Screens.loadedUrl(Screens.browserWith("https://localhost:8443/")));
		assertEquals("http://localhost:8080/x", Screens.loadedUrl(Screens.browserWith("localhost:8080/x")));
	}

	@Test
	public void nativeAddressIsLoadedFromTheConfiguredResolutionServerWithTheLocation() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("server", "resolver.test:8080").commit();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NLIABrowser.class);
		intent.putExtra("widget", true);
		intent.putExtra("address", "네이버/뉴스");
		intent.putExtra("putlatitude", 37.5);
		intent.putExtra("putlongitude", 127.25);
		NLIABrowser browser = Robolectric.buildActivity(NLIABrowser.class, intent).setup().get();

		// The host 네이버 has no dot or colon, so the whole address, slash included, is encoded as
		// UTF-8 (the slash as %2F), followed by the latitude and longitude extras.
		assertEquals("http://resolver.test:8080/resolve?nlia=%EB%84%A4%EC%9D%B4%EB%B2%84%2F%EB%89%B4%EC%8A%A4&lat=37.5&lng=127.25",
				Screens.loadedUrl(browser));
		assertEquals(View.VISIBLE, Screens.webView(browser).getVisibility());
		assertEquals(View.INVISIBLE, browser.findViewById(R.id.suggestionList).getVisibility());
	}

	@Test
	public void nativeAddressUsesTheFirstServerWhenNoneIsSet() {
		// With no server setting, the first entry of serverValue is used.
		assertTrue(Screens.loadedUrl(Screens.browserWith("다음")).startsWith("http://resolve.kr.example/resolve?nlia="));
	}

	@Test
	public void widgetSpeakStartsTheRecognizer() {
		// Registers a recognizer for ACTION_RECOGNIZE_SPEECH, so the speak button that onCreate
		// clicks has a recognizer to start.
		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "speech.test";
		recognizer.activityInfo.name = "speech.test.Recognizer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);

		NLIABrowser browser = browserWithExtra("widgetspeak");
		ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());

		// The recognized address opens in a new browser.
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("다음")));
		// Returns the heard text to onActivityResult, which starts another browser whose address
		// extra ends with a slash.
		shadowOf(browser).receiveResult(started.intent, Activity.RESULT_OK, heard);
		assertEquals("다음/", shadowOf(browser).getNextStartedActivity().getStringExtra("address"));
	}

	@Test
	public void widgetSuggestionShowsTheStoredNames() {
		ListView suggestions = (ListView) browserWithExtra("widgetsuggestion").findViewById(R.id.suggestionList);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		// Seven names are stored at first; the same count appears in NLIAwidgetTest.
		assertEquals(7, suggestions.getAdapter().getCount());
	}

	@Test
	public void menuItemsStartTheirScreensAndForwardGoesForward() {
		NLIABrowser browser = Screens.browserWith("www.example.com");

		shadowOf(browser).clickMenuItem(R.id.bookmark);
		Bookmark bookmark = Screens.next(browser, Bookmark.class);
		assertEquals("http://www.example.com", bookmark.getIntent().getStringExtra("url"));

		// Stores the WebView in the current window slot before ActiveWindowsPage is started.
		shadowOf(browser).clickMenuItem(R.id.windows);
		Screens.next(browser, ActiveWindowsPage.class);

		shadowOf(browser).clickMenuItem(R.id.setting);
		NLIAPreferences preferences = Screens.next(browser, NLIAPreferences.class);
		assertNotNull(preferences.findPreference("server"));

		// Two history entries and a step back, so goforward has one page to return to.
		shadowOf(Screens.webView(browser)).pushEntryToHistory("http://www.example.com");
		shadowOf(Screens.webView(browser)).pushEntryToHistory("http://www.example.com/next");
		Screens.webView(browser).goBack();
		shadowOf(browser).clickMenuItem(R.id.goforward);
		assertEquals("http://www.example.com/next", Screens.webView(browser).getUrl());
	}

	@Test
	public void fullScreenVideoStartsVideoAndBackReportsTheViewHidden() {
		NLIABrowser browser = Screens.browserWith("www.example.com");
		// A frame holding a focused VideoView, the kind of custom view a page passes when it goes
		// full screen.
		FrameLayout frame = new FrameLayout(browser);
		VideoView videoView = new VideoView(browser);
		frame.addView(videoView);
		videoView.requestFocus();
		final boolean[] hidden = new boolean[1];
		// onShowCustomView keeps the view and callback in NLIABrowser's static fields and starts
		// Video, which shows them.
		shadowOf(Screens.webView(browser)).getWebChromeClient().onShowCustomView(frame, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden[0] = true;
			}
		});

		Video video = Screens.next(browser, Video.class);
		// Back on the video view must call onCustomViewHidden and finish Video.
		videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hidden[0]);
		assertTrue(video.isFinishing());
	}

	@Test
	public void speakAndSuggestionShortcutsOpenTheBrowserWithTheirExtras() {
		// Each shortcut starts the browser with its own extra and then finishes, leaving only the
		// browser.
		Activity speak = Robolectric.buildActivity(NLIAspeak.class).setup().get();
		Intent started = shadowOf(speak).getNextStartedActivity();
		assertEquals(NLIABrowser.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("widgetspeak", false));
		assertTrue(speak.isFinishing());

		Activity suggestion = Robolectric.buildActivity(NLIAsuggestion.class).setup().get();
		started = shadowOf(suggestion).getNextStartedActivity();
		assertEquals(NLIABrowser.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("widgetsuggestion", false));
		assertTrue(suggestion.isFinishing());
	}
}
