/*
 * Runs an address-entry screen where the user types or speaks a keyword, sees matches drawn from a
 * local SQLite suggestion table, and is then sent to NLIABrowser. Typing drives onTextChanged,
 * which calls slashNLIA and suggestNLIA to fill the suggestion list. Submitting, through the go
 * button, the Enter key, a suggestion row or a voice result, goes through openBrowser, which
 * passes the address and the last known coordinates and then finishes this activity. An embedded
 * WebView records each finished page in the history table and may put a matching keyword back into
 * the field. The goButton background resource acts as a shared state, together with the bKeyword,
 * bShowlist and bBackspace flags, and onCreate must open mDatabase before any listener can run a
 * query.
 */
package net.cydetia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.cydetia.conf.Configure;

public class NLIAwidget extends Activity implements View.OnClickListener, View.OnKeyListener, TextWatcher, LocationListener{
	
	public static final String INJECTION_SCRIPT = "javascript:(function() {" +
		"var allLinks = document.getElementsByTagName('a');" +
		"if (allLinks) {" +
		"var i;" +
		"for (i=0; i<allLinks.length; i++) {" +
		"var link = allLinks[i];" +
		"var target = link.getAttribute('target');" +
		"if (target && target == '_blank') {" +
		"link.setAttribute('target','_self');" +
		"link.href = 'newtab:'+ link.href;" +
		"}" +
		"}" +
		"}" +		
		"})()";

	/**
	 * Opened in onCreate. Every history, suggestion and URL lookup below uses this connection, so
	 * it is null until then.
	 */
	public SQLiteDatabase mDatabase;	
	private UrlText urlText;	
	private ListView suggestionListView;
	private ListView searchListView;
	/**
	 * Localized provider names in a fixed order. A search list row position indexes this array
	 * both in SearchAdapter and in the item click handler.
	 */
	public String[] searchProvider;
	/**
	 * Its background resource doubles as a state, which onClick reads back: select, select_upside,
	 * stop or go.
	 */
	private MyImageButton goButton;
	private ImageButton speakButton;
	private WebView webView;	
	private MenuItem forwardMenu;	
	private ProgressBar progressbar;
	private Button questionKey;
	private Button slashKey;
	private Button sharpKey;
	private Button atKey;
	private Button doneKey;
	private Button comKey;
	private Button cctldKey;
	private ImageButton stopButton;
	private TextView placeholderText;
	private UrlText urlBackground;
	
	private boolean bNavigation;	
	/**
	 * Set true once the user picks a provider or a suggestion. While it stays true, onPageFinished
	 * skips searchDatabaseUrl, so later page loads do not replace the field text.
	 */
	private boolean bKeyword;
	/**
	 * False means the next text change comes from code (searchDatabaseUrl), so onTextChanged
	 * swallows it once and resets this flag to true instead of opening suggestions.
	 */
	private boolean bShowlist;
	/**
	 * Set by beforeTextChanged when the text before an edit is exactly one of the seven keywords
	 * followed by a slash. It stops slashNLIA from appending the slash again, so a backspace can
	 * remove it.
	 */
	private boolean bBackspace;
	
	/**
	 * Static and shared. The urlText touch handler and showSoftKeyboard make it visible, and
	 * hideSoftKeyboard sets it GONE.
	 */
	public static RelativeLayout  customKeyboard;
	
	/**
	 * Rebuilt by historyNLIA and suggestNLIA. SuggestionAdapter reads it when constructed and
	 * again in each getView, so it must be assigned before an adapter is created.
	 */
	private List<String> suggestionList;
	
	private String[] slashListString;
	/**
	 * Keywords that get a trailing slash when submitted through the go button, and whose
	 * suggestion rows show the slash button.
	 */
	private List<String> slashList;
	
	public ComposeDB compDB; 

	/**
	 * Marks the voice result in onActivityResult. It differs from the codes 0 and 1 that are
	 * checked there later.
	 */
	private static final int REQUEST_CODE = 1234;
	
	/**
	 * Full width, content height, pinned to the bottom. initialization uses it to attach the
	 * WebView zoom controls before hiding them.
	 */
	static final private FrameLayout.LayoutParams ZOOM_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	
	private LocationManager locationManager = null;
	
	Display display;
	
	private int displayWidth;
	private int displayHeight;
	
	/**
	 * Last known fix, updated by onLocationChanged and passed to NLIABrowser as extras. Both stay
	 * 0.0 if no fix was ever obtained.
	 */
	double latitude;
	double longitude;
	
	public void onCreate(Bundle icicle){
		
		super.onCreate(icicle);

		// The display size in pixels is read once here. The layout choice, the com and cctld key
		// lookups and the onClick branch all use these stored values.
		display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		displayWidth = display.getWidth();
		displayHeight = display.getHeight();

		// Any failure here, such as a missing provider or a null last location, is caught and
		// ignored, so the coordinates stay at 0.0 and start-up continues.
		try{
			locationManager =(LocationManager)getSystemService(Context.LOCATION_SERVICE);

			Criteria cri = new Criteria();
			cri.setAccuracy(Criteria.NO_REQUIREMENT);
			cri.setPowerRequirement(Criteria.NO_REQUIREMENT);

			String best = locationManager.getBestProvider(cri, true);
			// Asks for updates at most every 1000 ms with no minimum distance. onDestroy removes
			// them.
			locationManager.requestLocationUpdates(best, 1000, 0, this);

			Location lastLocation = locationManager.getLastKnownLocation(locationManager.getBestProvider(cri, true));		
			latitude = lastLocation.getLatitude();
			longitude = lastLocation.getLongitude();
		} catch (Exception ex){}
						
		// Picks the wide layout when the screen is at least 500 by 900 in either orientation. The
		// same test guards comKey and cctldKey twice below and in onClick. Those fields are only
		// looked up when it passes, so all four tests must stay identical.
		if ((displayWidth >= 500 && displayHeight >= 900) || ( displayWidth >= 900&&displayHeight>=500)){
			setContentView(R.layout.mainwidget);
		} else {
			setContentView(R.layout.main);
		}
		
		// Initial flags: Enter navigates, page loads may fill in the keyword, and text changes
		// open suggestions.
		bNavigation = true;
		bKeyword = false;
		bShowlist = true;
		
		urlText = (UrlText)findViewById(R.id.url_field);
		urlBackground = (UrlText)findViewById(R.id.url_background);
		
		goButton = (MyImageButton)findViewById(R.id.go_button);
		speakButton = (ImageButton)findViewById(R.id.speak_button);
		stopButton = (ImageButton)findViewById(R.id.stop_button);
		
		customKeyboard = (RelativeLayout)findViewById(R.id.custom_keyboard);
		questionKey = (Button)findViewById(R.id.question_key);
		slashKey = (Button)findViewById(R.id.slash_key);
		sharpKey = (Button)findViewById(R.id.sharp_key);
		atKey = (Button)findViewById(R.id.at_key);
		doneKey = (Button)findViewById(R.id.done_key);
		doneKey.setText(getResources().getString(R.string.Done));
		
		if ((displayWidth >= 500 && displayHeight >= 900) || ( displayWidth >= 900&&displayHeight>=500)){
			comKey = (Button)findViewById(R.id.com_key);
			cctldKey = (Button)findViewById(R.id.cctld_key);
			comKey.setText(getResources().getString(R.string.com));
			cctldKey.setText(getResources().getString(R.string.cctld));
		}
		
		webView = (WebView)findViewById(R.id.webView1);
		suggestionListView = (ListView)findViewById(R.id.suggestionList);
		searchListView = (ListView)findViewById(R.id.searchprovider);
		progressbar = (ProgressBar) findViewById(R.id.progress_webpage);
		progressbar.setVisibility(View.INVISIBLE);
		placeholderText = (TextView)findViewById(R.id.placeholder);

		// Provider order is fixed here. SearchAdapter picks each icon by comparing strings, not by
		// position, so reordering only changes the list order.
		ArrayList<String> spList = new ArrayList<String>();
		spList.add(getString(R.string.sp_naver));
		spList.add(getString(R.string.sp_daum));
		spList.add(getString(R.string.sp_nate));
		spList.add(getString(R.string.sp_yahoo));
		spList.add(getString(R.string.sp_google));
		spList.add(getString(R.string.sp_paran));
		spList.add(getString(R.string.sp_dreamwiz));
		searchProvider = spList.toArray(new String[spList.size()]);
		
		// Runs before openOrCreateDatabase at the step below, handing ComposeDB the assets and the
		// path of abc.sqlite.
		compDB = new ComposeDB();
		compDB.composeDBFile(getResources().getAssets(), getDatabasePath("abc.sqlite"));
		
		PackageManager pm = getPackageManager();
		// When no activity can handle the speech intent, the speak button is disabled and never
		// gets a listener.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0){
			speakButton.setOnClickListener(this);
		} else {
			speakButton.setEnabled(false);
		}

		// Database
		NLIADatabase.getNLIADatabaseObject();
		// Opens the app-private abc.sqlite, creating it if absent. The history, suggestion and URL
		// lookups in this class all run on this connection.
		mDatabase = openOrCreateDatabase("abc.sqlite", SQLiteDatabase.CREATE_IF_NECESSARY, null);

		// The two-letter country of the current locale is handed to NLIADatabase together with the
		// connection.
		String currentCountry = getResources().getConfiguration().locale.getCountry();
		NLIADatabase.setSQLiteObject(mDatabase, currentCountry);

		// SlashList variables
		slashListString = NLIASlashList.getNLIASlashList();
		slashList = new ArrayList<String>();
		// Copies the array into a list so slashList.contains can be used for exact-match checks.
		for(String nlia : slashListString) {
			slashList.add(nlia);
		}

		webView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				boolean ret = true;
				
				if (url.startsWith("newtab:")) {
					view.stopLoading();
					
					/* Adds the Title & Url at the list of WindowsList */
					WindowsList.getWindowsListObject().addWindowsList(view.getTitle(), view.getUrl());
					
					url = url.substring(7);
					view.loadUrl(url);													
					// Handled here: the WebView itself does not go on to the newtab: url.
					ret = true;
				} else 
					ret = super.shouldOverrideUrlLoading(view, url);

				return ret;
			}

			// Switches the go button to its stop state, so that a tap there stops loading. A
			// newtab: URL that reaches here is stripped, shown in the field and loaded directly.
			public void onPageStarted(WebView view, String url, Bitmap favicon){
				progressbar.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.INVISIBLE);
				goButton.setBackgroundResource(R.drawable.tab_ic_stop);
				
				if (url.startsWith("newtab:")) {
					view.stopLoading();
					url = url.substring(7);
					urlText.setText(url);
					view.loadUrl(url);
				}
			};

			public void onPageFinished(WebView view, String url){

				// forwardMenu stays null until onCreateOptionsMenu runs, hence the null checks.
				// The item is enabled only when forward history exists.
				if (webView.canGoForward() == false){
					if (forwardMenu != null)
						forwardMenu.setEnabled(false);	
				} else {
					if (forwardMenu != null)
						forwardMenu.setEnabled(true);	
				}
				
				// Once the user has picked a keyword, the loaded URL is no longer mapped back to a
				// keyword.
				if (!bKeyword) {
					searchDatabaseUrl(url);
				}
				
				// Injected after every load, so the links on each finished page are rewritten.
				if(view != null) {
					view.loadUrl(INJECTION_SCRIPT);
				} else {
					webView.loadUrl(INJECTION_SCRIPT);
				}
				
				goButton.setBackgroundResource(R.drawable.tab_ic_select);
				
				urlText.setFocusableInTouchMode(false);
				urlText.clearFocus();
				hideSoftKeyboard();			
				
				// A failed history insert is ignored, so the rest of the page-finish handling is
				// not interrupted.
				try {
					insertDatabaseHistory(webView.getTitle(), webView.getUrl());	
				} catch(SQLiteException e) {}				
			}
		});

		/* WebChromeClient for catching ProgressBar */
		webView.setWebChromeClient(new WebChromeClient() {
			// Forwards the 0 to 100 load progress to the bar.
			public void onProgressChanged(WebView view, int progress) {
				progressbar.setProgress(progress);
			}
		});
		// Touching the page moves focus to the WebView and hides both keyboards and the search
		// list. Returning false lets the WebView still handle the touch for scrolling and links.
		webView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				urlText.setFocusableInTouchMode(false);
				webView.requestFocus();	
				webView.setFocusableInTouchMode(true);
				hideSoftKeyboard();
				stopButton.setVisibility(View.INVISIBLE);
				searchListView.setVisibility(View.INVISIBLE);
				goButton.setBackgroundResource(R.drawable.tab_ic_select);
				return false;
			}
		});
		
		goButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		urlText.setOnKeyListener(this);
		urlBackground.setOnKeyListener(this);
		urlText.addTextChangedListener(this);
		urlText.setOnClickListener(this);
		questionKey.setOnClickListener(this);
		slashKey.setOnClickListener(this);
		sharpKey.setOnClickListener(this);
		atKey.setOnClickListener(this);
		doneKey.setOnClickListener(this);
		
		if ((displayWidth >= 500 && displayHeight >= 900) || ( displayWidth >= 900&&displayHeight>=500)){
			cctldKey.setOnClickListener(this);
			comKey.setOnClickListener(this);
		}
		
		urlText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				// When the field gains focus, the button switches to go and suggestions are
				// refreshed for the current text. An empty field shows the history instead.
				if (hasFocus){
					goButton.setBackgroundResource(R.drawable.tab_ic_go);
					suggestNLIA(urlText.getText().toString());
					stopButton.setVisibility(View.VISIBLE);
					placeholderText.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		urlText.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				customKeyboard.setVisibility(View.VISIBLE);
				
				// Focusability is toggled only on ACTION_DOWN. The custom keyboard is shown and
				// the input type is set on every touch event.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					urlText.setFocusableInTouchMode(true);							
					webView.setFocusableInTouchMode(false);
				}				
				urlText.setInputType(InputType.TYPE_CLASS_TEXT);
				return false;
			}
		});
		
		urlBackground.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {					
					urlText.setFocusableInTouchMode(true);	
					urlBackground.setFocusableInTouchMode(false);
					
				}
			}
		});
		
		// A tap on the background field hands focus to urlText and opens the soft keyboard.
		// Returning false leaves the event to the view.
		urlBackground.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
			      urlText.setFocusableInTouchMode(true);
			      urlBackground.setFocusableInTouchMode(false);																	
			      webView.setFocusableInTouchMode(false);
			      urlText.requestFocus();

			      }
				urlText.setInputType(InputType.TYPE_CLASS_TEXT);
				showSoftKeyboard();
				return false;
			}
		});
		
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the keyword as chosen, fills the field with the provider name plus "/" and
				// places the placeholder right after that text.
				bKeyword = true;

				urlText.setText(searchProvider[position] + "/");
				adjustPlaceholder(searchProvider[position] + "/");
				
				webView.setVisibility(View.VISIBLE);
				suggestionListView.setVisibility(View.INVISIBLE);
				searchListView.setVisibility(View.INVISIBLE);
				goButton.setBackgroundResource(R.drawable.tab_ic_select);
			}
		});
		
		// Runs after all listeners are attached. The focus calls that follow repeat its last steps
		// and also set the text input type.
		initialization();
		urlText.setFocusable(true);
		urlText.setFocusableInTouchMode(true);
		urlText.requestFocus();
		urlText.setInputType(InputType.TYPE_CLASS_TEXT);
	}
	
	@Override
	public void onLocationChanged(Location location){
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider){
	}

	@Override
	public void onProviderEnabled(String provider){
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras){
	}
	
	/**
	 * Hides the stop button and the placeholder. It right-aligns the search list at a fixed 220 px
	 * width, then attaches the WebView zoom controls to the content frame and hides them.
	 */
	public void initialization() {				
		stopButton.setVisibility(View.INVISIBLE);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) searchListView.getLayoutParams();
		params.gravity = Gravity.RIGHT;
		params.width = 220;
		searchListView.setLayoutParams(params);
		
		placeholderText.setVisibility(View.INVISIBLE);
		
		/* Hide the zoom widget */	
		FrameLayout mContentView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
		View zoom = webView.getZoomControls();	
		mContentView.addView(zoom, ZOOM_PARAMS);
		zoom.setVisibility(View.GONE);

		urlText.setFocusable(true);
		urlText.setFocusableInTouchMode(true);
		urlText.requestFocus();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}

	@Override
	protected void onStop(){
		super.onStop();
	}

	@Override
	protected void onDestroy(){
		// Stops the updates requested in onCreate before the activity is torn down.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		MenuInflater inflator = new MenuInflater(this);
		inflator.inflate(R.menu.mainmenu, menu);				
		// Keeps the forward item so onPageFinished can enable it or disable it after each load.
		forwardMenu = menu.findItem(R.id.goforward);	
		
		if (webView.canGoForward() == false){
			forwardMenu.setEnabled(false);	
		}  else {
			forwardMenu.setEnabled(true);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onClick(View v){		
		
		// Same display-size test as in onCreate. The only difference from the else branch is that
		// this branch also handles the cctld and com keys, which exist only in the wide layout.
		if ((displayWidth >= 500 && displayHeight >= 900) || ( displayWidth >= 900&&displayHeight>=500)){
			if (v.getId() == R.id.stop_button){
				urlText.setText("");

			} else if (v.getId() == R.id.speak_button){
				startVoiceRecognitionActivity();
	
			} else if (v.getId() == R.id.go_button){
				String temp;
				// The button acts as a four-state control. From select it shows the provider list
				// and flips to upside. From upside it only flips back. From stop it stops loading.
				// From go it submits the address.
				int res = goButton.getBackgroundResource();
				
				if (res == R.drawable.tab_ic_select){
					searchListView.setAdapter(new SearchAdapter(NLIAwidget.this));	
					goButton.setBackgroundResource(R.drawable.tab_ic_select_upside);		
					webView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_select_upside){
					goButton.setBackgroundResource(R.drawable.tab_ic_select);
					webView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_stop){
					webView.stopLoading();
					goButton.setBackgroundResource(R.drawable.tab_ic_select);
					webView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_go){
					// An exact match with a slashList entry gets a trailing slash before
					// submitting. For example, an entry "k" typed alone is sent as "k/".
					temp = urlText.getText().toString();
					if (slashList.contains(temp)){
						urlText.setText(temp + "/");
						urlText.setSelection(urlText.length());
					}
					
					openBrowser();
					hideSoftKeyboard();
					urlText.setFocusableInTouchMode(false);
					urlText.setFocusable(false);
					
				}

			} else if (v.getId() == R.id.url_field){
				urlText.selectAll();

			} else if (v.getId() == R.id.slash_key){				
				// Each symbol key appends its character and moves the cursor to the end. The
				// setText call goes through onTextChanged, so the suggestions refresh.
				String temp = urlText.getText().toString();
				urlText.setText(temp + "/");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.sharp_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "#");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.question_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "?");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.at_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "@");
				urlText.setSelection(urlText.length());
			} else if (v.getId() == R.id.cctld_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + getResources().getString(R.string.cctld));
				urlText.setSelection(urlText.length());
			} else if (v.getId() == R.id.com_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + getResources().getString(R.string.com));
				urlText.setSelection(urlText.length());
			} else if (v.getId() == R.id.done_key){				
				hideSoftKeyboard();
			}
			
		}else{

			// Narrow layout: same handling as the wide branch but without the com and cctld keys,
			// whose fields stay null here.
			if (v.getId() == R.id.stop_button){
				urlText.setText("");

			} else if (v.getId() == R.id.speak_button){
				startVoiceRecognitionActivity();
	
			} else if (v.getId() == R.id.go_button){
				String temp;
				int res = goButton.getBackgroundResource();
				
				if (res == R.drawable.tab_ic_select){
					searchListView.setAdapter(new SearchAdapter(NLIAwidget.this));	
					goButton.setBackgroundResource(R.drawable.tab_ic_select_upside);		
					webView.setVisibility(View.VISIBLE);
					searchListView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_select_upside){
					goButton.setBackgroundResource(R.drawable.tab_ic_select);
					webView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_stop){
					webView.stopLoading();
					goButton.setBackgroundResource(R.drawable.tab_ic_select);
					webView.setVisibility(View.VISIBLE);
					
				} else if (res == R.drawable.tab_ic_go){
					temp = urlText.getText().toString();
					if (slashList.contains(temp)){
						urlText.setText(temp + "/");
						urlText.setSelection(urlText.length());
					}
					
					openBrowser();
					hideSoftKeyboard();
					urlText.setFocusableInTouchMode(false);
					urlText.setFocusable(false);
					
				}

			} else if (v.getId() == R.id.url_field){
				urlText.selectAll();

			} else if (v.getId() == R.id.slash_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "/");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.sharp_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "#");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.question_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "?");
				urlText.setSelection(urlText.length());
				
			} else if (v.getId() == R.id.at_key){				
				String temp = urlText.getText().toString();
				urlText.setText(temp + "@");
				urlText.setSelection(urlText.length());
			} else if (v.getId() == R.id.done_key){				
				hideSoftKeyboard();
			}
		}

	}

	//VoiceSearch Method
	private void startVoiceRecognitionActivity() {
		try {
			String nlia = getString(R.string.Native_Language_Internet_Address);
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			// Free-form recognition with a prompt from a string resource. The result comes back
			// through onActivityResult with REQUEST_CODE, and a toast appears if no activity
			// handles the intent.
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, nlia);
			startActivityForResult(intent, NLIAwidget.REQUEST_CODE);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "Activity Not Found", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = true;
		
		// Only Enter is handled here, and it is consumed on both key-down and key-up. Other keys
		// return false so that normal typing continues.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			
			// When bNavigation is false, the first Enter only sets it back to true and does not
			// navigate. The browser opens on the key-down; the key-up is only consumed.
			if (bNavigation == false){
				// When bNavigation is false, this Enter only re-arms it; the views below are still
				// reset.
				bNavigation = true;
				
			} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
				openBrowser();
				hideSoftKeyboard();
				
			}
			webView.setVisibility(View.VISIBLE);
			suggestionListView.setVisibility(View.INVISIBLE);
			searchListView.setVisibility(View.INVISIBLE);
			urlText.setFocusableInTouchMode(false);
		} else {
			ret = false;
		}
		
		return ret;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret = true;
		
		// Back steps through the WebView history first and closes the screen only when there is
		// nothing to go back to. The menu key returns true with no action.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			
			if (webView.canGoBack()){
				webView.goBack();
				
			} else {
				finish();
				
			}
				
		} else if (keyCode == KeyEvent.KEYCODE_MENU){
			// the menu key is consumed here
			
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	// Opens NLIABrowser with the entered address and closes this screen
	private void openBrowser(){		
		// Sends the field text as "address", the flag "widget" as true, and both coordinates.
		// finish removes this screen, so backing out of the browser does not return here.
		suggestionListView.setVisibility(View.INVISIBLE);
		Intent i = new Intent(NLIAwidget.this, NLIABrowser.class);
		i.putExtra("address", urlText.getText().toString());
		i.putExtra("widget", true);
		i.putExtra("putlatitude",latitude);
		i.putExtra("putlongitude",longitude);
		startActivity(i);
		finish();
	}
	
	private void hideSoftKeyboard(){
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS asks the system to hide a keyboard that was opened implicitly. The
		// custom key row is set GONE, so it also gives up its layout space.
		inputManager.hideSoftInputFromWindow(urlText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		customKeyboard.setVisibility(View.GONE);
	}
	
	private void showSoftKeyboard(){
		InputMethodManager inputManager = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(urlText, 0);
		customKeyboard.setVisibility(View.VISIBLE);
	}
	
	private void slashNLIA(String keyword) {
		
		// An empty field restores the web view and hides both lists. Otherwise only an exact match
		// with one of the seven fixed keywords gets a trailing slash and the placeholder, with the
		// cursor moved to the end.
		if (urlText.getText().length() == 0) {
			webView.setVisibility(View.VISIBLE);
			suggestionListView.setVisibility(View.INVISIBLE);
			searchListView.setVisibility(View.INVISIBLE);
		} else if (keyword.equals("네이버") || keyword.equals("다음") || keyword.equals("구글") || keyword.equals("파란") || keyword.equals("네이트") || keyword.equals("야후") || keyword.equals("드림위즈")) {
			urlText.setText(keyword + "/");
			urlText.setSelection(urlText.length());
			adjustPlaceholder(keyword + "/");
		}
	}
	
	// History function
	public void historyNLIA() {				
		// The empty selection adds no WHERE clause, so every suggestion row is returned, newest
		// last_use_dt first. The inner loop adds one string per column, which is one per row here
		// because only nlia is selected.
		String columns[] = new String[] {"nlia"};
		String selection = "";
		Cursor c = mDatabase.query("suggestion", columns, selection, null, null, null, "last_use_dt desc");

		suggestionList = new ArrayList<String>();
		for(c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
			for (int i = 0; i < c.getColumnCount(); i++){
				suggestionList.add(c.getString(i));
			}
		}
		c.close();

		suggestionListView.setAdapter(new SuggestionAdapter(NLIAwidget.this));
		webView.setVisibility(View.INVISIBLE);
		suggestionListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.INVISIBLE);
	}

	// bring NLIAs from Database
	private void suggestNLIA(String keyword){

		// The check is on the field length, not on keyword. A trailing slash is removed before
		// matching, so "ab/" is looked up as "ab".
		if (urlText.getText().length() != 0){
			if (keyword.substring(keyword.length()-1).equals("/")){
				keyword = keyword.substring(0,keyword.length() - 1);
			}
			
			String iniName;
			String columns[] = new String[] {"nlia"};			

			// The initial-sound form of the keyword plus "%" is used as a LIKE prefix on the abc
			// column. Each candidate is then converted again with the keyword and kept only if the
			// keyword occurs inside the result.
			String initialSound = HangulUtils.getHangulInitialSound(keyword);
			String selection = "abc like ?";
			Cursor c = mDatabase.query("suggestion", columns, selection, new String[] {initialSound + "%"}, null, null, null);

			suggestionList = new ArrayList<String>();
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
				for (int i = 0; i < c.getColumnCount(); i++){
					iniName = HangulUtils.getHangulInitialSound(c.getString(i), keyword);
					if (iniName.indexOf(keyword) >= 0)
						suggestionList.add(c.getString(i));
				}
			}
			 c.close();
			 
			// With at least one match, the list replaces the web view. With no match, the web view
			// stays visible.
			if (suggestionList.size() > 0){
				suggestionListView.setAdapter(new SuggestionAdapter(NLIAwidget.this));
				webView.setVisibility(View.INVISIBLE);
				suggestionListView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.INVISIBLE);
			} else {
				webView.setVisibility(View.VISIBLE);
				suggestionListView.setVisibility(View.INVISIBLE);
				searchListView.setVisibility(View.INVISIBLE);
			}
			
		} else {
			// An empty field shows the history. historyNLIA then makes the suggestion list visible
			// again and hides the web view.
			webView.setVisibility(View.VISIBLE);
			suggestionListView.setVisibility(View.INVISIBLE);
			searchListView.setVisibility(View.INVISIBLE);
			historyNLIA();
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Skips exactly one change after searchDatabaseUrl sets the text. For example, if the
		// field holds a keyword k and slashNLIA sets "k/", a nested call runs for "k/", does not
		// match, and strips the slash when querying. The outer call then queries for "k".
		if (bShowlist == false)
			bShowlist = true;
		else {
			goButton.setBackgroundResource(R.drawable.tab_ic_go);
			placeholderText.setVisibility(View.INVISIBLE);
			
			if (bBackspace == false)
				slashNLIA(s.toString());
			
			suggestNLIA(s.toString());
		}							
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Looks at the text before the edit. If it is exactly one of the seven keywords followed
		// by a slash, the coming change is treated as removing that slash.
		String keyword = s.toString();
		
		if (keyword.equals("네이버/") || keyword.equals("다음/") || keyword.equals("구글/") || keyword.equals("파란/") || keyword.equals("네이트/") || keyword.equals("야후/") || keyword.equals("드림위즈/")) {	
			bBackspace = true;
		} else 
			bBackspace = false;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public SQLiteDatabase getDatabaseObject() {
		return mDatabase;
	}

	// Database Functions | insert History
	public void insertDatabaseHistory(String title, String url) {
		// Keeps at most one history row per URL per local day. A row found for today only gets a
		// new timestamp; otherwise a new row is inserted. String.valueOf turns a null title or URL
		// into the text "null".
		String queryHistory = "select rowid from history where url=? and date(create_dt)=date('now','localtime') limit 1";
		Cursor c = mDatabase.rawQuery(queryHistory, new String[] {String.valueOf(url)});
		c.moveToFirst();
		if (!c.isAfterLast()) {
			queryHistory = "update history set create_dt=datetime('now','localtime') where rowid=" + c.getString(0);
			c.close();
			mDatabase.execSQL(queryHistory);
		} else {
			c.close();
			queryHistory = "insert into history(create_dt, title, url) values ( datetime('now','localtime'),?,?)";
			mDatabase.execSQL(queryHistory, new Object[] {String.valueOf(title), String.valueOf(url)});
		}		
	}
	
	// Database Functions | insert Suggestion
	public void insertDatabaseSuggestion(String nlia){
        // Same one-row-per-day rule for the suggestion table, keyed on nlia and last_use_dt.
        String queryHistory = "select rowid from suggestion where nlia=? and date(last_use_dt)=date('now','localtime') limit 1";
        Cursor c = mDatabase.rawQuery(queryHistory, new String[] {String.valueOf(nlia)});
        c.moveToFirst();
        if (!c.isAfterLast()) {
            queryHistory = "update suggestion set last_use_dt=datetime('now','localtime') where rowid=" + c.getString(0);
            c.close();
            mDatabase.execSQL(queryHistory);
        } else {
            c.close();
            queryHistory = "insert into suggestion(last_use_dt, nlia) values ( datetime('now','localtime'),?)";
            mDatabase.execSQL(queryHistory, new Object[] {String.valueOf(nlia)});
        }
	}
	
	public void searchDatabaseUrl(String url){
		// Pages whose URL contains about: or either of the two listed hosts are never mapped back
		// to a keyword.
		if (!url.contains("about:")&& !url.contains("guide.netpia.com") && !url.contains("find.netpia.com")){
		
		String url1,url2;
		
			if (url.charAt(url.length()-1)=='/'){
				url1 = url.substring(0,url.length()-1);
				url2 = url;
			}else{
				url1 = url;
				url2 = url + "/";
			}
		
			// "limit 0,1" returns only the newest matching row.
			String query = "SELECT nlia FROM suggestion where url = ? or url = ? order by last_use_dt desc limit 0,1";
			Cursor c = mDatabase.rawQuery(query, new String[] {url1, url2});
			c.moveToFirst();
        
			if (!c.isAfterLast()){
				String nlia = c.getString(0);
				// Cleared before setText so that onTextChanged swallows this change and does not
				// open the suggestion list.
				bShowlist = false;
				urlText.setText(nlia);
				
			}
			
			c.close();			
		}	
	}
	
	/**
	 * Builds suggestion rows. Each row carries its position as a tag on the label and on the three
	 * buttons, and the click handlers use that tag to index listStr.
	 */
	class SuggestionAdapter extends ArrayAdapter<String> {

		Activity context;
		TextView label;
		String[] listStr;

		SuggestionAdapter(Activity context) {
			// The base adapter gets a copy of the list as it is at construction, which fixes the
			// row count.
			super(context, R.layout.suggestionlistrow, suggestionList.toArray(new String[suggestionList.size()]));
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			// Inflates a new row on every call and does not reuse convertView.
			View row = inflater.inflate(R.layout.suggestionlistrow, null);
			
			label = (TextView) row.findViewById(R.id.label);
			ImageButton questionButton = (ImageButton) row.findViewById(R.id.questionbutton);
			ImageButton sharpButton = (ImageButton) row.findViewById(R.id.sharpbutton);
			ImageButton slashButton = (ImageButton) row.findViewById(R.id.slashbutton);
			
			if (suggestionList.size() != 0) {
				// Refreshed from suggestionList on every getView. Because listStr is a shared
				// field, every click handler reads the array from the latest call.
				listStr = suggestionList.toArray(new String[suggestionList.size()]);
				label.setText(listStr[position]);
				questionButton.setTag(position);
				sharpButton.setTag(position);
				slashButton.setTag(position);
				label.setTag(position);
				slashButton.setVisibility(View.INVISIBLE);

				// The slash button is shown only for entries in slashList.
				if (slashList.contains(listStr[position])) {
					slashButton.setVisibility(View.VISIBLE);
				}

				// Tapping the label submits the suggestion as it is. The question and sharp
				// buttons submit it with "?" or "#" appended.
				label.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){						
						Integer p = (Integer) v.getTag();
						
						suggestionListView.setVisibility(View.VISIBLE);												
						webView.setVisibility(View.VISIBLE);
						searchListView.setVisibility(View.INVISIBLE);
						bKeyword = true;
						
						urlText.setText(listStr[p]);
						openBrowser();
						hideSoftKeyboard();
					}
				});

				questionButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						Integer p = (Integer) v.getTag();

						urlText.setText(listStr[p] + "?");
						openBrowser();
						hideSoftKeyboard();
					}
				});

				sharpButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						Integer p = (Integer) v.getTag();

						urlText.setText(listStr[p] + "#");
						openBrowser();
						hideSoftKeyboard();
					}
				});

				// Appends "/" and keeps editing instead of submitting, placing the placeholder
				// after the text.
				slashButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v){
						Integer p = (Integer) v.getTag();
						
						urlText.setText(listStr[p] + "/");
						urlText.setSelection(urlText.length());
						adjustPlaceholder(listStr[p] + "/");					
					}
				});
			}
			return (row);
		}
	}
	
	// Custom ListAdapter
	class SearchAdapter extends ArrayAdapter<String> {

		Activity context;

		SearchAdapter(Activity context) {
			super(context, R.layout.searchlistrow, searchProvider);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = context.getLayoutInflater();
			View row = inflater.inflate(R.layout.searchlistrow, null);

			TextView label = (TextView) row.findViewById(R.id.searchlist);
			ImageView icon = (ImageView) row.findViewById(R.id.searchicon);
			
			if (searchProvider[position].equals(getString(R.string.sp_naver))) {
				icon.setBackgroundResource(R.drawable.ic_naver_small);				
			} else if (searchProvider[position].equals(getString(R.string.sp_daum))) {
				icon.setBackgroundResource(R.drawable.ic_daum_small);
			} else if (searchProvider[position].equals(getString(R.string.sp_nate))) {
				icon.setBackgroundResource(R.drawable.ic_nate_small);
			} else if (searchProvider[position].equals(getString(R.string.sp_yahoo))) {
				icon.setBackgroundResource(R.drawable.ic_yahoo_small);
			} else if (searchProvider[position].equals(getString(R.string.sp_google))) {
				icon.setBackgroundResource(R.drawable.ic_google_small);
			} else if (searchProvider[position].equals(getString(R.string.sp_paran))) {
				icon.setBackgroundResource(R.drawable.ic_paran_small);
			} else if (searchProvider[position].equals(getString(R.string.sp_dreamwiz))) {
				icon.setBackgroundResource(R.drawable.ic_dreamwiz_small);
			}

			label.setText(searchProvider[position]);
			
			return (row);
		}
	}
	
	//VoiceSearch Result & WebBackForward Start NLIABrowser 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// REQUEST_CODE | Result for VoiceSearch
		if (requestCode == NLIAwidget.REQUEST_CODE && resultCode == RESULT_OK) {
			
			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Takes the first recognized phrase, puts it in the field and submits it through
			// openBrowser.
			String speechText = matches.get(0);
			
            urlText.setText(speechText);
            webView.loadUrl(data.getStringExtra(speechText));
            
            suggestionListView.setVisibility(View.INVISIBLE);
            openBrowser();
            suggestionListView.setVisibility(View.INVISIBLE);
			
		}
		super.onActivityResult(requestCode, resultCode, data);
		
		// Codes 0 and 1 load the "url" extra that was returned. The voice code 1234 never reaches
		// these branches.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				webView.loadUrl(data.getStringExtra("url"));

			} else if (requestCode == 1) {
				webView.loadUrl(data.getStringExtra("url"));
			}
		}
	}
	
	/**
	 * Copies an asset into the app's databases directory in 1024-byte chunks. It returns without
	 * copying if the asset or target file cannot be opened. Errors during the copy are thrown.
	 */
	public void saveFromAssestsToLocal(AssetManager am, String fileName) throws IOException {

		InputStream[] is = new InputStream[1];
		BufferedInputStream[] bis = new BufferedInputStream[1];
		BufferedOutputStream bos;
		try {
			// Configure.DB_DIR and fileName are joined directly, with no separator added.
			File f = new File(Configure.DB_DIR + fileName);
			is[0] = am.open(fileName);
			bis[0] = new BufferedInputStream(is[0]);
			FileOutputStream fos = new FileOutputStream(f);
			bos = new BufferedOutputStream(fos);
		} catch (Exception e) {
			// If any open fails, the input stream is closed if it was opened, and the method
			// returns without copying.
			if (is[0] != null) is[0].close();
			return;
		}
		try {
			int len;
			byte[] buffer = new byte[1024];
			while (true) {
				// Reads up to 1024 bytes at a time until read returns -1. For example, a 2500-byte
				// asset is copied as 1024, 1024 and 452 bytes.
				len = bis[0].read(buffer, 0, 1024);
				if (len == -1)
					break;
				bos.write(buffer, 0, len);
			}
			bos.flush();
		} finally {
			// Both streams are closed even if a write throws, and the exception still propagates
			// to the caller.
			bos.close();
			bis[0].close();
		}
	}

	// For Placeholder align
	public void adjustPlaceholder(String text) {

		// Measures the text in the field's own paint. The placeholder is then padded left by that
		// width plus 19 px and down by 15 px, so it starts right after the typed text. For
		// example, a width of 80.4 gives a left padding of 99.
		float textWidth = urlText.getPaint().measureText(text);

		placeholderText.setVisibility(View.VISIBLE);
		placeholderText.setPadding((int) textWidth + 19, 15, 0, 0);

	}
	
}
