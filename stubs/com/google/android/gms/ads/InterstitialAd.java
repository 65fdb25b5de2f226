/*
 * Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. There is no ad
 * network: loadAd reports onAdLoaded on the main thread and show() only writes a log line.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private String adUnitId;
	private AdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onAdLoaded();
			}
		});
	}

	public void show() {
		Log.i("InterstitialAd", "no ad network here: nothing shown for " + adUnitId);
	}
}
