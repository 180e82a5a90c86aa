/*
 * Settings screen with one checkbox that turns the lock-screen service on or off. The choice is
 * kept under "checkboxPref" in the private "SettingPreference" preferences. onCreate restores the
 * checkbox from that value, and each change writes it back, after which turnOnOffLockScreen reads
 * it to start or stop MyService. The screen also loads a banner ad and has a method that shows an
 * interstitial as soon as it loads.
 */
package com.selnoria.doorScreenLock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class SettingActivity extends Activity implements
		CompoundButton.OnCheckedChangeListener {

	int againCheck = 0;

	Boolean lockScreenOn;
	ImageView sound;
	RelativeLayout doorView;
	RelativeLayout barview;
	RelativeLayout themeselect;
	RelativeLayout resetPassword, password, relativeopenscreenlock;
	CheckBox openscreenlock;
	SharedPreferences prefs;

	private PublisherInterstitialAd interstitialAd;

	protected AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// Look up the AdView as a resource and load a request.
		adView = this.findViewById(R.id.adView1);
		adView.loadAd(new AdRequest.Builder().build());

		prefs = getSharedPreferences("SettingPreference", MODE_PRIVATE);
		openscreenlock = findViewById(R.id.checkBox1);
		openscreenlock.setOnCheckedChangeListener(this);
		lockScreenOn = prefs.getBoolean("checkboxPref", false);
		// The listener is attached first, so restoring true fires onCheckedChanged, which stores
		// the same value and starts MyService. Restoring false leaves the box unchecked and fires
		// nothing.
		openscreenlock.setChecked(lockScreenOn);

		// Both branches set the same state as the line above, so setChecked sees no change and the
		// listener is not called again.
		if (!prefs.getBoolean("checkboxPref", false))
			openscreenlock.setChecked(false);
		else
			openscreenlock.setChecked(true);
	}

	 /**
	  * Each call creates and loads a new interstitial. onAdLoaded shows it right away, as soon as
	  * loading completes.
	  */
	 public void InterstitialAdmob() {
	 
	 this.interstitialAd = new PublisherInterstitialAd(this);
	 interstitialAd.setAdUnitId(getString(R.string.admob_intrstl_id));
	 PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
	 interstitialAd.loadAd(adRequest);
	 interstitialAd.setAdListener(new AdListener() {
	 @Override
	 public void onAdLoaded() {
	 if (interstitialAd.isLoaded()) {
	 interstitialAd.show();
	 }
	 }
	 });
	 }

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.checkBox1:
			// Every change stores the value and starts or stops the service; the first also sets
			// "firstvalue"
			if (!prefs.getBoolean("firstvalue", false)) {

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("checkboxPref", isChecked);
				// commit writes synchronously before returning, so turnOnOffLockScreen below reads
				// the value just stored.
				editor.commit();

				SharedPreferences.Editor editor1 = prefs.edit();
				editor1.putBoolean("firstvalue", true);
				editor1.commit();

				turnOnOffLockScreen();

			} else {

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("checkboxPref", isChecked);
				editor.commit();

				turnOnOffLockScreen();

			}
		}

	}

	/**
	 * Reads the stored preference rather than the checkbox, so it must run after the commit.
	 * startService on a service that is already running does not create a second instance.
	 */
	public void turnOnOffLockScreen() {
		if (prefs.getBoolean("checkboxPref", false)) {
			Log.d("********", "turnOnOffLockScreen() is called!!!  "
					+ prefs.getBoolean("checkboxPref", false));
			startService(new Intent(SettingActivity.this, MyService.class));
		} else {
			stopService(new Intent(SettingActivity.this, MyService.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		
		// super.onBackPressed also finishes the activity by default, so the activity is asked to
		// finish twice.
		finish();

		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner that onCreate loaded, which is always set by then.
		adView.destroy();
		super.onDestroy();
	}

}
