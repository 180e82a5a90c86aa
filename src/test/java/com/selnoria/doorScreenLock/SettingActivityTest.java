/*
 * Robolectric tests for the settings screen. The checkbox reflects "checkboxPref" in the
 * "SettingPreference" preferences. Each click stores the new value and starts or stops MyService,
 * and opening the screen with the box already ticked starts the service. The interstitial ad
 * appears once the stub's load completes on the main looper.
 */
package com.selnoria.doorScreenLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("SettingPreference", Context.MODE_PRIVATE);
	private final ShadowApplication shadowApp = shadowOf(app);

	private CheckBox openCheckBox() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.checkBox1);
	}

	private static void assertService(Intent intent) {
		assertEquals(MyService.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void checkboxShowsTheStoredValue() {
		// With no stored value the box starts unticked.
		assertFalse(openCheckBox().isChecked());
		prefs.edit().putBoolean("checkboxPref", true).commit();
		assertTrue(openCheckBox().isChecked());
	}

	@Test
	public void eachChangeStoresTheValueAndStartsOrStopsTheService() {
		CheckBox box = openCheckBox();
		box.performClick();
		assertTrue(prefs.getBoolean("checkboxPref", false));
		// The first tick also stores "firstvalue" as true.
		assertTrue(prefs.getBoolean("firstvalue", false));
		assertService(shadowApp.getNextStartedService());
		// A single tick starts the service exactly once.
		assertNull(shadowApp.getNextStartedService());

		box.performClick();
		assertFalse(prefs.getBoolean("checkboxPref", true));
		assertService(shadowApp.getNextStoppedService());
		box.performClick();
		assertTrue(prefs.getBoolean("checkboxPref", false));
		assertService(shadowApp.getNextStartedService());

		// A fresh screen opened with the stored value true starts the service again by itself.
		openCheckBox();
		assertService(shadowApp.getNextStartedService());
	}

	@Test
	public void interstitialShowsOnceLoaded() {
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		activity.InterstitialAdmob();
		// The stub load has only been posted so far, so no dialog can be showing yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Running the posted load calls onAdLoaded, which is what makes the ad show.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ad.isShowing());
		assertEquals("Ad", ((TextView) ad.findViewById(android.R.id.message)).getText().toString());
	}
}
