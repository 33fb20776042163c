/*
 * Reports ad lifecycle callbacks to analytics, filing each event under the "Ads" category, with
 * "auto" for load outcomes and "user" for opening and closing. A failed load has its error code
 * turned into a readable reason before it is reported.
 */
package ngl.utils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class MyAdListener extends AdListener {
	private String mErrorReason;

	@Override
	public void onAdLoaded() {
		AnalyticsManager.sendEvent("Ads", "auto", "the ad loaded");
	}

	@Override
	public void onAdOpened() {
		AnalyticsManager.sendEvent("Ads", "user", "the user opened the ad");
	}

	@Override
	public void onAdClosed() {
		AnalyticsManager.sendEvent("Ads", "user", "the user closed the ad");

	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Reset on every call so that an unmatched error code reports an empty reason rather than
		// the previous failure's.
		mErrorReason = "";
		switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				mErrorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				mErrorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				mErrorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				mErrorReason = "No fill";
				break;
		}
		AnalyticsManager.sendEvent("Ads", "auto", String.format("the ad failed to load with error %s", mErrorReason));
	}
}
