/*
 * Takes the launcher activity from the package manager's launch intent, so it runs whatever
 * activity the manifest names. It prints each TextView among the toolbar parent's children by
 * resource entry name, then whether the action bar shows a title. It then drives the main looper
 * until a hit with ec=Ads appears, and prints every hit.
 */
package ngl.utils.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command (README), a run and not a test: starts the launcher activity on the screen
 * that -Dqualifiers gives and prints what it shows and the hits sent until the ad request ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup takes the activity through create, start and resume until it is visible, so the
		// texts below are filled in.
		Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
				.asSubclass(Activity.class), launcher).setup().get();

		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.toolbar).getParent();
		for (int i = 0; i < screen.getChildCount(); i++) {
			View view = screen.getChildAt(i);
			if (view instanceof TextView) {
				System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
			}
		}
		ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
		System.out.println("action bar shows a title: " + ((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0));

		// Up to 90 rounds, each idling the main looper by one second of simulated time and
		// sleeping 100 ms of real time, so the ad request can end and its listener can send an Ads
		// hit.
		for (int second = 0; second < 90 && DisplayInfoTest.hits().stream().noneMatch(hit -> hit.contains("ec=Ads")); second++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Thread.sleep(100);
		}
		// A last pause gives hits logged shortly after the Ads one time to appear before printing.
		Thread.sleep(500);
		DisplayInfoTest.hits().forEach(System.out::println);
	}
}
