/*
 * Keeps one static Google Analytics tracker and sends event, screen-view and timing hits through
 * it. initializeAnalyticsTracker must run first, or the send methods throw NullPointerException.
 */
package ngl.utils;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ngl.utils.display.R;

/**
 * Sends the app's hits through one Google Analytics tracker, set up from res/xml/analytics.xml.
 */
public class AnalyticsManager {
	private static Tracker sTracker;

	/**
	 * Synchronized so that concurrent first calls build only one tracker; later calls keep it and
	 * ignore the context they pass.
	 */
	public static synchronized void initializeAnalyticsTracker(Context context) {
		if (sTracker == null) {
			sTracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.analytics);
		}
	}

	public static void sendEvent(String category, String action, String label) {
		sTracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
	}

	public static void sendScreenView(String screenName) {
		// The name is set on the tracker, so later hits carry it too.
		sTracker.setScreenName(screenName);
		sTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public static void sendTimingEvent(String category, String variable, String label, long value) {
		sTracker.send(new HitBuilders.TimingBuilder(category, variable, value).setLabel(label).build());
	}
}
