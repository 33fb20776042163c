/*
 * Initializes the analytics tracker with the application context when the app process creates its
 * Application.
 */
package ngl.utils.display;

import android.app.Application;

import ngl.utils.AnalyticsManager;

public class DisplayInfoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Analytics Tracker
        AnalyticsManager.initializeAnalyticsTracker(getApplicationContext());
    }
}
