/*
 * Renders a clock widget: each refresh builds one RemoteViews holding the current 24-hour time,
 * two localized date strings and a tap action opening the system clock app, then pushes it to
 * every instance of this provider. onUpdate also starts WidgetService.
 */
package com.bribetia.deskclockwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.Date;

/**
 * Android's DateFormat reads hour pattern "kk" as 0-23, so five past midnight shows "00:05".
 */
public class CalendarClockWidgetProvider extends AppWidgetProvider {
	private String mFormat = "kk:mm";
	private String mDateFormat,mDayFormat;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Runs after the superclass dispatch, so an update broadcast redraws once in onUpdate and
		// again here.
		refresh(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		context.startService(new Intent(context, WidgetService.class));
		refresh(context);
	}

	private void refresh(Context context) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		int[] appwidgetIds = manager.getAppWidgetIds(new ComponentName(
				context, CalendarClockWidgetProvider.class));
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.clockwidget);
		// One RemoteViews is shared, so each pass overwrites the click action and all instances
		// end up with the one built for the last id.
		for (int i = 0; i < appwidgetIds.length; i++) {
			updateClockWidget(rv, manager, context, appwidgetIds[i]);
		}
		manager.updateAppWidget(appwidgetIds, rv);
	}

	private void updateClockWidget(RemoteViews rv, AppWidgetManager manager,
			Context context, int id) {
		// updateClock
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		rv.setTextViewText(R.id.timeDisplay, DateFormat.format(mFormat, calendar));
		Date date = new Date();
		// Formats are reread from resources on each call, so a locale change appears at the next
		// refresh.
		mDayFormat = context.getString(R.string.full_date);
		mDateFormat = context.getString(R.string.full_wday_month_day);
		rv.setTextViewText(R.id.date,
				DateFormat.format(mDateFormat, date));
		rv.setTextViewText(R.id.day,
				DateFormat.format(mDayFormat, date));
		Intent mainIntent = new Intent();
		mainIntent.setClassName("com.android.deskclock",
				"com.android.deskclock.AlarmClock");
		// The widget id as request code gives each id its own PendingIntent.
		PendingIntent mainPendingIntent = PendingIntent.getActivity(context, id, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.bg, mainPendingIntent);
	}

	
	
}
