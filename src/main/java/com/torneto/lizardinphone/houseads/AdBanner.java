/*
 * A MoPub banner view that inserts itself into the activity's banner_layout when built and hands
 * the listener straight to the SDK. The activity's content view must already contain
 * banner_layout.
 */
package com.torneto.lizardinphone.houseads;

import android.app.Activity;
import android.view.ViewGroup;

import com.mopub.mobileads.MoPubView;
import com.torneto.lizardinphone.R;

/**
 * The MoPub banner, placed in the main page's banner_layout. The SDK's callbacks go straight to
 * the listener.
 */
public class AdBanner extends MoPubView {

	public interface AdBannerListener extends MoPubView.BannerAdListener {}

	public AdBanner(Activity activity) {
		super(activity);
		((ViewGroup) activity.findViewById(R.id.banner_layout)).addView(this);
	}

	public void setListener(AdBannerListener listener) {
		setBannerAdListener(listener);
	}
}
