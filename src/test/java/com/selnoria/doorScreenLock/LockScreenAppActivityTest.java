/*
 * Robolectric tests for the lock screen activity: the clock and date text, starting MyService, the
 * swipe on the door image, the ways the activity finishes, and key handling. openAt changes the
 * JVM-wide default time zone and restoreZone puts it back after every test. knowTheDoorSound gives
 * the shadow media player a known length for every source, so the activity's sound can load.
 */
package com.selnoria.doorScreenLock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenAppActivityTest {
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void knowTheDoorSound() {
		// Every data source gets a 400 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
	}

	@After
	public void restoreZone() {
		// TimeZone.setDefault is global, so without this, later tests would run in the shifted
		// zone.
		TimeZone.setDefault(zone);
	}

	private LockScreenAppActivity open(Intent intent) {
		return Robolectric.buildActivity(LockScreenAppActivity.class, intent).setup().get();
	}

	/** Opens the screen with the local clock set to the given time of day, 30 s into its minute. */
	private LockScreenAppActivity openAt(int hour, int minute) {
		long now = System.currentTimeMillis();
		long day = 24 * 3600_000L;
		// now % day is milliseconds since UTC midnight, and adding day before the last % keeps the
		// result non-negative. Example: at 10:00:00 UTC, a target of 00:07:30 gives (450,000 −
		// 36,000,000 + 86,400,000) % day = 50,850,000 ms, which is +14:07:30. The 30 s margin
		// leaves time before the shown minute changes.
		long offset = ((hour * 60 + minute) * 60_000L + 30_000 - now % day + day) % day;
		// Offsets over 12 h are folded to negative ones, so +14:07:30 becomes −9:52:30, and 10:00
		// UTC reads 00:07:30 locally.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "test"));
		return open(null);
	}

	private static String format(String pattern) {
		// SimpleDateFormat takes the default zone that openAt set, so the expected date is worked
		// out in the same zone the activity uses.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	@Test
	public void showsTimeAndDateInTheAssetFontAndStartsTheService() {
		LockScreenAppActivity activity = openAt(0, 7);
		TextView time = activity.findViewById(R.id.textViewTime1);
		TextView date = activity.findViewById(R.id.textViewDate1);
		// The clock is 12-hour with a leading zero, so 00:07 reads "12:07 AM" and 09:10 reads
		// "09:10 AM".
		assertEquals("12:07 AM", time.getText().toString());
		assertEquals("\n" + format("dd-MM-yyyy"), date.getText().toString());
		// The shadow typeface records the asset path it was loaded from as its family name.
		assertEquals("abc.ttf", shadowOf(time.getTypeface()).getFontDescription().getFamilyName());
		assertEquals(time.getTypeface(), date.getTypeface());
		// getNextStartedService hands back the oldest recorded start and removes it from the
		// queue.
		Intent service = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());

		assertEquals("11:45 PM", ((TextView) openAt(23, 45).findViewById(R.id.textViewTime1)).getText().toString());
		assertEquals("09:10 AM", ((TextView) openAt(9, 10).findViewById(R.id.textViewTime1)).getText().toString());
	}

	/**
	 * Down, a move to the midpoint and up, all at x = 100 and 20 ms apart, make a complete
	 * gesture. Y grows downward, so fromY < toY is a downward swipe.
	 */
	private static void swipe(View door, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		door.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		door.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		door.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void downwardSwipeOpensTheDoorAndClosesAfterThreeSeconds() {
		LockScreenAppActivity activity = open(null);
		View door = activity.findViewById(R.id.imageView1);
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

		// An upward swipe must neither vibrate, hide the door nor finish the activity, even after
		// the 3 s that a downward swipe takes.
		swipe(door, 400, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		assertEquals(View.VISIBLE, door.getVisibility());
		assertFalse(activity.isFinishing());

		swipe(door, 100, 400);
		assertEquals(80, shadowOf(vibrator).getMilliseconds());
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.rl1).getBackground()).isRunning());
		assertEquals(View.GONE, door.getVisibility());
		assertFalse(activity.song.isPlaying());
		// The door sound starts 100 ms after the swipe.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(activity.song.isPlaying());
		// 100 + 2899 = 2999 ms is still short of the close. The next 1 ms reaches exactly 3000 ms
		// and finishes the activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2899));
		assertFalse(activity.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closesOnKillExtraPauseAndOffHookCallUntilDestroyed() {
		// The "kill" extra finishes the activity only when its value is 1.
		assertTrue(open(new Intent().putExtra("kill", 1)).isFinishing());
		assertFalse(open(new Intent().putExtra("kill", 2)).isFinishing());

		ActivityController<LockScreenAppActivity> paused =
				Robolectric.buildActivity(LockScreenAppActivity.class).setup().pause();
		assertTrue(paused.get().isFinishing());

		// closed has already been destroyed. After its finishing flag is cleared, a later off-hook
		// call must not finish it again, which shows it no longer follows the call state.
		LockScreenAppActivity closed = Robolectric.buildActivity(LockScreenAppActivity.class)
				.setup().pause().stop().destroy().get();
		shadowOf(closed).resetIsFinishing();
		LockScreenAppActivity activity = open(null);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE));
		// A ringing call alone leaves the screen up; only going off-hook closes it.
		telephony.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(activity.isFinishing());
		telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(activity.isFinishing());
		assertFalse(closed.isFinishing());
	}

	@Test
	public void everyKeyIsReportedUnhandled() {
		LockScreenAppActivity activity = open(null);
		// Both BACK events and VOLUME_UP are reported unhandled, and BACK does not close the
		// screen.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
	}
}
