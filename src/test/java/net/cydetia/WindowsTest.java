/*
 * Robolectric tests of the browser's window switcher. Each test resets the WindowsList from its
 * static getter to position 0, opens a browser on a start page and may queue more windows. It then
 * opens the switcher from the options menu and clicks slot images, close buttons, the add button
 * or back. The checks cover the list's count and position, slot visibility and titles, and the URL
 * the browser loads once Screens hands control back to it.
 */
package net.cydetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
	/**
	 * Six slot images, so visibleSlots counts the windows shown, up to six.
	 */
	private static final int[] SLOTS = {R.id.ImageView01, R.id.ImageView02, R.id.ImageView03, R.id.ImageView04,
			R.id.ImageView05, R.id.ImageView06};
	private NLIABrowser browser;
	private WindowsList windows;

	@Before
	public void openBrowser() {
		windows = WindowsList.getWindowsListObject();
		// The list is reset before the browser is built, so the browser starts against a freshly
		// initialised list at position 0.
		windows.init();
		windows.setWindowsPosition(0);
		browser = Screens.browserWith("www.example.com");
	}

	/** Adds windows behind the current one, which stays the first. */
	private void addWindows(String... titles) {
		for (String title : titles) {
			windows.addWindowsList(title, "http://" + title.length() + ".example/");
		}
		// Position goes back to 0 so the browser's own window stays current, whatever the adds did
		// to it.
		windows.setWindowsPosition(0);
	}

	private ActiveWindowsPage openWindows() {
		shadowOf(browser).clickMenuItem(R.id.windows);
		// Screens.next fetches the ActiveWindowsPage that the menu click started from the browser.
		return Screens.next(browser, ActiveWindowsPage.class);
	}

	private static int visibleSlots(ActiveWindowsPage page) {
		int visible = 0;
		for (int id : SLOTS) {
			visible += page.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return visible;
	}

	private static String title(ActiveWindowsPage page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void openingShowsOneSlotPerWindowWithPhoneTitlesCut() {
		addWindows("A title longer than fifteen", "Short");
		ActiveWindowsPage page = openWindows();
		// The browser's own window plus the two added ones gives 3.
		assertEquals(3, visibleSlots(page));
		// On the default screen, long titles keep 10 characters ("A title lo") and gain "...".
		assertEquals("A title lo...", title(page, R.id.ViewName02));
		assertEquals("Short", title(page, R.id.ViewName03));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ImageButton01).getVisibility());
	}

	@Test
	@Config(qualifiers = "w900dp-h500dp")
	public void largeScreensCutTitlesLaterAndIndentThem() {
		addWindows("A title longer than fifteen");
		ActiveWindowsPage page = openWindows();
		assertEquals(2, visibleSlots(page));
		// At w900dp a title keeps 15 characters ("A title longer "), gains "..." and is prefixed
		// with a tab and a space.
		assertEquals("\t A title longer ...", title(page, R.id.ViewName02));
	}

	@Test
	public void tappingTheSecondSlotLoadsItsWindow() {
		addWindows("Second");
		ActiveWindowsPage page = openWindows();
		page.findViewById(R.id.ImageView02).performClick();
		Screens.returnTo(browser, page);
		assertEquals("http://6.example/", Screens.loadedUrl(browser));
		// The second slot maps to position 1.
		assertEquals(1, windows.getWindowsPosition());
	}

	@Test
	public void closingASlotRemovesItAndShiftsTheOthers() {
		addWindows("Second", "Third");
		ActiveWindowsPage page = openWindows();
		// Closing the first slot drops the browser's own window, and the rest move up one slot
		// each.
		page.findViewById(R.id.ImageButton01).performClick();
		assertEquals(2, windows.getWindowsCount());
		assertEquals("Second", title(page, R.id.ViewName01));
		assertEquals("Third", title(page, R.id.ViewName02));
		assertEquals(2, visibleSlots(page));

		// The last window has no close button.
		page.findViewById(R.id.ImageButton02).performClick();
		assertEquals(1, visibleSlots(page));
		// With one window left, its close button is GONE.
		assertEquals(View.GONE, page.findViewById(R.id.ImageButton01).getVisibility());
	}

	@Test
	public void closingTheBrowsersOwnWindowAndGoingBackShowsTheWindowInItsPlace() {
		ActiveWindowsPage page = openWindows();
		page.findViewById(R.id.window_add_button).performClick();
		Screens.returnTo(browser, page);
		page = openWindows();
		page.findViewById(R.id.ImageButton02).performClick();
		page.onBackPressed();
		Screens.returnTo(browser, page);
		// Back after the close reloads the original start URL, and only one slot remains.
		assertEquals("http://www.example.com", Screens.loadedUrl(browser));
		assertEquals(1, visibleSlots(openWindows()));
	}

	@Test
	public void backAfterClosingOtherWindowsStaysOnThePageOfTheBrowsersOwn() {
		addWindows("Second", "Third", "Last");
		ActiveWindowsPage page = openWindows();
		page.findViewById(R.id.ImageView03).performClick();
		Screens.returnTo(browser, page);
		Screens.webView(browser).loadUrl("http://5.example/next");
		page = openWindows();
		page.findViewById(R.id.ImageButton01).performClick();
		page.findViewById(R.id.ImageButton01).performClick();
		page.onBackPressed();
		Screens.returnTo(browser, page);
		// After the two windows ahead of it close, that window sits at position 0 and keeps its
		// navigated URL.
		assertEquals("http://5.example/next", Screens.loadedUrl(browser));
		assertEquals(0, windows.getWindowsPosition());
		assertEquals(2, visibleSlots(openWindows()));
	}

	@Test
	public void atSixWindowsTheAddButtonStaysHiddenAndALinkAddsNone() {
		addWindows("2", "3", "4", "5", "6");
		ActiveWindowsPage page = openWindows();
		page.findViewById(R.id.ImageView02).performClick();
		Screens.returnTo(browser, page);
		assertEquals(View.GONE, openWindows().findViewById(R.id.window_add_button).getVisibility());

		// At six windows, a "newtab:" link is still handled but adds no window.
		shadowOf(Screens.webView(browser)).getWebViewClient().shouldOverrideUrlLoading(Screens.webView(browser), "newtab:http://b.example/");
		assertEquals(6, windows.getWindowsCount());
	}

	@Test
	public void addOpensTheHomePageInANewWindowUntilThereAreSix() {
		// Add reads the "homePage" preference for the new window's URL.
		PreferenceManager.getDefaultSharedPreferences(browser).edit().putString("homePage", "http://home.example.org/").commit();
		ActiveWindowsPage page = openWindows();
		page.findViewById(R.id.window_add_button).performClick();
		Screens.returnTo(browser, page);
		assertEquals("http://home.example.org/", Screens.loadedUrl(browser));
		assertEquals(2, windows.getWindowsCount());

		addWindows("3", "4", "5", "6");
		assertEquals(View.GONE, openWindows().findViewById(R.id.window_add_button).getVisibility());
	}

	@Test
	public void aNewtabLinkAddsAWindow() {
		shadowOf(Screens.webView(browser)).getWebViewClient().shouldOverrideUrlLoading(Screens.webView(browser), "newtab:http://b.example/");
		assertEquals(2, windows.getWindowsCount());
		// The link loads the address after the "newtab:" prefix in the new window.
		assertEquals("http://b.example/", Screens.loadedUrl(browser));
	}
}
