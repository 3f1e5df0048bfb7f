/*
 * Shows, full screen in this activity, the view that NLIABrowser leaves in its static video field,
 * and closes when playback ends or back is pressed. onCreate shows it only when it is a
 * FrameLayout whose focused child is a VideoView; otherwise no content view is set and the
 * activity stays blank. Completion and back call NLIABrowser.mViewCallback.onCustomViewHidden next
 * to finish, so the browser learns the custom view is gone.
 */
package net.cydetia;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class Video extends Activity implements View.OnKeyListener, MediaPlayer.OnCompletionListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaController mediaController;
        if(NLIABrowser.video instanceof FrameLayout){
	        FrameLayout frameLayout = (FrameLayout) NLIABrowser.video;
	        FrameLayout.LayoutParams param;
	        // The VideoView is found as the frame's focused child, so an unfocused video is not
	        // played.
	        if(frameLayout.getFocusedChild() instanceof VideoView){
	        	VideoView video = (VideoView) frameLayout.getFocusedChild();
		        mediaController = new MediaController(this);
				// Fills the parent's width, wraps the video's height and centres the frame.
				param = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
							Gravity.CENTER);
				video.setMediaController(mediaController);
				frameLayout.setLayoutParams(param);
				setContentView(frameLayout);
				// Registering this activity makes onCompletion and onKey below handle the end of
				// playback and key presses on the video.
				video.setOnCompletionListener(this);
				video.setOnKeyListener(this);
				video.start();
	        }
        }

	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		NLIABrowser.mViewCallback.onCustomViewHidden();
		finish();
	}
	
	/**
	 * Back's key-down, or any exception while handling a key, reports the view hidden and closes.
	 * Other keys, and back's key-up, go to onKeyUp for both down and up events.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean back;
		try {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				NLIABrowser.mViewCallback.onCustomViewHidden();
				finish();
				back = true;
			} else {
				// This branch passes key-down events of other keys, as well as key-up events, to
				// onKeyUp.
				back = super.onKeyUp(keyCode, event);
			}
		} catch (Exception e) {
			finish();
			back = true;
			NLIABrowser.mViewCallback.onCustomViewHidden();
		}
		return back;
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
