// Stand-in for the MoPub ads SDK: an empty banner view. Loading fetches nothing;
// with an ad unit id set it is counted and reported as loaded on the main thread, as a real load would be.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	/** The inner ad view; only its refresh time is read. */
	public static class AdView {
		private int refreshTimeMilliseconds = 60000;

		public int getRefreshTimeMilliseconds() {
			return refreshTimeMilliseconds;
		}
	}

	public AdView mAdView = new AdView();
	/** How many times an ad was loaded. */
	public int loadCount = 0;

	private String adUnitId;
	private OnAdLoadedListener onAdLoadedListener;

	public MoPubView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Does nothing without an ad unit id. */
	public void loadAd() {
		if (adUnitId == null) {
			return;
		}
		loadCount++;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (onAdLoadedListener != null) {
				onAdLoadedListener.OnAdLoaded(this);
			}
		});
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		this.onAdLoadedListener = listener;
	}

	public void destroy() {
		onAdLoadedListener = null;
		removeAllViews();
	}
}
