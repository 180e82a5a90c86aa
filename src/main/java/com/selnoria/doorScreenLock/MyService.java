/*
 * While running, this service starts LockScreenAppActivity in a new task every time the screen
 * turns off. The receiver is registered in onCreate and unregistered in onDestroy, so the lock
 * screen is launched only between those two calls.
 */
package com.selnoria.doorScreenLock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {

	// Brings the lock screen up when the screen goes off, so it is what shows when it comes back on.
	BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, LockScreenAppActivity.class);
			// A service is not an activity, and Android requires this flag to start an activity
			// from a non-activity context.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(lock);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// Null means clients cannot bind, so the service only runs when started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		super.onDestroy();
	}
}
