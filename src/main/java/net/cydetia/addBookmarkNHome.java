/*
 * Shows a form for saving either a bookmark or the home page, picked by the "select" extra, with
 * the title and URL passed in by the caller. On OK, the bookmark path writes to the shared SQLite
 * database and the home path writes to the default shared preferences; both then close the
 * activity. Cancel closes it without saving. The "select" extra must not be null, and any value
 * other than "bookmark" gives the home-page form.
 */
package net.cydetia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class addBookmarkNHome extends Activity {
	
	EditText titleEditText, urlEditText; 
    Button okBtn, cancelBtn;
    private SQLiteDatabase mDatabase; 	//SQLite 오브젝트
    
    //전달받은 인자를 저장할 변수 
    String title, url, select;
    
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database handle is fetched once here and used later by the OK handler.
		mDatabase = NLIADatabase.getSQLiteObject();
		
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        select = intent.getStringExtra("select");
        
        //북마크 선택
        if(select.equals("bookmark")){
                  setContentView(R.layout.addbookmark); 
                  titleEditText = (EditText) findViewById (R.id.bookmark_title); 
                  urlEditText = (EditText) findViewById (R.id.bookmark_url);
                  titleEditText.setText(title);
                  urlEditText.setText(url);
                  okBtn = (Button)findViewById(R.id.bookmark_ok);
                  cancelBtn = (Button)findViewById(R.id.bookmark_cancel);
        } else {//홈페이지 선택
                  setContentView(R.layout.addhome); 
                  titleEditText = (EditText) findViewById (R.id.home_title); 
                  urlEditText = (EditText) findViewById (R.id.home_url);
                  titleEditText.setText(title);
                  urlEditText.setText(url);
                  okBtn = (Button)findViewById(R.id.home_ok); 
                  cancelBtn = (Button)findViewById(R.id.home_cancel);
        }
        //저장 버튼 클릭시 이벤트 처리
        okBtn.setOnClickListener(new View.OnClickListener(){ 
        	 public void onClick(View v){ 
        		 // This tests the same select value that chose the layout in onCreate, so the save
        		 // path always matches the form on screen.
        		 if(select.equals("bookmark")){
        			//북마크를 선택한 경우
        			 	String sel_query, query;
        			 	int rowid = -1;
	                    boolean flag_insert = true;
	                    
	        			// Matches only root-level bookmarks (empty folder, parent '_root') whose
	        			// URL equals the edited field, not the url extra; limit 0,1 returns at
	        			// most one row.
	        			sel_query = "select rowid from bookmark where url=? and folder='' and up_folder='_root' limit 0,1";
	        			Cursor c = mDatabase.rawQuery(sel_query, new String[] { urlEditText.getText().toString() });
	        			try {
							// No match means a new bookmark is inserted; one match keeps its rowid
							// so that row is updated instead.
							if(c.getCount() == 0) {
								flag_insert = true;
							} else {
								flag_insert = false;
								// 데이터 이동하기 위한 가상 포인터 이동
								c.moveToFirst();
		
								// 조회한 결과 읽기
								rowid = c.getInt(0);
							}
						} catch (Exception e) { 
						} finally {
							c.close(); 
						}
	
	        			if (flag_insert) {
	        				// 등록 
	        				query ="insert into bookmark(title, url, print_order, create_dt, update_dt, folder, up_folder) values ("
	        						+ "?, "
	        						+ "?, 10, datetime('now','localtime'), date('now','localtime'), '', '_root')";
	        				// The insert uses the same empty-folder and '_root' placement that the
	        				// lookup searches, so saving the same URL again updates this row
	        				// rather than adding a second one.
	        				mDatabase.execSQL(query, new Object[] { titleEditText.getText().toString(), urlEditText.getText().toString() });
	        				Toast.makeText(addBookmarkNHome.this, getResources().getString(R.string.addbookmark_complete), Toast.LENGTH_SHORT).show();
	        			} else {
	        				// 수정
	        				query ="update bookmark set title = ?, " +
	        						" update_dt=datetime('now','localtime') " +
	        						" where rowid = "+rowid;
	        				// Only the title and update time change, since the URL already equals
	        				// the edited field.
	        				mDatabase.execSQL(query, new Object[] { titleEditText.getText().toString() });
	        				Toast.makeText(addBookmarkNHome.this, getResources().getString(R.string.addbookmark_update), Toast.LENGTH_SHORT).show();
	        			}
        		 } else {
        			//홈페이지를 선택한 경우
        			 SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(addBookmarkNHome.this);   
     			 	 SharedPreferences.Editor editor=pref.edit();
     			 	 // Only the edited URL is stored under "homePage"; the title field is not
     			 	 // saved.
     			 	 editor.putString("homePage", urlEditText.getText().toString());
     			 	 editor.commit();
     			     //홈페이지 변경 알림 텍스트
     			 	 Toast.makeText(addBookmarkNHome.this, getResources().getString(R.string.addhome_complete), Toast.LENGTH_SHORT).show();
        		 }
        		 // Both branches close the activity here without setting a result.
        		 finish();
             } 
        });
        
        //취소 버튼 클릭시 이벤트 처리
        cancelBtn.setOnClickListener(new View.OnClickListener() { 
       	 	public void onClick(View v) { 
       	 		finish();
            }
        });
	}
}
