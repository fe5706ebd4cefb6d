/*
 * Robolectric tests for a clock widget provider, using the shadow widget manager to place
 * instances and read back their rendered views. Each test checks one observable effect: the text
 * shown on placement, a redraw on the time tick, a refresh broadcast with no widgets placed, and a
 * tap on the background.
 */
package com.bribetia.deskclockwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.widget.TextView;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class CalendarClockWidgetProviderTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * Finds the view in the widget's rendered layout, casts it to TextView and returns its current
	 * text as a String.
	 */
	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	@Test
	public void placingShowsTimeAndDateOnEveryInstance() {
		int[] ids = widgets.createWidgets(CalendarClockWidgetProvider.class, R.layout.clockwidget, 2);
		Date now = new Date();
		for (int id : ids) {
			assertEquals(DateFormat.format("kk:mm", now).toString(), text(id, R.id.timeDisplay));
			assertEquals(DateFormat.format("EEEE, MMMM d", now).toString(), text(id, R.id.date));
			assertEquals(DateFormat.format("MMMM d, yyyy", now).toString(), text(id, R.id.day));
		}
		// Placing the widgets must also start WidgetService.
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void timeTickRedrawsThePlacedWidget() {
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
		int id = widgets.createWidget(CalendarClockWidgetProvider.class, R.layout.clockwidget);
		// Creates the service from the intent the provider started, so the service exists before
		// the tick is sent.
		Robolectric.buildService(WidgetService.class, shadowOf(app).getNextStartedService()).create();
		// A 45-minute offset changes the minutes from the GMT render, so the assertion only passes
		// if the tick actually redrew.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45"));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Runs the main looper so the queued broadcast is delivered before the assertion.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DateFormat.format("kk:mm", new Date()).toString(), text(id, R.id.timeDisplay));
	}

	@Test
	public void refreshWithNoWidgetPlacedDoesNothing() {
		app.sendBroadcast(new Intent("com.bribetia.simpleclock.refresh"));
		shadowOf(Looper.getMainLooper()).idle();
		// No service start is the observable sign that the refresh did nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void tapOpensTheClockAppAlarms() {
		int[] ids = widgets.createWidgets(CalendarClockWidgetProvider.class, R.layout.clockwidget, 2);
		widgets.getViewFor(ids[0]).findViewById(R.id.bg).performClick();
		assertEquals("com.android.deskclock/.AlarmClock", shadowOf(app).getNextStartedActivity().getComponent().flattenToShortString());
	}
}
