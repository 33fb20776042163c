package ngl.utils.display;

import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import ngl.utils.AnalyticsManager;

public class MainFragment extends Fragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// Sent from onCreate, so the screen view fires once per fragment creation, not each time its
	// view is rebuilt.
	AnalyticsManager.sendScreenView("Home");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_main, container,
			false);
		
		//starts a stop-watch fo app on create analytics
						long startTime = System.nanoTime();

		// The host activity must be an AppCompatActivity; the cast inside setupActionBar throws
		// otherwise.
		setupActionBar(rootView);

		// Get access to the Display object for the screen.
		Display display = getActivity().getWindowManager().getDefaultDisplay();

		// Status data will put in this structure from the Display object.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		
		//density(UILayout)
		TextView screen_size_tv = rootView.findViewById(R.id.screen_size_tv);
		TextView density_bucket_tv = rootView.findViewById(R.id.density_bucket_tv);
		TextView density_dpi_tv = rootView.findViewById(R.id.density_dpi_tv);
		TextView density_tv = rootView.findViewById(R.id.density_tv);
		TextView scaled_density_tv = rootView.findViewById(R.id.scaled_density_tv);
		//resolution (UILayout)
		TextView usable_width = rootView.findViewById(R.id.usable_width);
		TextView usable_height = rootView.findViewById(R.id.usable_height);
		TextView xdpi = rootView.findViewById(R.id.xdpi);
		TextView ydpi = rootView.findViewById(R.id.ydpi);
		//MISC (UILayout)
		TextView refresh = rootView.findViewById(R.id.refresh);
		TextView display_name = rootView.findViewById(R.id.display_name);
		TextView scaled_width = rootView.findViewById(R.id.scaled_width);
		TextView scaled_height = rootView.findViewById(R.id.scaled_height);
		//GL info (UILayout)
		TextView max_texture = rootView.findViewById(R.id.max_texture);

		//screen info
		screen_size_tv.setText(getScreenSize());

		//resolution
		TextView detected_width = rootView.findViewById(R.id.detected_width);
		TextView detected_height = rootView.findViewById(R.id.detected_height);
		int width;
		int height;
		// getRealSize includes system decoration areas, while displayMetrics
		// widthPixels/heightPixels cover only the app's area, so detected and usable sizes can
		// differ.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			//new pleasant way to get real metrics
			Point screenSize = new Point();
			display.getRealSize(screenSize);

			width = screenSize.x;
			height = screenSize.y;

		} else {
			//Below 17 the deprecated getters are the way to get resolution
			width = display.getWidth();
			height = display.getHeight();
		}
		detected_width.setText(width + " px");
		detected_height.setText(height + " px");

		//physical diagonal
		TextView physical_size_tv = rootView.findViewById(R.id.physical_size_tv);
		// The int divided by a float dpi gives a float. Example: 1080x1920 at 480 dpi on both axes
		// gives 2.25² + 4² = 21.0625, whose square root is 4.59 inches.
		double x = Math.pow(width/displayMetrics.xdpi, 2);
		double y = Math.pow(height/displayMetrics.ydpi, 2);

		//rounded to two decimals
		String screenInches = new DecimalFormat("##.##").format(Math.sqrt(x + y));
		physical_size_tv.setText(screenInches + " inches");

		//orientation logic
		TextView orientation_tv = rootView.findViewById(R.id.orientation_tv);
		Configuration config = getResources().getConfiguration();
		int rotation = display.getRotation();
		// Rotation and current configuration together give the unrotated orientation. Rotated 90
		// or 270 while the configuration reports portrait means the natural screen is landscape.
		if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
				&& config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				|| ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
				&& config.orientation == Configuration.ORIENTATION_PORTRAIT)) {

			orientation_tv.setText("Landscape");
		} else {
			orientation_tv.setText("Portrait");
		}

		// String.format uses the default locale, so the decimal separator may be a comma.
		refresh.setText(String.format("%.2f fps", display.getRefreshRate()));

		// Display.getName exists only from API 17; below that the view keeps its layout text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			display_name.setText(display.getName());
		}

		//Density
		density_bucket_tv.setText(getDensityBucket(displayMetrics.densityDpi));
		density_dpi_tv.setText(displayMetrics.densityDpi + " dpi");
		density_tv.setText(displayMetrics.density + "");

		// Scaling factor for fonts
		scaled_density_tv.setText(displayMetrics.scaledDensity + "");

		xdpi.setText(displayMetrics.xdpi + " dpi");
		ydpi.setText(displayMetrics.ydpi + " dpi");

		usable_width.setText(displayMetrics.widthPixels + " px");
		usable_height.setText(displayMetrics.heightPixels + " px");

		//dp is px divided by density
		//2 decimals of accuracy
		scaled_width.setText(String.format("%.2f dp", displayMetrics.widthPixels/displayMetrics.density));
		scaled_height.setText(String.format("%.2f dp", displayMetrics.heightPixels/displayMetrics.density));

		int max_texture_px = getMaxTextureSize();
		// One value is shown for both sides because only the maximum width is queried.
		max_texture.setText(max_texture_px + "x" + max_texture_px);

		long stopTime = System.nanoTime();
						// Integer division truncates nanoseconds to whole milliseconds, e.g.
						// 2,999,999 ns becomes 2 ms. The time includes the EGL query.
						long elapsedTime = (stopTime - startTime)/1000000;
						AnalyticsManager.sendTimingEvent("AppSpeed", "timing", "app on create", elapsedTime);
		return rootView;
	}




	/**
	 * Sets the toolbar as the support action bar, without a title.
	 */
	protected void setupActionBar(View rootView) {
		// Set up the action bar.
		AppCompatActivity activity = (AppCompatActivity) getActivity();

		Toolbar toolbarView = rootView.findViewById(R.id.toolbar);
		activity.setSupportActionBar(toolbarView);
		ActionBar actionBar = activity.getSupportActionBar();
		// getSupportActionBar can return null, so the title is hidden only when a bar exists.
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	/**
	 * Determine density bucket for the given density dpi.
	 */
	public static String getDensityBucket(int densityDpi) {
		// figure out the screen density bucket
		if (densityDpi >= DisplayMetrics.DENSITY_XXXHIGH)
			return "xxxhdpi";
		else if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH)
			return "xxhdpi";
		else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH)
			return "xhdpi";
		else if (densityDpi >= DisplayMetrics.DENSITY_HIGH)
			return "hdpi";
		else if (densityDpi >= DisplayMetrics.DENSITY_MEDIUM)
			return "mdpi";
		else if (densityDpi >= DisplayMetrics.DENSITY_LOW)
			return "ldpi";

		// Thresholds are lower bounds, so 400 dpi maps to "xhdpi". Anything under 120 dpi matches
		// no bucket.
		return "unknown";
	}

	/**
	 * Determine the size of screen
	 */
	public String getScreenSize() {
		// Kept when the size bits match none of the four cases, such as
		// SCREENLAYOUT_SIZE_UNDEFINED.
		String size = "unknown screen size";
		// switch on screen size
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				size = "Small sized screen";
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				size = "Normal sized screen";
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				size = "Large screen";
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				size = "Extra Large screen";
				break;
			default:
				break;
		}
		return size;
	}

	/**
	 * Gets maximum texture size, or a safe default of 2048 if the found size is smaller.
	 */
	public static int getMaxTextureSize() {
		// Safe minimum default size
		final int IMAGE_MAX_BITMAP_DIMENSION = 2048;
		// Get EGL Display
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		// Initialise
		int[ ] version = new int[2];
		egl.eglInitialize(display, version);

		// Query total number of configurations
		int[ ] totalConfigurations = new int[1];
		// A null config array with size 0 asks only for the count, which sizes the array for the
		// second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);

		// Query actual list configurations
		EGLConfig[ ] configurationsList = new EGLConfig[totalConfigurations[0]];
		// This call overwrites totalConfigurations[0] with the number actually written, which
		// bounds the loop below.
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

		int[ ] textureSize = new int[1];
		// Starting at 0 means no configs, or all attributes below 2048, yield 2048. The final max
		// makes 2048 a floor.
		int maximumTextureSize = 0;

		// Iterate through all the configurations to located the maximum texture size
		for (int i = 0;i < totalConfigurations[0];i++) {
			// Only the width is checked
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

			// Keep track of the maximum texture size
			if (maximumTextureSize < textureSize[0])
				maximumTextureSize = textureSize[0];
		}

		// Release
		egl.eglTerminate(display);

		// Return largest texture size found, or default
		return Math.max(maximumTextureSize, IMAGE_MAX_BITMAP_DIMENSION);
	}

}
