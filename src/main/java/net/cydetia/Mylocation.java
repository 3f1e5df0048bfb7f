/*
 * Activity with no layout that asks for one location fix and returns it as a map search URL.
 * onCreate picks the best enabled provider and registers for updates. The first fix builds the
 * URL, puts it in the launching intent as geourl, sets RESULT_OK and finishes, and onDestroy
 * removes the listener.
 */
package net.cydetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Mylocation extends Activity implements LocationListener {
	 
	private LocationManager locationManager=null; //로케이션 매니저변수
	public String geourl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			
		locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		Toast.makeText(this, "Starting....", Toast.LENGTH_SHORT).show();
		
		Criteria criteria =new Criteria();
		// With no accuracy or power demand any enabled provider qualifies; passing true to
		// getBestProvider limits the choice to enabled ones.
		criteria.setAccuracy(Criteria.NO_REQUIREMENT); //정확도
		criteria.setPowerRequirement(Criteria.NO_REQUIREMENT); //전원 소비량
		String provider = locationManager.getBestProvider (criteria,true);
		// With every provider off there is none to ask, so no fix can come.
		if (provider == null) {
			finish();
			return;
		}
		// Minimum interval 1000 ms and distance 0, but only the first callback matters because it
		// finishes the activity.
		locationManager.requestLocationUpdates(provider, 1000, 0, this ); //1000ms 간격으로 업데이트
	}

	@Override
	protected void onDestroy() {
		// Removing here stops updates however the activity ends.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}
 
	public void onLocationChanged(Location loc) { //위도는 Location.getLatitude(); 경도는 Location.getLongitude();
		
		double latitude = loc.getLatitude();
		double longitude = loc.getLongitude();
		
		String keyword = null;
		try {
			// A fixed search keyword, URL-encoded as UTF-8 for the query string.
			keyword = URLEncoder.encode("피자", "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Example: a fix at 37.5, 127.0 gives near=37.5,127.0 after the encoded keyword.
		geourl = "http://maps.google.co.kr/maps?q="+keyword+"&near=" + latitude + "," + longitude;
		
		Intent intent = getIntent();
		intent.putExtra("geourl", geourl);
		setResult(RESULT_OK, intent);
        finish();
	}

	/**
	 * Provider changes are ignored; the activity simply waits for a fix.
	 */
	public void onProviderDisabled(String provider) {
		
	}


	public void onProviderEnabled(String provider) {
		
	}


	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

}
