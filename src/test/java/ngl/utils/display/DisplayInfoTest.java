/*
 * Robolectric tests that start MainActivity and check the texts MainFragment shows, the action
 * bar, the banner's ad unit and the Google Analytics hits the app sends. Hits are read from GAv4
 * dry-run log lines, which assertHitSent polls until a match appears. The max texture size comes
 * from the stub EGL driver, which reads the egl.maxPbufferWidths system property; a test sets that
 * property and the @After method clears it.
 */
package ngl.utils.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.support.v7.app.ActionBar;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DisplayInfoTest {
	@After
	public void clearEglConfigs() {
		// Without this, widths set by one test would leak into the max texture size of later
		// tests.
		System.clearProperty("egl.maxPbufferWidths");
	}

	/** GA's dry-run lines: the hits that the app sent. */
	static List<String> hits() {
		// Reads the whole log on each call, so polling callers see hits that were logged after an
		// earlier call.
		return ShadowLog.getLogsForTag("GAv4").stream().map(item -> item.msg)
				.filter(msg -> msg.contains("Would have sent hit")).collect(Collectors.toList());
	}

	private static void assertHitSent(String regex) throws InterruptedException {
		// Checks, then sleeps 100 ms; with wait at 50 the assert fails, about five seconds in, and
		// its message lists the hits seen so far.
		for (int wait = 0; hits().stream().noneMatch(hit -> hit.matches(".*" + regex + ".*")); wait++) {
			assertTrue(regex + " in " + hits(), wait < 50);
			Thread.sleep(100);
		}
	}

	private static MainActivity start() {
		return Robolectric.setupActivity(MainActivity.class);
	}

	/** The texts of the screen's views, in layout order. */
	private static String screen(MainActivity activity) {
		// Child 0 is skipped, and every later child is cast to TextView, so a non-text view in the
		// layout makes this throw.
		ViewGroup screen = (ViewGroup) activity.findViewById(R.id.toolbar).getParent();
		StringBuilder texts = new StringBuilder();
		for (int i = 1; i < screen.getChildCount(); i++) {
			texts.append(((TextView) screen.getChildAt(i)).getText()).append('|');
		}
		return texts.toString();
	}

	@Test
	public void startShowsMainFragmentAndTheBanner() {
		MainActivity activity = start();
		assertTrue(activity.getApplication() instanceof DisplayInfoApplication);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment).isResumed());
		assertEquals("ca-app-pub-3940256099942544/6300978111", ((AdView) activity.findViewById(R.id.ad_view)).getAdUnitId());
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void screenShowsTheDisplayWithAnUntitledActionBar() {
		// Two stub configs; the larger width, 16384, is what the texts show as 16384x16384.
		System.setProperty("egl.maxPbufferWidths", "4096,16384");
		MainActivity activity = start();
		// The numbers follow from the qualifiers: xxhdpi is 480 dpi, so the density is 480/160 =
		// 3.0, 411 dp gives 1233 px and 891 dp gives 2673 px, and sqrt(1233² + 2673²) ≈ 2943.7 px
		// over 480 dpi is 6.13 inches.
		assertEquals("Normal sized screen|xxhdpi|480 dpi|3.0|3.0|1233 px|2673 px|480.0 dpi|480.0 dpi|60.00 fps|"
				+ "Built-in screen|411.00 dp|891.00 dp|16384x16384|1233 px|2673 px|6.13 inches|Portrait|", screen(activity));
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
	}

	@Test
	public void analyticsSendsTheScreenViewAndTheTiming() throws InterruptedException {
		start();
		assertHitSent("cd=Home, .* t=screenview");
		// Only the start of the timing hit is fixed; utt, the measured time, differs from run to
		// run.
		assertHitSent("t=timing, tid=UA-00000000-1, ul=en-us, utc=AppSpeed, utl=app on create, utt=");
	}

	@Test
	public void bannerAdListenerSendsEachEvent() throws InterruptedException {
		AdListener listener = ((AdView) start().findViewById(R.id.ad_view)).getAdListener();
		listener.onAdLoaded();
		listener.onAdOpened();
		listener.onAdClosed();
		// Sends the codes 0, 1, 2, 3 and then 99; the fifth expected label below, whose reason is
		// empty, belongs to 99.
		for (int code = 0; code <= 4; code++) {
			listener.onAdFailedToLoad(code == 4 ? 99 : code);
		}
		// The trailing comma ends each label match, so a label cannot match as the prefix of a
		// longer one.
		assertHitSent("ea=auto, ec=Ads, el=the ad loaded,");
		assertHitSent("ea=user, ec=Ads, el=the user opened the ad,");
		assertHitSent("ea=user, ec=Ads, el=the user closed the ad,");
		for (String reason : new String[] {"Internal error", "Invalid request", "Network Error", "No fill", ""}) {
			assertHitSent("el=the ad failed to load with error " + reason + ",");
		}
	}

	@Test
	public void densityBucketsStartAtTheirThresholds() {
		// Each bucket is checked at its lowest dpi, plus values in between: 639 still gives
		// xxhdpi, 400 gives xhdpi and 119 gives unknown.
		int[] dpis = {640, 639, 480, 400, 320, 240, 160, 120, 119};
		String[] buckets = {"xxxhdpi", "xxhdpi", "xxhdpi", "xhdpi", "xhdpi", "hdpi", "mdpi", "ldpi", "unknown"};
		for (int i = 0; i < dpis.length; i++) {
			assertEquals(buckets[i], MainFragment.getDensityBucket(dpis[i]));
		}
	}

	@Test
	public void screenSizeClasses() {
		MainFragment fragment = (MainFragment) start().getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		Configuration configuration = fragment.getResources().getConfiguration();
		int[] sizes = {Configuration.SCREENLAYOUT_SIZE_SMALL, Configuration.SCREENLAYOUT_SIZE_NORMAL,
				Configuration.SCREENLAYOUT_SIZE_LARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE, Configuration.SCREENLAYOUT_SIZE_UNDEFINED};
		String[] names = {"Small sized screen", "Normal sized screen", "Large screen", "Extra Large screen", "unknown screen size"};
		for (int i = 0; i < sizes.length; i++) {
			// Overwrites screenLayout on the configuration the fragment reads, so each size class
			// is checked without starting another activity.
			configuration.screenLayout = sizes[i];
			assertEquals(names[i], fragment.getScreenSize());
		}
	}

	@Test
	@Config(qualifiers = "land")
	public void orientationIsTheNaturalOne() {
		// The last text is the display's natural orientation, not the current one: under land it
		// still reads Portrait until the display is marked as naturally landscape and a new
		// activity is started.
		assertTrue(screen(start()).endsWith("|Portrait|"));
		ShadowDisplayManager.setNaturallyPortrait(Display.DEFAULT_DISPLAY, false);
		RuntimeEnvironment.setQualifiers("land");
		assertTrue(screen(start()).endsWith("|Landscape|"));
	}

	@Test
	public void maxTextureSizeIsTheLargestConfigWidthWithA2048Floor() {
		// With the property unset the stub reports no configs and the result is the 2048 floor; a
		// lone 1024 is also raised to 2048, and of 4096, 16384 and 8192 the largest, 16384, wins
		// whatever its position.
		assertEquals(2048, MainFragment.getMaxTextureSize());
		System.setProperty("egl.maxPbufferWidths", "1024");
		assertEquals(2048, MainFragment.getMaxTextureSize());
		System.setProperty("egl.maxPbufferWidths", "4096,16384,8192");
		assertEquals(16384, MainFragment.getMaxTextureSize());
	}
}
