/*
 * Shows a settings screen built from the preferences XML resource.
 */
package net.cydetia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class NLIAPreferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstancesState){
		super.onCreate(savedInstancesState);
		addPreferencesFromResource(R.xml.preferences);
	}
	
}
