/*
 * Text field whose back key press hides NLIABrowser.customKeyboard before the input method handles
 * the event.
 */
package net.cydetia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class UrlText extends EditText {
	
	public UrlText(Context a_context) {
		super(a_context);
	}
	
	public UrlText (Context a_context, AttributeSet a_attributeSet) {
		super(a_context, a_attributeSet);
	}
	@Override
	public boolean onKeyPreIme (int keyCode, KeyEvent event) {
		// Back's key-down hides the keyboard and returns false without calling super, which lets
		// the input method still handle back; every other event goes to super.
		boolean ret = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				NLIABrowser.customKeyboard.setVisibility(View.GONE);
				ret = false;
				break;
			}
		}
		return ret ? super.onKeyPreIme(keyCode, event) : ret;
	}
}
