/*
 * A DialogPreference subclass whose constructor only passes its context and XML attributes to the
 * superclass.
 */
package net.cydetia;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class DialogExPreference extends DialogPreference{
	
	public DialogExPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
