/*
 * Runs NLIAwidget and Mylocation under Robolectric and checks what each does with input:
 * suggestions as the address field changes, the go button in its select state, the key row, the
 * hand-off to NLIABrowser, and the location listeners each screen adds and removes. openWidget
 * builds a fresh widget before each test and keeps its controller, so a test can drive the later
 * lifecycle steps. The names and counts expected come from the suggestion data the screen starts
 * with.
 */
package net.cydetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NLIAwidgetTest {
	/**
	 * Kept so that a test can pause, stop and destroy the widget and check the cleanup.
	 */
	private ActivityController<NLIAwidget> controller;
	private NLIAwidget widget;
	private UrlText urlField;

	@Before
	public void openWidget() {
		controller = Robolectric.buildActivity(NLIAwidget.class).setup();
		widget = controller.get();
		urlField = (UrlText) widget.findViewById(R.id.url_field);
	}

	private ListView list(int id) {
		return (ListView) widget.findViewById(id);
	}

	@Test
	public void typingInitialsListsMatchingNames() {
		// Both names' first two syllables start with ㄴ and ㅇ.
		urlField.setText("ㄴㅇ");
		assertEquals(View.VISIBLE, list(R.id.suggestionList).getVisibility());
		assertEquals(2, list(R.id.suggestionList).getAdapter().getCount());
		assertEquals("네이버", list(R.id.suggestionList).getAdapter().getItem(0));
		assertEquals("네이트", list(R.id.suggestionList).getAdapter().getItem(1));

		// A syllable followed by an initial matches only names that begin with that syllable.
		urlField.setText("다ㅇ");
		assertEquals(1, list(R.id.suggestionList).getAdapter().getCount());
		assertEquals("다음", list(R.id.suggestionList).getAdapter().getItem(0));
	}

	@Test
	public void emptyFieldListsStoredNamesMostRecentFirst() {
		// Typing and then clearing leads the field's change handling into its empty-text case,
		// which lists every stored name.
		urlField.setText("야");
		urlField.setText("");
		ListView suggestions = list(R.id.suggestionList);
		assertEquals(View.VISIBLE, suggestions.getVisibility());
		assertEquals(7, suggestions.getAdapter().getCount());
		assertEquals("네이버", suggestions.getAdapter().getItem(0));
		assertEquals("드림위즈", suggestions.getAdapter().getItem(6));
	}

	@Test
	public void goInSelectStateShowsProvidersAndPickingOneFillsIt() {
		// A touch on the page puts the go button into its select state.
		Screens.webView(widget).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Clicked in its select state, the go button shows the list of seven providers and
		// switches its drawable; MyImageButton keeps that drawable id so it can be read here.
		View go = widget.findViewById(R.id.go_button);
		go.performClick();
		ListView providers = list(R.id.searchprovider);
		assertEquals(View.VISIBLE, providers.getVisibility());
		assertEquals(7, providers.getAdapter().getCount());
		assertEquals(R.drawable.tab_ic_select_upside, ((MyImageButton) go).getBackgroundResource());

		// Picking provider 0 fills in its name with a slash and hides the list, and starts no
		// screen.
		providers.performItemClick(null, 0, 0);
		assertEquals("네이버/", urlField.getText().toString());
		assertEquals(View.INVISIBLE, providers.getVisibility());
		assertNull(shadowOf(widget).getNextStartedActivity());
	}

	@Test
	public void keyRowAppendsItsCharacter() {
		// Each key of the row appends its own character at the end of the text.
		urlField.setText("abc");
		widget.findViewById(R.id.question_key).performClick();
		widget.findViewById(R.id.slash_key).performClick();
		widget.findViewById(R.id.sharp_key).performClick();
		widget.findViewById(R.id.at_key).performClick();
		assertEquals("abc?/#@", urlField.getText().toString());
	}

	@Test
	public void goOpensBrowserOnceWithTheTypedAddress() {
		urlField.setText("www.example.com");
		widget.findViewById(R.id.go_button).performClick();
		Intent started = shadowOf(widget).getNextStartedActivity();
		assertEquals(NLIABrowser.class.getName(), started.getComponent().getClassName());
		assertEquals("www.example.com", started.getStringExtra("address"));
		assertTrue(started.getBooleanExtra("widget", false));
		// One click starts one browser; then the widget finishes.
		assertNull(shadowOf(widget).getNextStartedActivity());
		assertTrue(widget.isFinishing());
	}

	@Test
	public void enterOpensBrowserOnceAndTheClosedScreenStopsItsLocationUpdates() {
		LocationManager manager = (LocationManager) widget.getSystemService(Context.LOCATION_SERVICE);
		// setup registered the widget itself as a location listener.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().contains(widget));
		urlField.setText("www.example.com");
		// Enter is sent as a down and an up event; only one browser may start.
		urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		urlField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("www.example.com", shadowOf(widget).getNextStartedActivity().getStringExtra("address"));
		assertNull(shadowOf(widget).getNextStartedActivity());

		// After destroy, the widget must no longer be listening.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(widget));
	}

	@Test
	public void mylocationAnswersWithGeourlNearTheFix() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mylocation.class);
		ActivityController<Mylocation> controller = Robolectric.buildActivity(Mylocation.class, intent).setup();
		Mylocation mylocation = controller.get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(37.5);
		fix.setLongitude(127.25);
		LocationManager manager = (LocationManager) mylocation.getSystemService(Context.LOCATION_SERVICE);
		// Delivers a fix to Mylocation; running the main looper lets the update arrive before the
		// checks.
		shadowOf(manager).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(mylocation).getResultCode());
		// The geourl ends with the fix as near=latitude,longitude.
		assertTrue(shadowOf(mylocation).getResultIntent().getStringExtra("geourl").endsWith("&near=37.5,127.25"));
		assertTrue(mylocation.isFinishing());

		controller.pause().stop().destroy();
		assertFalse(shadowOf(manager).getLocationUpdateListeners().contains(mylocation));
	}

	@Test
	public void mylocationWithLocationOffFinishesWithNoAnswer() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With location turned off, Mylocation answers RESULT_CANCELED and finishes without
		// waiting for a fix.
		shadowOf(manager).setLocationEnabled(false);
		Mylocation mylocation = Robolectric.buildActivity(Mylocation.class, new Intent()).setup().get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(mylocation).getResultCode());
		assertTrue(mylocation.isFinishing());
	}
}
