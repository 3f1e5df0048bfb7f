/*
 * Two-tab screen that lists bookmarks and date-grouped history from the shared SQLite database and
 * hands a chosen URL back to the activity that started it. A tap on a bookmark or history entry
 * writes the mode and URL to the PAGE_MODE preferences, puts the URL into the launching intent as
 * the result and finishes. The first two bookmark rows instead open addBookmarkNHome with the
 * caller's title and url. Long-press menus delete one row, found by its title and by how many
 * equal titles are listed above it, then reload the list. Each reload rebuilds the public arrays
 * and a new adapter, and the listeners index those arrays by list position, so arrays and adapter
 * must come from the same load.
 */
package net.cydetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Bookmark extends Activity {
	/**
	 * Taken from NLIADatabase in onCreate and used by every query and delete in this class.
	 */
	private SQLiteDatabase mDatabase;
	
	private ListView bookmarkListView;
	private ExpandableListView historyListView;
	
	/**
	 * Copy of bookmarkList made on each reload: two action rows, then one title per bookmark, so
	 * the title at position p pairs with bookmarkUrlString[p - 2].
	 */
	public String[] bookmarkString;
    public String[] bookmarkUrlString;
    public String[] homeString;
    public String[] homeUrlString;
    /**
     * Index-aligned title and URL pairs for the four history groups, rebuilt together by
     * displayHistoryList: today, yesterday, the earlier week and the earlier month.
     */
    public String[] historyTodayString;
    public String[] historyTodayUrlString;
    public String[] historyYesterdayString;
    public String[] historyYesterdayUrlString;
    public String[] historyBeforeaWeekString;
    public String[] historyBeforeaWeekUrlString;
    public String[] historyBeforeaMonthString;
    public String[] historyBeforeaMonthUrlString;
    
	/**
	 * Working lists cleared and refilled on each reload; the public arrays are copies taken once
	 * they are full.
	 */
	List<String> bookmarkList;
	List<String> bookmarkUrlList;
	
	List<String> historyList;
	List<String> historyUrlList;
	
	/**
	 * Menu item ids added by onCreateContextMenu and matched by the apply methods.
	 */
	public static final int BOOKMARK_ONE_ID = 11;
	public static final int HISTORY_ONE_ID = 21;
	
	/**
	 * Shown tab, 0 for bookmarks and 1 for history; onContextItemSelected uses it to pick the menu
	 * info type, so every tab change must update it.
	 */
	int curTab;
	
	/**
	 * Replaced on each history reload; deleteHistory reads the titles of earlier groups through
	 * it.
	 */
	ExpandableListAdapter mAdapter;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark);
        
        bookmarkListView = (ListView)findViewById(R.id.bookmarklist);
        historyListView = (ExpandableListView)findViewById(R.id.historylist);
           
        // Must be set before displayBookmarkList below, which queries it.
        mDatabase = NLIADatabase.getSQLiteObject();
        
        bookmarkList = new ArrayList<String>();
        bookmarkUrlList = new ArrayList<String>();
        historyList = new ArrayList<String>();
        historyUrlList = new ArrayList<String>();
        // The bookmark tab shows first, so only bookmarks load now; history loads on the first
        // switch to its tab.
        displayBookmarkList();
        
        Resources res = getResources();
        
        final TabHost tabs = (TabHost)findViewById(R.id.tabhost);
        // Required before addTab because the TabHost is looked up by id rather than hosted by a
        // TabActivity.
        tabs.setup();
                        
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        spec.setContent(R.id.bookmarklist);
        spec.setIndicator(getResources().getString(R.string.bookmarks), res.getDrawable(R.drawable.ic_tab_bookmark));
        tabs.addTab(spec);
        
        spec = tabs.newTabSpec("tag2");
        spec.setContent(R.id.historylist);
        spec.setIndicator(getResources().getString(R.string.history), res.getDrawable(R.drawable.ic_tab_history));
        tabs.addTab(spec);
        
        tabs.setCurrentTab(0);
        curTab = 0;
        // Each switch reloads the chosen tab's list from the database, so changes made elsewhere
        // show when a tab is opened again.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				int index = tabs.getCurrentTab();
				if (index == 0) {
					/** Create a list of items for the bookmark list. */
					displayBookmarkList();
					
					curTab = 0;
				} else if (index == 1) {
					displayHistoryList();
					
					curTab = 1;
				}
			}
        });

        //북마크 리스트 리스너
        bookmarkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	Intent intent;
        	 String title;
        	 String url;
        	 
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            	// Title and URL of the page the caller passed in, forwarded unchanged to
            	// addBookmarkNHome.
            	intent = getIntent();
            	title = intent.getStringExtra("title");
            	url = intent.getStringExtra("url");
            	
            	if (position == 0) { //북마크 추가
            		Intent in = new Intent(Bookmark.this, addBookmarkNHome.class);
            		in.putExtra("title", title);
            		in.putExtra("url", url);
            		in.putExtra("select", "bookmark");
                	startActivityForResult(in, 0);
            	} else if (position == 1) { //홈지정
            		Intent in = new Intent(Bookmark.this, addBookmarkNHome.class);
            		in.putExtra("title", title);
            		in.putExtra("url", url);
            		in.putExtra("select", "home");
            		startActivityForResult(in, 0);
            		
            	} else { //일반 북마크 눌렀을 때
            		// The choice goes both into the PAGE_MODE preferences and into the result
            		// intent.
            		SharedPreferences pref = getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
                	SharedPreferences.Editor ed = pref.edit();
                	ed.putString("MODE", "Bookmark"); //현재 모드 저장
                	// Bookmark rows start at position 2, so position 2 reads bookmarkUrlString[0],
                	// position 3 reads index 1, and so on.
                	ed.putString("URL", bookmarkUrlString[position-2]);
                	ed.commit();
                	
            		// The launching intent is reused as the result, so its other extras return
            		// along with the new url.
            		intent = getIntent();
                	intent.putExtra("url", bookmarkUrlString[position-2]);
        			setResult(RESULT_OK, intent);
                    finish();
            	}
            }
          });
        
        historyListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			String[] listString;

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				System.out.println("History arg2 : " + groupPosition);
				
				// The group index picks the URL array in the same order as the adapter's children.
				if (groupPosition == 0) {
					listString = historyTodayUrlString;
				} else if (groupPosition == 1) {
					listString = historyYesterdayUrlString;
				} else if (groupPosition == 2) {
					listString = historyBeforeaWeekUrlString;
				} else if (groupPosition == 3) {
					listString = historyBeforeaMonthUrlString;
				} else {
					// Any other group is left to the list's default handling.
					return false;
				}
														
				Intent in = getIntent();
				in.putExtra("url", listString[childPosition]);
				
				SharedPreferences pref = getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
            	SharedPreferences.Editor ed = pref.edit();
            	ed.putString("MODE", "Bookmark"); //현재 모드 저장
            	ed.putString("URL", listString[childPosition]);
            	ed.commit();
				setResult(RESULT_OK, in);
                finish();
				
				return false;
			}
      	});

        // Both lists get their long-press menus from onCreateContextMenu.
        registerForContextMenu(bookmarkListView);
        registerForContextMenu(historyListView);
    }
    
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	if (v == bookmarkListView) {
    		AdapterView.AdapterContextMenuInfo temp = (AdapterView.AdapterContextMenuInfo) menuInfo;
        	// For an ArrayAdapter the item id equals the position, so rows 0 and 1, the add-bookmark
        	// and set-home rows, get no menu.
        	int row = (int) temp.id;
        	if (row > 1) {
        		menu.setHeaderTitle(getResources().getString(R.string.addbookmark_delete));
    			menu.add(0, BOOKMARK_ONE_ID, 0, getResources().getString(R.string.addbookmark_deleteselected));
        	}
    	} else if (v == historyListView) {
    		// Only an entry, not a group row, is offered a delete entry.
    		long packed = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
    		if (ExpandableListView.getPackedPositionType(packed) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
    			menu.setHeaderTitle(getResources().getString(R.string.history_delete));
    			menu.add(0, HISTORY_ONE_ID, 0, getResources().getString(R.string.history_deleteselected));
    		}
    	}
	}
    
    @Override
	public boolean onContextItemSelected(MenuItem item) {
    	
    	boolean result = false;
    	
    	// The tab, not the view, picks the cast: bookmark menus carry AdapterContextMenuInfo and
    	// history menus carry ExpandableListContextMenuInfo.
    	if (curTab == 0) {
    		AdapterView.AdapterContextMenuInfo temp = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        	int row = (int) temp.id;
    		// Unmatched items fall through to the superclass handler.
    		result = applyBookmarkMenuChoice(item, row) || super.onContextItemSelected(item);
    	} else if (curTab == 1) {
    		long packed = ((ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo()).packedPosition;
    		// Menus exist only for child rows, so the unpacked child is a real index within its
    		// group.
    		result = applyHistoryMenuChoice(item, ExpandableListView.getPackedPositionGroup(packed),
    				ExpandableListView.getPackedPositionChild(packed)) || super.onContextItemSelected(item);
    	}
    	
    	return result;
    }
    
    /**
     * Returns true only for the delete item, after deleting; other ids return false.
     */
    private boolean applyBookmarkMenuChoice(MenuItem item, int row) {
    	switch (item.getItemId()) { 
    	  case BOOKMARK_ONE_ID: {
    		  deleteBookmark(row);
    	      return true;
    	  }
    	}
    	return false;
    }
    
    private boolean applyHistoryMenuChoice(MenuItem item, int group, int child) {
    	switch (item.getItemId()) { 
    	  case HISTORY_ONE_ID: {
    		  deleteHistory(group, child);
    	      return true;
    	  }
    	}
    	return false;
    }
    
    /**
     * Deletes the bookmark at list position row, which is 2 or more, by resolving its rowid, then
     * reloads the list.
     */
    private void deleteBookmark(int row) {
    	
    	// Same contents and order as bookmarkString, which the list shows.
    	String[] listString = bookmarkList.toArray(new String[bookmarkList.size()]);

		final String[] columns = { "rowid" };
		final String[] parms = {listString[row]};
		String rowid = "";
		// Looks up by title. Bookmarks are listed in table order, so of the rows with this title
		// the one picked is the match with as many of them listed above it.
		int same = 0;
		// Example: titles at positions 2 to 5 are A, B, A, A and row is 5; positions 2 and 4
		// match, so same is 2 and the cursor goes to the third row titled A.
		for (int i = 2; i < row; i++) {
			if (listString[row].equals(listString[i])) same++;
		}
		Cursor c = mDatabase.query("bookmark", columns, "title=?", parms, null, null, null);
		c.moveToPosition(same);
		 // If the query has fewer matches, moveToPosition leaves the cursor past the end and no
		 // rowid is read.
		 if (!c.isAfterLast()) {
		 	rowid = c.getString(0);
		 }
		 c.close();


		 String qry = "delete from bookmark where rowid=?";
		  
		 // Deleting by rowid removes one row even when several share the title.
		 mDatabase.execSQL(qry, new Object[] { rowid });
		 
        // Reload so positions and arrays match the table again.
        displayBookmarkList();
    }
    
    /**
     * group and child are the entry's place in the list, from the menu info.
     */
    private void deleteHistory(int group, int child) {
    	
    	String[] listString;

		// The group index picks the title array in the adapter's children order.
		if (group == 0) {
			listString = historyTodayString;
		} else if (group == 1) {
			listString = historyYesterdayString;
		} else if (group == 2) {
			listString = historyBeforeaWeekString;
		} else if (group == 3) {
			listString = historyBeforeaMonthString;
		} else {
			return;
		}

		final String[] columns = { "rowid" };
		final String[] parms = {listString[child]};
		String rowid = "";
		// Same title lookup as deleteBookmark. The groups list history newest first, so the
		// matches are taken newest first, past as many as are listed above the entry.
		int same = 0;
		// Earlier groups count all their children and this group counts those above child, because
		// the query below spans every date. Example: title X appears twice in group 0 and child 0
		// of group 1 is X, which gives same 2, the third-newest X.
		for (int g = 0; g <= group; g++) {
			for (int i = 0; i < (g < group ? mAdapter.getChildrenCount(g) : child); i++) {
				if (listString[child].equals(mAdapter.getChild(g, i))) same++;
			}
		}
		Cursor c = mDatabase.query("history", columns, "title=?", parms, null, null, "create_dt desc");
		c.moveToPosition(same);
		 if (!c.isAfterLast()) {
		 	rowid = c.getString(0);
		 }
		 c.close();


		 String qry = "delete from history where rowid=?";
		  
		 mDatabase.execSQL(qry, new Object[] { rowid });
		 
        // The reload rebuilds the arrays and the adapter from the table.
        displayHistoryList();
    }
    
    /**
     * Rebuilds the bookmark list: two action rows, then each bookmark's title and URL in table
     * order, and sets a new adapter over the result.
     */
    private void displayBookmarkList() {
    	
    	String qry = "select title, url from bookmark" ;
		 Cursor c = mDatabase.rawQuery(qry, null);
		 bookmarkList.clear();
		 bookmarkUrlList.clear();
		 
		 // The two action rows hold a label plus the caller's url; the adapter draws resource text
		 // in their place, so only their count matters to indexing.
		 Intent in = getIntent();
		 String bookmark_add = "북마크 할 페이지 " + in.getStringExtra("url");
		 bookmarkList.add(bookmark_add);
		 
		 String home_add = "홈으로 지정할 페이지 " + in.getStringExtra("url");
		 bookmarkList.add(home_add);
		 
		 // On an empty cursor moveToFirst leaves it past the end, so an empty table gives just the
		 // two action rows.
		 c.moveToFirst();
		 while (!c.isAfterLast()) {
		 	bookmarkList.add(c.getString(0));
		 	bookmarkUrlList.add(c.getString(1));
		 	c.moveToNext();
		 }
		 c.close();
		 
		 // Must be set before the adapter is built, since its constructor takes bookmarkString.
		 bookmarkString = bookmarkList.toArray(new String[bookmarkList.size()]);
		 bookmarkUrlString = bookmarkUrlList.toArray(new String[bookmarkUrlList.size()]);
			
	     //북마크 리스트 화면 뷰 설정
	     bookmarkListView.setAdapter(new bookmarkAdapter(this));
    }

    /**
     * Draws rows from bookmarkString: rows 0 and 1 get an icon and fixed text, the rest only their
     * title.
     */
    class bookmarkAdapter extends ArrayAdapter<String> {
     	Activity context;
     	
     	bookmarkAdapter(Activity context) {
     		// Bound to the array held at construction; each reload builds a new adapter rather
     		// than changing this one.
     		super(context, R.layout.bookmarklist_row, bookmarkString);
     		this.context = context;
     	}
     	
     	public View getView(int position, View convertView, ViewGroup parent) {
     		LayoutInflater inflater = context.getLayoutInflater();
     		// A new row is inflated on every call and convertView is not used, so no state carries
     		// over from recycled rows.
     		View row = inflater.inflate(R.layout.bookmarklist_row, null);
     		
     		TextView label = (TextView) row.findViewById(R.id.bookmarklist);
     		TextView tv = (TextView) row.findViewById(R.id.bookmark_subtxt); 
     		ImageView imageview = (ImageView)row.findViewById(R.id.bookmarkicon);

     		if (position == 0) {
				imageview.setBackgroundResource(R.drawable.ic_star);
				imageview.setVisibility(View.VISIBLE);
			    label.setText(getResources().getString(R.string.addbookmark_add));
     			tv.setVisibility(View.INVISIBLE); 
     			// The subtitle is hidden and set to 5 pixels on every row, so each row shows one
     			// line of text.
     			tv.setHeight(5);
     		} else if (position == 1) {
     			imageview.setBackgroundResource(R.drawable.ic_home);
     			imageview.setVisibility(View.VISIBLE);
     			label.setText(getResources().getString(R.string.addhome_add));
     			tv.setVisibility(View.INVISIBLE); 
     			tv.setHeight(5);
     		} else {
				imageview.setVisibility(View.INVISIBLE);
				tv.setVisibility(View.INVISIBLE); 
     			label.setText(bookmarkString[position]);
     			tv.setHeight(5);
     		}
     		
			return(row);
     	}
    }
    
    /**
     * Runs the four date-range queries, copies each result into its pair of arrays, then sets a
     * new adapter over them with today's group expanded.
     */
    private void displayHistoryList() {
    	
    	// create_dt is compared by its first 10 characters, the date part, against local dates,
    	// the time create_dt is stored in. Ranges are today, yesterday, 2 to 7 days ago (after
    	// now-8, before now-1) and 8 to 30 days ago. Older entries are not listed.
    	String qry[] = {"select title, url from history " +
    			 		"where substr(create_dt,1,10)=substr(datetime('now','localtime'),1,10) " +
    			 		"order by create_dt desc",
    			 		"select title, url from history " +
    			 		"where substr(create_dt,1,10)=date('now','localtime','-1 day') order by create_dt desc",
    			 		"select title, url from history where substr(create_dt,1,10)>date('now','localtime','-8 day') " +
    			 		"and substr(create_dt,1,10)<date('now','localtime','-1 day') order by create_dt desc",
    			 		"select title, url from history where substr(create_dt,1,10)>date('now','localtime','-31 day') " +
    			 		"and substr(create_dt,1,10)<date('now','localtime','-7 day') order by create_dt desc"};
        // The working lists are cleared per query; toArray copies them before the next clear, so
        // each group keeps its own arrays.
        for (int i = 0; i < 4; i++) {
			historyList.clear();
	    	historyUrlList.clear();
			Cursor c = mDatabase.rawQuery(qry[i], null);
	    	c.moveToFirst();
		 	while (!c.isAfterLast()) {
		 		 historyList.add(c.getString(0));
		 		 historyUrlList.add(c.getString(1));
		 		 c.moveToNext();
		 	}
		 	c.close();
		 	
		 	if (i == 0) {
	 			historyTodayString = historyList.toArray(new String[historyList.size()]);
	 			historyTodayUrlString = historyUrlList.toArray(new String[historyUrlList.size()]);
		 	} else if (i == 1) {
	 			historyYesterdayString = historyList.toArray(new String[historyList.size()]);
	 			historyYesterdayUrlString = historyUrlList.toArray(new String[historyUrlList.size()]);
		 	} else if (i == 2) {
	 			historyBeforeaWeekString = historyList.toArray(new String[historyList.size()]);
	 			historyBeforeaWeekUrlString = historyUrlList.toArray(new String[historyUrlList.size()]);
		 	} else if (i == 3) {
	 			historyBeforeaMonthString = historyList.toArray(new String[historyList.size()]);
	 			historyBeforeaMonthUrlString = historyUrlList.toArray(new String[historyUrlList.size()]);
		 	}
		}
    	
    	// Must come after all four arrays are set, because the adapter's field initializers read
    	// them.
    	mAdapter = new MyExpandableListAdapter();
        historyListView.setAdapter(mAdapter);
        historyListView.expandGroup(0);
    }
    
    /**
     * Four fixed groups named from string resources, with the history title arrays as children.
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {
        // children[i] contains the children (String[]) for groups[i].
        private String[] groups = {
        		getResources().getString(R.string.history_today),
        		getResources().getString(R.string.history_yesterday),
        		getResources().getString(R.string.history_lastweek),
        		getResources().getString(R.string.history_lastmonth)
        		};
        /**
         * Holds the arrays set before construction, so later reloads need a new adapter to show
         * new data.
         */
        private String[][] children = {
        		historyTodayString,
        		historyYesterdayString,
        		historyBeforeaWeekString,
        		historyBeforeaMonthString
        		};

        public Object getChild(int groupPosition, int childPosition) {
        	
            return children[groupPosition][childPosition];
        }

        /**
         * The returned id is the child position, so it is unique only within its group.
         */
        public long getChildId(int groupPosition, int childPosition) {
        	return childPosition;
        }

        /**
         * A group with no entries in its range has zero children.
         */
        public int getChildrenCount(int groupPosition) {
            return children[groupPosition].length;
        }

        /**
         * Group and child rows share this fresh TextView: 20 sp text, 70 pixels tall, 70 pixels of
         * left padding.
         */
        public TextView getGenericView() {
                // Layout parameters for the ExpandableListView
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 70);

                TextView textView = new TextView(Bookmark.this);
                textView.setTextSize(20.0f);
                textView.setLayoutParams(lp);
                // Center the text vertically
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                // Set the text starting position
                textView.setPadding(70, 0, 0, 0);
                return textView;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) {
                TextView textView = getGenericView();
                textView.setText(getChild(groupPosition, childPosition).toString());
                return textView;
        }

        public Object getGroup(int groupPosition) {
                return groups[groupPosition];
        }

        public int getGroupCount() {
                return groups.length;
        }

        public long getGroupId(int groupPosition) {
        		// Group ids are positions; with four fixed groups they never change.
        		return groupPosition;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                TextView textView = getGenericView();
                textView.setText(getGroup(groupPosition).toString());
                return textView;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
        }

        public boolean hasStableIds() {
                return true;
        }
	}
}
