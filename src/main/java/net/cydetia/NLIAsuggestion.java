package net.cydetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class NLIAsuggestion extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean speak, suggestion, speak_suggestion;
        speak = false;
        suggestion = true;
        speak_suggestion = false;
        
        // Forwards to NLIABrowser with only widgetsuggestion true, then finishes so this activity
        // leaves no back-stack entry.
        Intent i = new Intent(this, NLIABrowser.class);
        
        i.putExtra("widgetspeak", speak);
        i.putExtra("widgetsuggestion", suggestion);
        i.putExtra("widget", speak_suggestion);
        
        startActivity(i);
        finish();
	}
}
