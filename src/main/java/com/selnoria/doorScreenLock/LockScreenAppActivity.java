/*
 * Shows a full-screen door image over the keyguard with the current time and date, and closes
 * itself when the user flings downward on that image. onCreate builds the views, starts MyService
 * and registers a call-state listener. Touches on the image go through a GestureDetector to the
 * gesture callbacks here, where only onFling acts. A downward fling vibrates, starts the
 * background frame animation, plays the door sound after 100 ms, hides the image and finishes the
 * activity after 3000 ms. The screen also closes when paused or when a phone call goes off hook,
 * and onDestroy releases the ad view and the listener.
 */
package com.selnoria.doorScreenLock;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class LockScreenAppActivity extends Activity implements
		GestureDetector.OnGestureListener {
	RelativeLayout rl1;
	ImageView ima1;
	int count = 0;
	int mode;
	KeyguardManager.KeyguardLock k1;
	/**
	 * onFling declares a local variable with the same name, so the static anim is not assigned
	 * there.
	 */
	static AnimationDrawable anim, amim_lock;
	/**
	 * Receives the touches on ima1 and calls back into the OnGestureListener methods of this
	 * class.
	 */
	private GestureDetector gDetector;
	/**
	 * Prepared once in onCreate from R.raw.door, so onFling only has to call start.
	 */
	MediaPlayer song;
	Vibrator vib;
	PhoneStateListener phoneListener;
	protected AdView adView;
	RelativeLayout rl2;
	TextView txtDate, txtTime, txtDate1, txtTime1;

	int timeHour, startCounter, endCounter, checkCounter;
	int timeSecond, timeSecond1, timeSecond2, timeSecond3, timeSecond4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// FLAG_SHOW_WHEN_LOCKED lets this window appear above the keyguard, KEEP_SCREEN_ON stops
		// the display from timing out while the window is shown, and FULLSCREEN hides the status
		// bar.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN);
		vib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		song = MediaPlayer.create(getApplicationContext(), R.raw.door);
		gDetector = new GestureDetector(this);

		// The value is fixed at 2, so the screen2 branch always runs; it sets up adView, rl1 and
		// ima1, which onFling and onDestroy use without null checks.
		int lockScreenLayout = 2;

		if (lockScreenLayout == 2) {
			setContentView(R.layout.screen2);
			// Look up the AdView as a resource and load a request.
			adView = this.findViewById(R.id.adView1);
			adView.loadAd(new AdRequest.Builder().build());
			rl1 = findViewById(R.id.rl1);
			ima1 = findViewById(R.id.imageView1);
			// onFling casts this background to AnimationDrawable and starts it, so the resource
			// must be a frame animation; until then it shows its first frame.
			rl1.setBackgroundResource(R.anim.animation);

			ima1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning the detector's result lets it consume the gesture. Because onDown
					// returns true, the detector keeps getting the move and up events it needs to
					// report a fling.
					return gDetector.onTouchEvent(event);
				}
			});

		}

		// finish() does not return from onCreate, so with kill set to 1 the rest of the setup
		// below still runs before the activity closes.
		if (getIntent() != null && getIntent().hasExtra("kill")) {
			if (getIntent().getExtras().getInt("kill") == 1)
				this.finish();
		}

		// Any exception here is swallowed. If it is thrown before the listener is created,
		// phoneListener stays null, which onDestroy checks before unregistering.
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			startService(new Intent(this, MyService.class));
			// Create a new PhoneStateListener
			phoneListener = new StateListener();
			telephonyMgr.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);	
		} catch (Exception e) {
		}

		txtTime1 = findViewById(R.id.textViewTime1);
		txtDate1 = findViewById(R.id.textViewDate1);

		txtTime1.bringToFront();
		txtDate1.bringToFront();

		Calendar c1 = Calendar.getInstance();
		int year1 = c1.get(Calendar.YEAR);
		int month1 = c1.get(Calendar.MONTH); // January = 0, not 1
		int day1 = c1.get(Calendar.DAY_OF_MONTH);
		int dayofWeek1 = c1.get(Calendar.DAY_OF_WEEK);

		// Calendar.HOUR is the 12-hour field and runs from 0 to 11, so noon and midnight both read
		// 0.
		timeHour = c1.get(Calendar.HOUR);
		int minute1 = c1.get(Calendar.MINUTE);
		int am_pm1 = c1.get(Calendar.AM_PM);

		Typeface font3 = Typeface
				.createFromAsset(this.getAssets(), "abc.ttf");

		txtTime1.setTypeface(font3);
		txtDate1.setTypeface(font3);
		// Maps 0 to 12 so that noon shows as 12 PM and midnight as 12 AM rather than 0.
		if (timeHour == 0) {
			timeHour = 12;
		}
		// Hours and minutes below 10 get a leading zero. For example, hour 9, minute 5 and PM give
		// "09:05 PM", and hour 12, minute 30 give "12:30".
		if (timeHour < 10) {
			if (minute1 < 10) {

				if (am_pm1 == Calendar.AM)
					txtTime1.setText("0" + timeHour + ":0" + minute1 + " AM");
				else
					txtTime1.setText("0" + timeHour + ":0" + minute1 + " PM");
			} else {
				if (am_pm1 == Calendar.AM)
					txtTime1.setText("0" + timeHour + ":" + minute1 + " AM");
				else
					txtTime1.setText("0" + timeHour + ":" + minute1 + " PM");
			}
		} else {
			if (minute1 < 10) {

				if (am_pm1 == Calendar.AM)
					txtTime1.setText(timeHour + ":0" + minute1 + " AM");
				else
					txtTime1.setText(timeHour + ":0" + minute1 + " PM");
			} else {
				if (am_pm1 == Calendar.AM)
					txtTime1.setText(timeHour + ":" + minute1 + " AM");
				else
					txtTime1.setText(timeHour + ":" + minute1 + " PM");
			}
		}

		// Builds dd-MM-yyyy behind a newline, with zero padding. MONTH is 0-based, so it is shown
		// plus one: day 3 and month index 1 give "\n03-02-" followed by the year.
		if (day1 < 10) {

			if ((month1 + 1) < 10)
				txtDate1.setText("\n0" + day1 + "-0" + (month1 + 1) + "-"
						+ year1);
			else {
				txtDate1.setText("\n0" + day1 + "-" + (month1 + 1) + "-"
						+ year1);
			}
		} else {
			if ((month1 + 1) < 10)
				txtDate1.setText("\n" + day1 + "-0" + (month1 + 1) + "-"
						+ year1);
			else {
				txtDate1.setText("\n" + day1 + "-" + (month1 + 1) + "-" + year1);
			}
		}

		timeSecond4 = 0;
		// The cast to int keeps only the low 32 bits of the millisecond clock.
		timeSecond2 = (int) System.currentTimeMillis();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key, including the four tested, ends in return false, and super is never called.
		// The branches make no difference to the result, and the activity's default key dispatch
		// is skipped.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_HOME)) {

		}

		else if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {

			return false;

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)) {

			return false;

		} else if ((event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP)) {
			return false;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {

		// Must return true, or GestureDetector ignores the rest of the gesture and onFling is
		// never called.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Downward fling opens the door: play the animation and sound, then close
		if (e1.getRawY() < e2.getRawY()) {
			
			// Raw screen Y grows downward, so the check above passes only when the finger ends
			// lower than it started.
			vib.vibrate(80);
			
		// This is the background that onCreate set on rl1.
		AnimationDrawable anim = (AnimationDrawable) rl1.getBackground();
		anim.start();
		// The sound starts 100 ms after the animation. The timer is created on the main thread, so
		// onFinish runs there too.
		new CountDownTimer(100, 100) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				song.start();
			}
		}.start();
				// The image is hidden at once. Each timer below sets GONE again at a point between
				// 100 and 2900 ms, which changes nothing unless the image is made visible in
				// between.
				ima1.setVisibility(ImageView.GONE);	
				
				new CountDownTimer(100, 100) {

					@Override
					public void onTick(long millisUntilFinished) {
					}

					@Override
					public void onFinish() {
						ima1.setVisibility(ImageView.GONE);	
					}
				}.start();
			new CountDownTimer(100, 100) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
					
				}
			}.start();
			new CountDownTimer(200, 200) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(300, 300) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(400, 400) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(600, 600) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(700, 700) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(800, 800) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(900, 900) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(900, 900) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1000, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1100, 1100) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1200, 1200) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1300, 1300) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1400, 1400) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1500, 1500) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1600, 1600) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1800, 1800) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(1900, 1900) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2000, 2000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			
			new CountDownTimer(2100, 2100) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2200, 2200) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2300, 2300) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2400, 2400) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2500, 2500) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2600, 2600) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2700, 2700) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2800, 2800) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
							
				}
			}.start();
			new CountDownTimer(2900, 2900) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
				}
			}.start();
			
			// At 3000 ms the image is hidden once more and the activity finishes, which lets the
			// animation and sound run for that long first.
			new CountDownTimer(3000, 3000) {

				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					ima1.setVisibility(ImageView.GONE);		
					finish();
					finish();
				}
			}.start();
			// count tallies downward flings. Another fling before the finish starts a second full
			// set of timers and replays the sound.
			count++;

		}

		// Returns true for every fling, upward ones included, so the event is always reported as
		// handled.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Scrolls and single taps are left unhandled, so only a fling has an effect.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Any pause finishes the activity, so it is never left in the background to be resumed later.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// adView is always set, because onCreate always takes the screen2 branch.
		adView.destroy();
		// LISTEN_NONE stops the call-state callbacks, so finish() is not called on an already
		// destroyed activity.
		if (phoneListener != null)
			((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneListener,
					PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Runs on call-state changes for as long as it stays registered with the TelephonyManager.
	 */
	class StateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			// OFFHOOK means a call is active, dialing or on hold, so the lock screen closes once a
			// call is answered or placed. The other states are ignored.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("call Activity off hook");
				finish();

				break;
			}
		}
	}

}
