package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the MoPub ad SDK's banner view. It has no ads: every load answers the listener
 * with NO_FILL, later, on the main thread.
 */
public class MoPubView extends FrameLayout {

	public interface BannerAdListener {
		void onBannerLoaded(MoPubView banner);
		void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
		void onBannerClicked(MoPubView banner);
		void onBannerExpanded(MoPubView banner);
		void onBannerCollapsed(MoPubView banner);
	}

	private BannerAdListener listener;

	public MoPubView(Context context) {
		super(context);
	}

	/**
	 * The id is ignored, unlike MoPub.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setBannerAdListener(BannerAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		// Never loads an ad: every load fails with NO_FILL, unlike MoPub, which requests a banner.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
		});
	}

	public void destroy() {
		listener = null;
	}
}
