/*
 * On creation, inflates the activity layout and attaches MyAdListener to the banner before
 * requesting an ad, so the listener sees how that first load ends.
 */
package ngl.utils.display;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ngl.utils.MyAdListener;

/**
 * The launcher activity: its layout holds MainFragment above the banner ad.
 */
public class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		AdView adView = findViewById(R.id.ad_view);
		adView.setAdListener(new MyAdListener());
		adView.loadAd(new AdRequest.Builder().build());
	}
}
