/*
 * Opens NLIABrowser with widgetsuggestion set and the other two widget flags cleared, then
 * finishes so this activity leaves no screen behind.
 */
package net.cydetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NLIAsuggestion extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(this, NLIABrowser.class);
        
        i.putExtra("widgetspeak", false);
        i.putExtra("widgetsuggestion", true);
        i.putExtra("widget", false);
        
        startActivity(i);
        finish();
	}
}
