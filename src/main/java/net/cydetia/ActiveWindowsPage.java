/*
 * Shows up to six open browser windows as slots of thumbnail and title, backed by WindowsList, and
 * passes the user's choice back to the calling activity through the PAGE_MODE preferences.
 * onCreate picks a layout by screen size and binds the slots. It then writes one window's picture
 * to its view_N.jpeg file and fills the slots from those files, with showActiveWindows doing the
 * filling on the path that does not return early. onClick adds a window or selects one, writing
 * MODE, URL and INDEX and then finishing with RESULT_OK. It can also close a window, after which
 * reflesh hides the surplus slots, shifts the saved files down and redraws. The count, file paths
 * and views are state shared by these methods, so count must be re-read before any redraw that
 * follows a change to the list.
 */
package net.cydetia;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * Slot N, from 1 to 6, maps to list index N-1, to file fnN and to the views numbered 0N throughout
 * this class.
 */
public class ActiveWindowsPage extends Activity implements View.OnClickListener{
	/**
	 * Slot counts used as switch labels, and every switch here relies on cases running on with no
	 * break.
	 */
	static final private int COUNT_1 = 1;
	static final private int COUNT_2 = 2;
	static final private int COUNT_3 = 3;
	static final private int COUNT_4 = 4;
	static final private int COUNT_5 = 5;
	static final private int COUNT_6 = 6;
	private TextView viewName01;
	private TextView viewName02;
	private TextView viewName03;
	private TextView viewName04;
	private TextView viewName05;
	private TextView viewName06;
	private ImageView imageView01;
	private ImageView imageView02;
	private ImageView imageView03;
	private ImageView imageView04;
	private ImageView imageView05;
	private ImageView imageView06;
	private ImageButton imageButton01;
	private ImageButton imageButton02;
	private ImageButton imageButton03;
	private ImageButton imageButton04;
	private ImageButton imageButton05;
	private ImageButton imageButton06;
	private ImageButton windowAddBtn;
	private WindowsList windowsList;
	/**
	 * Window count read from WindowsList in onCreate and again in reflesh; showActiveWindows draws
	 * from this cached value rather than asking the list.
	 */
	private int count;
	/**
	 * Scratch bitmap reused for each slot while filling.
	 */
	private Bitmap bmp		= null;
	/**
	 * Result of the most recent PictureSaveToBitmapFile call made by this activity.
	 */
	public boolean isFileSave	=	false;
	/**
	 * Absolute thumbnail paths for slots 1 to 6, set in onCreate; reflesh copies between them to
	 * keep the files in list order.
	 */
	private String fn1;
	private String fn2;
	private String fn3;
	private String fn4;
	private String fn5;
	private String fn6 =	"";
	/**
	 * Scratch title reused for each slot while filling.
	 */
	private String title;
	/**
	 * False when onCreate picks the expanded layout; it selects the title length limit of 10 or 15
	 * characters and the tab prefix.
	 */
	private boolean isPhone = true;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isFileSave	=	false;
		//Device 크기에 따라서 auto Phone Check
		WindowManager manager = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		

		// && binds tighter than ||, so either orientation of a large screen passes: 600x1024 and
		// 1024x600 both get the expanded layout, while 480x800 fails both tests and gets the phone
		// layout.
		if(width >= 500 && height >= 900 || width >= 900&& height >= 500){
			setContentView(R.layout.active_windows_expand);
			isPhone = false;
		}else{
			setContentView(R.layout.active_windows);
			isPhone = true;
		}

		/**
		 * Text Binding
		 */
		viewName01	=	(TextView)findViewById(R.id.ViewName01);
		viewName02	=	(TextView)findViewById(R.id.ViewName02);
		viewName03	=	(TextView)findViewById(R.id.ViewName03);
		viewName04	=	(TextView)findViewById(R.id.ViewName04);
		viewName05	=	(TextView)findViewById(R.id.ViewName05);
		viewName06	=	(TextView)findViewById(R.id.ViewName06);
		
		/**
		 * Image Binding & setOnClickListener
		 */
		imageView01	=	(ImageView)findViewById(R.id.ImageView01);
		imageView02	=	(ImageView)findViewById(R.id.ImageView02);
		imageView03	=	(ImageView)findViewById(R.id.ImageView03);
		imageView04	=	(ImageView)findViewById(R.id.ImageView04);
		imageView05	=	(ImageView)findViewById(R.id.ImageView05);
		imageView06	=	(ImageView)findViewById(R.id.ImageView06);
		imageView01.setOnClickListener(this);
		imageView02.setOnClickListener(this);
		imageView03.setOnClickListener(this);
		imageView04.setOnClickListener(this);
		imageView05.setOnClickListener(this);
		imageView06.setOnClickListener(this);
		// Only slot 1 starts visible; the filling switches reveal slots 2 to 6 as count requires.
		imageView02.setVisibility(View.GONE);
		imageView03.setVisibility(View.GONE);
		imageView04.setVisibility(View.GONE);
		imageView05.setVisibility(View.GONE);
		imageView06.setVisibility(View.GONE);
		
		/**
		 * Image Delete Button Binding & setOnClickListener
		 */
		imageButton01	=	(ImageButton)findViewById(R.id.ImageButton01);
		imageButton02	=	(ImageButton)findViewById(R.id.ImageButton02);
		imageButton03	=	(ImageButton)findViewById(R.id.ImageButton03);
		imageButton04	=	(ImageButton)findViewById(R.id.ImageButton04);
		imageButton05	=	(ImageButton)findViewById(R.id.ImageButton05);
		imageButton06	=	(ImageButton)findViewById(R.id.ImageButton06);
		imageButton01.setOnClickListener(this);
		imageButton02.setOnClickListener(this);
		imageButton03.setOnClickListener(this);
		imageButton04.setOnClickListener(this);
		imageButton05.setOnClickListener(this);
		imageButton06.setOnClickListener(this);
		// All close buttons start hidden, and slot 1's button is shown only once a second window
		// exists, so a lone window cannot be closed here.
		imageButton01.setVisibility(View.GONE);
		imageButton02.setVisibility(View.GONE);
		imageButton03.setVisibility(View.GONE);
		imageButton04.setVisibility(View.GONE);
		imageButton05.setVisibility(View.GONE);
		imageButton06.setVisibility(View.GONE);
		
		/**
		 * ImageButton Logic
		 */
		windowAddBtn	=	(ImageButton)findViewById(R.id.window_add_button);
		windowAddBtn.setOnClickListener(this);
		
		// Thumbnails are stored in this private directory as view_1.jpeg through view_6.jpeg.
		File myDir	=	getDir("windows", Context.MODE_PRIVATE);
		// The paths must be set before any slot is drawn, because every later load, save and copy
		// uses them.
		String filePath	= myDir.getAbsolutePath() + "/";
		fn1	=	filePath + "view_1.jpeg";
		fn2	=	filePath + "view_2.jpeg";
		fn3	=	filePath + "view_3.jpeg";
		fn4	=	filePath + "view_4.jpeg";
		fn5	=	filePath + "view_5.jpeg";
		fn6	=	filePath + "view_6.jpeg";
		// Titles, URLs, images and the count all come from the object getWindowsListObject
		// returns.
		windowsList	=	 WindowsList.getWindowsListObject();
		count	=	windowsList.getWindowsCount();
		// With the list at capacity no add is offered; showActiveWindows shows the button again
		// when count is exactly 5.
		if(count >= windowsList.getMaxWindows()){
			windowAddBtn.setVisibility(View.GONE);
		}
		//getParams
		SharedPreferences preference 
		= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
		
		int num	=	0;
		
		// The browser's own window is re-snapshotted; with one window num stays 0 and slot 1 is.
		if(count > COUNT_1){
			// getWindowsPosition is consulted only when there are two or more windows, and its
			// value picks which list image is saved further down.
			num	=	windowsList.getWindowsPosition();
		}
		
		// A missing MODE key reads as the default and takes the position-based save below.
		String str	=	preference.getString("MODE", "");
		if(str.equals("NewWindow")){
			// With no breaks, entering at count fills that slot and every lower one. Only the case
			// equal to count saves a picture, so only the newest window, at index count-1, gets a
			// fresh file: count 3 saves index 2 to fn3, then loads fn3, fn2 and fn1.
			switch(count){
			/**
			 * count별로 Break없이 Settings;
			 * 6,5,4,3,2,1 순간으로 저장됨.
			 */
			case COUNT_6:
				if(count == COUNT_6){
					isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(5), fn6);	
				}
				// Each slot reloads its thumbnail from file, so the slots below the newest show
				// whatever was saved on earlier visits.
				bmp	=	ImageUtil.BitmapLoadFromFile(fn6);
				imageView06.setVisibility(View.VISIBLE);
				imageView06.setImageBitmap(bmp);
				imageButton06.setVisibility(View.VISIBLE);
				title	=	windowsList.getTitleofIndex(5);
				// Titles are cut to fit: on the phone layout a 19-character title keeps its first
				// 10 characters plus "...", on the expanded layout the limit is 15, and a null
				// title shows "No title".
				if(title != null){
					System.out.println("Title 6 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
					
				}else{
					title	=	"No title";
				}
				// The expanded layout puts a tab and a space before every title, "No title"
				// included.
				if(!isPhone){
					title ="\t "+title;
				}
				viewName06.setText(title);
			case COUNT_5:
				if(count == COUNT_5){
				isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(4), fn5);
				}
				bmp	=	ImageUtil.BitmapLoadFromFile(fn5);
				imageView05.setVisibility(View.VISIBLE);
				imageView05.setImageBitmap(bmp);
				imageButton05.setVisibility(View.VISIBLE);
				title	=	windowsList.getTitleofIndex(4);
				if(title != null){
					System.out.println("Title 5 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
				}else{
					title	=	"No title";
				}
				if(!isPhone){
					title ="\t "+title;
				}
				viewName05.setText(title);
			case COUNT_4:
				if(count == COUNT_4){
				isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(3), fn4);
				}
				bmp	=	ImageUtil.BitmapLoadFromFile(fn4);
				imageView04.setVisibility(View.VISIBLE);
				imageView04.setImageBitmap(bmp);
				imageButton04.setVisibility(View.VISIBLE);
				title	=	windowsList.getTitleofIndex(3);
				if(title != null){
					System.out.println("Title 4 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
				}else{
					title	=	"No title";
				}
				if(!isPhone){
					title ="\t "+title;
				}
				viewName04.setText(title);
			case COUNT_3:
				if(count == COUNT_3){				
				isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(2), fn3);
				}
				bmp	=	ImageUtil.BitmapLoadFromFile(fn3);
				imageView03.setVisibility(View.VISIBLE);
				imageView03.setImageBitmap(bmp);
				imageButton03.setVisibility(View.VISIBLE);
				title	=	windowsList.getTitleofIndex(2);
				if(title != null){
					System.out.println("Title 3 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
				}else{
					title	=	"No title";
				}
				if(!isPhone){
					title ="\t "+title;
				}
				viewName03.setText(title);
			case COUNT_2:
				if(count == COUNT_2){				
				isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(1), fn2);
				}
				bmp	=	ImageUtil.BitmapLoadFromFile(fn2);
				imageView02.setVisibility(View.VISIBLE);
				imageView02.setImageBitmap(bmp);
				imageButton02.setVisibility(View.VISIBLE);
				// Slot 1's close button is revealed here rather than in case COUNT_1, so it stays
				// hidden when count is 1.
				imageButton01.setVisibility(View.VISIBLE);
				title	=	windowsList.getTitleofIndex(1);
				if(title != null){
					System.out.println("Title 2 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
				}else{
					title	=	"No title";
				}
				if(!isPhone){
					title ="\t "+title;
				}
				viewName02.setText(title);

			case COUNT_1:
				if(count == COUNT_1){				
				isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(0), fn1);
				}
				bmp	=	ImageUtil.BitmapLoadFromFile(fn1);
				// Slot 1's image view is never hidden, so only its bitmap is set.
				imageView01.setImageBitmap(bmp);

				title	=	windowsList.getTitleofIndex(0);
				if(title != null){
					System.out.println("Title 1 : " +title);
					if(isPhone){
						if(title.length() > 10)
						title = title.substring(0, 10) +"...";
					}else{
						if(title.length() > 15)
						title = title.substring(0, 15) +"...";
					}
				}else{
					title	=	"No title";
				}
				if(!isPhone){
					title ="\t "+title;
				}
				viewName01.setText(title);
			}	
			// This return skips the position-based save and showActiveWindows(), because the switch
			// above has already filled every slot.
			return;
		}
		// num is a zero-based list index and its file is one slot higher, so num 2 saves index 2
		// to fn3. A num of 0, or any value outside 1 to 5, saves index 0 to fn1.
		if(num == 1){
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(1), fn2);
		}else if(num == 2){
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(2), fn3);
		}else if(num == 3){
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(3), fn4);
		}else if(num == 4){
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(4), fn5);
		}else if(num == 5){
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(5), fn6);
		}else{
			isFileSave	=	ImageUtil.PictureSaveToBitmapFile(windowsList.getImageofIndex(0), fn1);
		}
		// Redraws from the files, including the one just written.
		showActiveWindows();
	}

	/**
	 * Fills slots count down to 1 by running through the cases, loading each thumbnail from its
	 * file and each title from the list. It never hides slots, so reflesh hides the surplus ones
	 * first. A count of 0 or above 6 matches no case and changes nothing.
	 */
	public void showActiveWindows(){
		switch(count){
		/**
		 * count별로 Break없이 Settings;
		 * 6,5,4,3,2,1 순간으로 저장됨.
		 */
		case COUNT_6:
			bmp	=	ImageUtil.BitmapLoadFromFile(fn6);
			imageView06.setVisibility(View.VISIBLE);
			imageView06.setImageBitmap(bmp);
			imageButton06.setVisibility(View.VISIBLE);
			title	=	windowsList.getTitleofIndex(5);
			if(title != null){
				System.out.println("Title 6 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName06.setText(title);
		case COUNT_5:
			bmp	=	ImageUtil.BitmapLoadFromFile(fn5);
			imageView05.setVisibility(View.VISIBLE);
			imageView05.setImageBitmap(bmp);
			imageButton05.setVisibility(View.VISIBLE);
			// This case is also reached from count 6 by fall-through, so the add button reappears
			// only when exactly five windows remain, for example after closing one of six.
			if(count == COUNT_5){
				windowAddBtn.setVisibility(View.VISIBLE);
			}
			title	=	windowsList.getTitleofIndex(4);
			if(title != null){
				System.out.println("Title 5 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName05.setText(title);
		case COUNT_4:
			bmp	=	ImageUtil.BitmapLoadFromFile(fn4);
			imageView04.setVisibility(View.VISIBLE);
			imageView04.setImageBitmap(bmp);
			imageButton04.setVisibility(View.VISIBLE);
			title	=	windowsList.getTitleofIndex(3);
			if(title != null){
				System.out.println("Title 4 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName04.setText(title);
		case COUNT_3:
			bmp	=	ImageUtil.BitmapLoadFromFile(fn3);
			imageView03.setVisibility(View.VISIBLE);
			imageView03.setImageBitmap(bmp);
			imageButton03.setVisibility(View.VISIBLE);
			title	=	windowsList.getTitleofIndex(2);
			if(title != null){
				System.out.println("Title 3 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName03.setText(title);
		case COUNT_2:
			bmp	=	ImageUtil.BitmapLoadFromFile(fn2);
			imageView02.setVisibility(View.VISIBLE);
			imageView02.setImageBitmap(bmp);
			imageButton02.setVisibility(View.VISIBLE);
			imageButton01.setVisibility(View.VISIBLE);
			title	=	windowsList.getTitleofIndex(1);
			if(title != null){
				System.out.println("Title 2 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName02.setText(title);

		case COUNT_1:

			bmp	=	ImageUtil.BitmapLoadFromFile(fn1);
			imageView01.setImageBitmap(bmp);

			title	=	windowsList.getTitleofIndex(0);
			if(title != null){
				System.out.println("Title 1 : " +title);
				if(isPhone){
					if(title.length() > 10)
					title = title.substring(0, 10) +"...";
				}else{
					if(title.length() > 15)
					title = title.substring(0, 15) +"...";
				}
			}else{
				title	=	"No title";
			}
			if(!isPhone){
				title ="\t "+title;
			}
			viewName01.setText(title);
		}	

	}

	@Override
	public void onClick(View v) {
		// Stays 0 unless a close button was clicked.
		int index=0;
		if(v.getId() == R.id.window_add_button){
			// The new window starts at the homePage setting from the default preferences.
			SharedPreferences preferences	=	PreferenceManager.getDefaultSharedPreferences(this);
			String url1	=	preferences.getString("homePage", "");
			windowsList.addWindowsList(windowsList.getDefaultTitle(), url1);
			SharedPreferences preferences1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preferences1.edit();
			editor.putString("MODE", "NewWindow");
			// INDEX holds count as it was read before the add.
			editor.putInt("INDEX", this.count);
			// commit writes synchronously, so the values are stored before the activity finishes.
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView01){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			// MODE "Window" with URL and INDEX selects an existing window, which the browser moves
			// to on RESULT_OK.
			String front_url	=	windowsList.getUrlofIndex(0);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 0);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView02){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			String front_url	=	windowsList.getUrlofIndex(1);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 1);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView03){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			String front_url	=	windowsList.getUrlofIndex(2);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 2);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView04){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			String front_url	=	windowsList.getUrlofIndex(3);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 3);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView05){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			String front_url	=	windowsList.getUrlofIndex(4);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 4);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageView06){
			SharedPreferences preference1
			= getSharedPreferences("PAGE_MODE", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor
			= preference1.edit();
			String front_url	=	windowsList.getUrlofIndex(5);
			editor.putString("MODE", "Window");
			editor.putString("URL", front_url);
			editor.putInt("INDEX", 5);
			editor.commit();
			setResult(RESULT_OK);
			this.finish();
		}else if(v.getId() == R.id.ImageButton01){
			System.out.println("1번창 닫기");
			index	=	0;
			// The window is removed from the list before reflesh, which reads the reduced count
			// back from the list.
			windowsList.removeWindowsofIndex(index);
			reflesh(index);

		}else if(v.getId() == R.id.ImageButton02){
			System.out.println("2번창 닫기");
			index	=	1;
			windowsList.removeWindowsofIndex(index);
			reflesh(index);

		}else if(v.getId() == R.id.ImageButton03){
			System.out.println("3번창 닫기");
			index	=	2;
			windowsList.removeWindowsofIndex(index);
			reflesh(index);
		}else if(v.getId() == R.id.ImageButton04){
			System.out.println("4번창 닫기");
			index	=	3;
			windowsList.removeWindowsofIndex(index);
			reflesh(index);
		}else if(v.getId() == R.id.ImageButton05){
			System.out.println("5번창 닫기");
			index	=	4;
			windowsList.removeWindowsofIndex(index);
			reflesh(index);
		}else if(v.getId() == R.id.ImageButton06){
			System.out.println("6번창 닫기");
			index	=	5;
			windowsList.removeWindowsofIndex(index);
			reflesh(index);
		}

	}

	public void reflesh(int index){	
		// Every later step and showActiveWindows depend on this re-read count.
		count	= windowsList.getWindowsCount();
		System.out.println("reflesh count : " +count);
		// With no breaks, entering at count hides slot count+1 and every slot above it: count 3
		// clears slots 4, 5 and 6. Count 1 also hides slot 1's close button. Count 6 hides
		// nothing, and count 0 matches no case.
		switch(count){
		/**
		 * count별로 Break없이 Settings;
		 * 6,5,4,3,2,1 순간으로 저장됨.
		 */
		case COUNT_1:
			imageView02.setVisibility(View.GONE);

			imageButton01.setVisibility(View.GONE);
			imageButton02.setVisibility(View.GONE);

			viewName02.setText("");
		case COUNT_2:
			imageView03.setVisibility(View.GONE);

			imageButton03.setVisibility(View.GONE);

			viewName03.setText("");
		case COUNT_3:
			imageView04.setVisibility(View.GONE);

			imageButton04.setVisibility(View.GONE);

			viewName04.setText("");
		case COUNT_4:
			imageView05.setVisibility(View.GONE);

			imageButton05.setVisibility(View.GONE);

			viewName05.setText("");
		case COUNT_5:
			imageView06.setVisibility(View.GONE);

			imageButton06.setVisibility(View.GONE);

			viewName06.setText("");
		}
		// Shifts thumbnails down one slot to close the gap at slot index+1, copying upward so each
		// file is read before it is overwritten. Removing index 1 with 3 windows left copies fn3
		// to fn2 and then fn4 to fn3, leaving fn1 to fn3 in list order. Removing index 5 needs no
		// copy.
		if(index == 0){
			if(count >= COUNT_1){
				ImageUtil.copy(fn2, fn1);
			}
			if(count >= COUNT_2){
				ImageUtil.copy(fn3, fn2);
			}
			if(count >= COUNT_3){
				ImageUtil.copy(fn4, fn3);
			}
			if(count >= COUNT_4){
				ImageUtil.copy(fn5, fn4);
			}
			if(count >= COUNT_5){
				ImageUtil.copy(fn6, fn5);
			}
		}else if(index == 1){
			if(count >= COUNT_2){
				ImageUtil.copy(fn3, fn2);
			}
			if(count >= COUNT_3){
				ImageUtil.copy(fn4, fn3);
			}
			if(count >= COUNT_4){
				ImageUtil.copy(fn5, fn4);
			}
			if(count >= COUNT_5){
				ImageUtil.copy(fn6, fn5);
			}
		}else if(index == 2){
			if(count >= COUNT_3){
				ImageUtil.copy(fn4, fn3);
			}
			if(count >= COUNT_4){
				ImageUtil.copy(fn5, fn4);
			}
			if(count >= COUNT_5){
				ImageUtil.copy(fn6, fn5);
			}
		}else if(index == 3){
			if(count >= COUNT_4){
				ImageUtil.copy(fn5, fn4);
			}
			if(count >= COUNT_5){
				ImageUtil.copy(fn6, fn5);
			}
		}else if(index == 4){
			if(count >= COUNT_5){
				ImageUtil.copy(fn6, fn5);
			}
		}

		// Redraws the remaining slots from the shifted files and the list's current titles.
		showActiveWindows();
	}
}
