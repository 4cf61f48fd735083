package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the MoPub ad SDK's interstitial. It has no ads: a load answers NO_FILL, later, on
 * the main thread, unless a test's own setReady(true) gave it one; showing that one dismisses it.
 */
public class MoPubInterstitial {

	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);
		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean ready;

	public MoPubInterstitial(Activity activity, String adUnitId) {}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	/** For tests only: whether the next load finds an ad. */
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void load() {
		// Nothing is fetched: only the setReady flag decides the answer, unlike MoPub, which
		// requests an ad.
		handler.post(() -> {
			if (ready) listener.onInterstitialLoaded(this);
			else listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
		});
	}

	public boolean isReady() {
		return ready;
	}

	public boolean show() {
		if (!ready) return false;
		ready = false;
		// Nothing is shown; dismissal is reported at once.
		handler.post(() -> listener.onInterstitialDismissed(this));
		return true;
	}
}
