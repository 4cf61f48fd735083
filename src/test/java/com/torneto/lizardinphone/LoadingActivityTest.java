/*
 * Tests the waiting screen, whose timers run on a real background thread. Each test polls the main
 * looper until the activity starts MainActivity. It then checks the intent and the cleared start
 * flag, and that the activity finishes.
 */
package com.torneto.lizardinphone;

import static com.torneto.lizardinphone.MainActivityTest.context;
import static com.torneto.lizardinphone.MainActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

	/** The activity's timers run on their own thread: waits for the main menu's start. */
	static Intent waitForMain(LoadingActivity activity) throws InterruptedException {
		// 150 rounds of 100 ms allow about 15 s, well over the 8 s timeout.
		for (int i = 0; i < 150; i++) {
			// Runs the UI tasks the timer thread has posted.
			idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
				assertTrue(next.getBooleanExtra("com.just4funmobile.main.animalWasRemoved", false));
				assertFalse(SettingsPrefs.isPressedStart(activity));
				assertTrue(activity.isFinishing());
				return next;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the main menu never opened");
	}

	@Test
	public void comingBackAfterStartShowsLoadingTextsThenMainMenuWithLizardRemoved() throws Exception {
		// With the start flag set, the menu stops the service and goes to the loading screen
		// instead of showing itself.
		SettingsPrefs.setPressedStart(context(), true);
		MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(LizardService.class.getName(), shadowOf(menu.getApplication()).getNextStoppedService().getComponent().getClassName());
		Intent loading = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
		assertTrue(menu.isFinishing());

		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
		assertEquals(activity.rotatingTexts[0], activity.rotatingText.getText().toString());
		idle(); // no ad: the texts still turn for a while
		assertNull(shadowOf(activity).getNextStartedActivity());
		Intent main = waitForMain(activity);
		// Proves at least one text change happened before the menu opened.
		assertNotEquals(activity.rotatingTexts[0], activity.rotatingText.getText().toString());

		// A menu opened from this intent shows no loading overlay and starts nothing.
		menu = Robolectric.buildActivity(MainActivity.class, main).create().start().resume().get();
		assertEquals(View.INVISIBLE, menu.loadingLayout.getVisibility());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void loadedInterstitialIsShownBeforeTheMainMenu() throws Exception {
		// Only created, not resumed.
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
		// Marks the ad ready so the ready check shows it; once shown it is no longer ready.
		activity.interstitial.setReady(true);
		waitForMain(activity);
		assertFalse(activity.interstitial.isReady()); // shown
	}

	@Test
	public void timeoutGoesToTheMainMenuWhateverTheAd() throws Exception {
		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).create().get();
		// Runs the timeout task directly on the test thread instead of waiting 8 s; it posts its
		// work to the UI thread.
		activity.new LoadingTimeoutFallback().run();
		waitForMain(activity);
	}
}
