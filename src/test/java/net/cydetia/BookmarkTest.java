package net.cydetia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {
	/**
	 * Rebuilt before every test, so no test sees another's page or started screens.
	 */
	private NLIABrowser browser;

	@Before
	public void openBrowser() {
		browser = Screens.browserWith("www.example.com/page");
	}

	private Bookmark openBookmarks() {
		// Runs onOptionsItemSelected, which starts Bookmark for a result with the page's title and
		// url extras; Screens.next checks that Bookmark was the screen started and builds it.
		shadowOf(browser).clickMenuItem(R.id.bookmark);
		return Screens.next(browser, Bookmark.class);
	}

	private static ListView bookmarkList(Bookmark bookmark) {
		return (ListView) bookmark.findViewById(R.id.bookmarklist);
	}

	private static String query(String sql) {
		// Joins the first column of every row, each followed by a semicolon: two rows A and B give
		// "A;B;", and no rows give an empty string. The cursor is closed before returning.
		Cursor c = NLIADatabase.getSQLiteObject().rawQuery(sql, null);
		StringBuilder rows = new StringBuilder();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			rows.append(c.getString(0)).append(';');
		}
		c.close();
		return rows.toString();
	}

	/** The add row, then OK on its form with the given title. */
	private static void addBookmark(Bookmark bookmark, String title) {
		// Position 0 is the add row; the null view is enough for the click listener.
		bookmarkList(bookmark).performItemClick(null, 0, 0);
		addBookmarkNHome form = Screens.next(bookmark, addBookmarkNHome.class);
		((EditText) form.findViewById(R.id.bookmark_title)).setText(title);
		form.findViewById(R.id.bookmark_ok).performClick();
	}

	/** A long press on a row, then the delete entry of its menu. */
	private static void deleteByLongPress(ListView list, int position) {
		// Runs the pending main-thread work so the list has laid out its row views before
		// getChildAt is called.
		shadowOf(Looper.getMainLooper()).idle();
		// Child views exist only for visible rows, so the adapter position is shifted by the first
		// visible position to get the child index.
		list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
		// Item 0 of the long-press menu is its delete entry.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
	}

	@Test
	public void addingAPageInsertsItAndAddingItAgainUpdatesTheTitle() {
		Bookmark bookmark = openBookmarks();
		addBookmark(bookmark, "Example");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addbookmark_complete), ShadowToast.getTextOfLatestToast());
		// The second add with the same URL must update the row, not insert a second one: the query
		// below then finds one row, with the new title.
		addBookmark(bookmark, "Example page");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addbookmark_update), ShadowToast.getTextOfLatestToast());

		assertEquals("Example page;", query("select title from bookmark where url='http://www.example.com/page'"));
	}

	@Test
	public void makingAPageHomeStoresTheEditedAddress() {
		Bookmark bookmark = openBookmarks();
		// Position 1 is the home row; its form starts filled with the browser's URL.
		bookmarkList(bookmark).performItemClick(null, 1, 1);
		addBookmarkNHome form = Screens.next(bookmark, addBookmarkNHome.class);
		assertEquals("http://www.example.com/page", ((EditText) form.findViewById(R.id.home_url)).getText().toString());
		((EditText) form.findViewById(R.id.home_url)).setText("http://home.example.org/");
		form.findViewById(R.id.home_ok).performClick();

		// NLIABrowser.onCreate loads this homePage value at launch whenever it is not empty.
		assertEquals("http://home.example.org/", PreferenceManager.getDefaultSharedPreferences(browser).getString("homePage", ""));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.addhome_complete), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickingABookmarkMakesTheBrowserLoadIt() {
		Bookmark bookmark = openBookmarks();
		// Row 2 is the built-in home page, the first stored bookmark.
		bookmarkList(bookmark).performItemClick(null, 2, 2);
		Screens.returnTo(browser, bookmark);
		assertEquals("http://home.acme.example/index.en.html", Screens.loadedUrl(browser));
	}

	@Test
	public void aPageVisitedTodayIsListedUnderTodayAndPickingItLoadsIt() {
		// Calls the client's onPageFinished directly, as a finished load would, so the visit is
		// recorded; tab 1 is history, and group 0 (today) holds that one visit.
		shadowOf(Screens.webView(browser)).getWebViewClient().onPageFinished(Screens.webView(browser), "http://www.example.com/page");
		Bookmark bookmark = openBookmarks();
		((TabHost) bookmark.findViewById(R.id.tabhost)).setCurrentTab(1);
		ExpandableListView history = (ExpandableListView) bookmark.findViewById(R.id.historylist);
		assertEquals(1, history.getExpandableListAdapter().getChildrenCount(0));

		// Loads another page first, so that the URL checked afterwards can only come from the
		// history pick.
		Screens.webView(browser).loadUrl("about:blank");
		// Flat position 0 is the Today header and 1 is its first entry.
		history.performItemClick(null, 1, 0);
		Screens.returnTo(browser, bookmark);
		assertEquals("http://www.example.com/page", Screens.loadedUrl(browser));
	}

	@Test
	public void deletingABookmarkOrAHistoryEntryRemovesOnlyIt() {
		SQLiteDatabase db = NLIADatabase.getSQLiteObject();
		// Two rows share the title Two and the same creation second and differ only in URL, so
		// deleting one must not take the other.
		db.execSQL("insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('One', 'http://one.example/', 10, '2012-01-01 10:00:00', '2012-01-01', '', '_root')");
		db.execSQL("insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Two', 'http://two.example/', 10, '2012-01-01 11:00:00', '2012-01-01', '', '_root')");
		db.execSQL("insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ('Two', 'http://two.example/again', 10, '2012-01-01 11:00:00', '2012-01-01', '', '_root')");
		// History times: First one minute ago, Second now, and a second Second one day ago, which
		// gives two today and one yesterday.
		db.execSQL("insert into history(create_dt, title, url) values (datetime('now','localtime','-1 minute'), 'First', 'http://one.example/')");
		db.execSQL("insert into history(create_dt, title, url) values (datetime('now','localtime'), 'Second', 'http://two.example/')");
		db.execSQL("insert into history(create_dt, title, url) values (datetime('now','localtime','-1 day'), 'Second', 'http://two.example/')");

		Bookmark bookmark = openBookmarks();
		// Rows: the two action rows, the built-in home page, One, Two, Two.
		deleteByLongPress(bookmarkList(bookmark), 3);
		assertEquals("Acme Homepage;Two;Two;", query("select title from bookmark order by rowid"));
		// Two action rows, the built-in home page and the two Two rows.
		assertEquals(5, bookmarkList(bookmark).getAdapter().getCount());
		// The second of two bookmarks with one title, saved in the same second.
		deleteByLongPress(bookmarkList(bookmark), 4);
		assertEquals("http://home.acme.example/index.en.html;http://two.example/;", query("select url from bookmark order by rowid"));

		((TabHost) bookmark.findViewById(R.id.tabhost)).setCurrentTab(1);
		ExpandableListView history = (ExpandableListView) bookmark.findViewById(R.id.historylist);
		// With both groups open, the flat positions are 0 Today, 1 Second, 2 First, 3 Yesterday, 4
		// Second.
		history.expandGroup(1);
		// Today, newest first: Second, then First; yesterday: Second.
		assertEquals(1, history.getExpandableListAdapter().getChildrenCount(1));
		// Position 4 is yesterday's Second; ordered by time, First (one minute ago) and today's
		// Second remain.
		deleteByLongPress(history, 4);
		assertEquals("First;Second;", query("select title from history order by create_dt"));
		// Position 2 is still today's First, as the rows before it did not change; only today's
		// Second is left.
		deleteByLongPress(history, 2);
		assertEquals("Second;", query("select title from history"));
		assertEquals(1, history.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void builtInHomePageFollowsTheLocale() {
		// Each pair gives a country code and the title;url expected for the built-in home-page
		// row, the one with print_order 0. CN and TW share a URL but differ in title.
		String[][] cases = {
				{"KR", "Acme 홈페이지;http://home.acme.example/index.ko.html;"},
				{"JP", "Acme ホームページ;http://home.acme.example/index.ja.html;"},
				{"CN", "Acme 主页;http://home.acme.example/index.zh.html;"},
				{"TW", "Acme 主頁;http://home.acme.example/index.zh.html;"},
				{"US", "Acme Homepage;http://home.acme.example/index.en.html;"}};
		for (String[] c : cases) {
			// Sets up the same database again with the next country code, so the built-in row must
			// follow each code in turn.
			NLIADatabase.setSQLiteObject(NLIADatabase.getSQLiteObject(), c[0]);
			assertEquals(c[1], query("select title || ';' || url from bookmark where print_order=0"));
		}
	}
}
