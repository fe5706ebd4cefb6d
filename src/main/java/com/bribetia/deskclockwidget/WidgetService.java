/*
 * Holds a receiver registered in code for minute ticks and clock changes while the service lives,
 * turning each event into a broadcast with a custom refresh action. Minute ticks reach only
 * receivers registered in code, not ones declared in the manifest.
 */
package com.bribetia.deskclockwidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

public class WidgetService extends Service {

	private MyBinder myBinder = new MyBinder();

	private final BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
	};

	public class MyBinder extends Binder {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return myBinder;
	}

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIME_TICK);
		registerReceiver(mIntentReceiver, filter);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate so the receiver does not outlive the service.
		unregisterReceiver(mIntentReceiver);
		super.onDestroy();
	}

	private void update() {
		Intent refreshintent = new Intent();
		refreshintent.setAction("com.bribetia.simpleclock.refresh");
		sendBroadcast(refreshintent);
	}
}
