/*
 * Runs the waiting screen between the lizard's start and the main menu on a java.util.Timer. The
 * timer's tasks run on the timer's own thread and post their UI work back with runOnUiThread.
 * onCreate starts the text rotation and the timeout, then creates the interstitial and initialises
 * the SDK with a listener given this activity. The ad listener schedules itself as a ready check
 * no sooner than MIN_SHOW_MS after the activity was built. Every route ends in goToMain, whose
 * isFinishing guard lets only the first arrival open the menu.
 */
package com.torneto.lizardinphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shown on coming back after Start: turns the loading texts, shows an interstitial if one loads,
 * then returns to the main menu. The timeout returns there whatever the ad does.
 */
public class LoadingActivity extends Activity {

	/**
	 * The text changes every 1.5 s, first 1.5 s after onCreate, so five changes fit before the 8 s
	 * timeout.
	 */
	static final long TEXT_ROTATION_MS = 1500;
	/** The texts turn at least this long before an ad or the main menu. */
	static final long MIN_SHOW_MS = 3000;
	static final long TIMEOUT_MS = 8000;

	/**
	 * Taken when the activity object is built, before onCreate; the ready check waits until
	 * startTime + MIN_SHOW_MS.
	 */
	final long startTime = System.currentTimeMillis();

	MoPubInterstitial interstitial;
	boolean pendingLoad;
	String[] rotatingTexts;
	TextView rotatingText;
	/**
	 * One background thread runs every scheduled task in turn.
	 */
	Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		rotatingTexts = getResources().getStringArray(R.array.loading_texts);
		rotatingText = (TextView) findViewById(R.id.loading_text);
		// The first text shows at once, before the rotator's first turn.
		rotatingText.setText(rotatingTexts[0]);
		timer.schedule(new LoadingTextRotator(), TEXT_ROTATION_MS, TEXT_ROTATION_MS);
		// Scheduled before any ad work, so the menu is reached even if the SDK never calls back.
		timer.schedule(new LoadingTimeoutFallback(), TIMEOUT_MS);

		String adUnitId = getString(R.string.mopub_interstitial_id);
		interstitial = new MoPubInterstitial(this, adUnitId);
		interstitial.setInterstitialAdListener(new LoadingAdRouter());
		// LoadingSdkInitListener loads the interstitial once the SDK is ready.
		pendingLoad = true;
		MoPub.initializeSdk(this, new SdkConfiguration.Builder(adUnitId).build(), new LoadingSdkInitListener(this));
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread, so no rotation or timeout runs once the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	void showInterstitial() {
		// Does nothing once the activity is finishing. An ad that will not show hands over at once
		// to LoadingFallback instead of waiting for the timeout.
		if (!isFinishing() && !interstitial.show()) timer.schedule(new LoadingFallback(), 0);
	}

	/**
	 * Clears the pressed-start flag, else MainActivity sends the user straight back here.
	 */
	void goToMain() {
		// Guards against a second arrival, for example the timeout firing after a dismissed ad has
		// already opened the menu.
		if (isFinishing()) return;
		// Cancels the remaining timer tasks before leaving.
		timer.cancel();
		SettingsPrefs.setPressedStart(this, false);
		Intent mainIntent = new Intent(this, MainActivity.class);
		// Always true from here; the main menu reads it on arrival.
		mainIntent.putExtra("com.just4funmobile.main.animalWasRemoved", true);
		startActivity(mainIntent);
		finish();
	}

	/**
	 * Loaded or failed: the ready check, once MIN_SHOW_MS have passed; dismissed: the main menu.
	 */
	class LoadingAdRouter extends TimerTask implements MoPubInterstitial.InterstitialAdListener {
		final LoadingActivity activity = LoadingActivity.this;

		@Override
		public void run() {
			// Called on the timer thread, so the ready check itself is posted to the UI thread.
			runOnUiThread(new LoadingAdReadyCheckTask(this));
		}

		@Override
		public void onInterstitialLoaded(MoPubInterstitial ad) {
			scheduleReadyCheck();
		}

		@Override
		public void onInterstitialFailed(MoPubInterstitial ad, MoPubErrorCode errorCode) {
			scheduleReadyCheck();
		}

		private void scheduleReadyCheck() {
			// The delay keeps the texts up for at least MIN_SHOW_MS: an ad loaded 1200 ms after
			// start waits 1800 ms, while one loaded after 5000 ms gets a delay of 0 and is checked
			// at once.
			if (!isFinishing()) timer.schedule(this, Math.max(0, startTime + MIN_SHOW_MS - System.currentTimeMillis()));
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial ad) {
			goToMain();
		}
	}

	/** An interstitial that would not show. */
	class LoadingFallback extends TimerTask {
		final LoadingActivity activity = LoadingActivity.this;

		@Override
		public void run() {
			// Called on the timer thread, so the retry is posted to the UI thread.
			runOnUiThread(new LoadingRetryTask(this));
		}
	}

	class LoadingTimeoutFallback extends TimerTask {
		final LoadingActivity activity = LoadingActivity.this;

		@Override
		public void run() {
			// Called on the timer thread, so the timeout handling is posted to the UI thread.
			runOnUiThread(new LoadingTimeoutTask(this));
		}
	}

	class LoadingTextRotator extends TimerTask {
		final LoadingActivity activity = LoadingActivity.this;
		/**
		 * Which text is showing, kept across the runs of this one repeating task.
		 */
		int index = 0;

		@Override
		public void run() {
			runOnUiThread(new LoadingTextRotateTask(this));
		}
	}
}
