/*
 * Drives LizardService through Robolectric on the main looper's clock. The service is built either
 * from the intent the menu starts or from lizardIntent. Idling the looper runs the delayed
 * showLizard and then the step loop, and destroy must remove the window and release the sound.
 */
package com.torneto.lizardinphone;

import static com.torneto.lizardinphone.MainActivityTest.context;
import static com.torneto.lizardinphone.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.WindowManager;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class LizardServiceTest {

	@Before
	public void knowTheSound() {
		// Gives every data source empty media info, so MediaPlayer.create succeeds for the raw
		// sound under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Builds the extras the way the menu sends them, with size 0 so the zoom is 1.
	 */
	static Intent lizardIntent(int delayIndex, int delayTime, boolean transparentIcon, boolean sound) {
		return new Intent(context(), LizardService.class).putExtra("bundle.delay.index", delayIndex)
				.putExtra("bundle.delay.time", delayTime).putExtra("bundle.transparent.icon", transparentIcon)
				.putExtra("bundle.lizard_size", 0).putExtra("bundle.lizard_sound", sound);
	}

	@Test
	public void startFromTheMenuShowsTheLizardCrawlingAtTheChosenSizeWithSoundAndIcon() {
		SettingsPrefs.setLizardSize(context(), 50);
		SettingsPrefs.setTransparentIcon(context(), true);
		// Without the overlay permission the menu would open the settings page instead of starting
		// the service.
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity menu = launch();
		menu.onClickStart(null);
		// Feeds the started intent to a real service instance; startCommand(0, 1) passes flags 0
		// and start id 1.
		ServiceController<LizardService> controller = Robolectric.buildService(LizardService.class, shadowOf(menu).getNextStartedService()).create().startCommand(0, 1);
		LizardService service = controller.get();
		Notification notification = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.ic_transparent, notification.getSmallIcon().getResId());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// Runs the showLizard posted with delay 0, and the first step with it.
		ShadowLooper.idleMainLooper();
		assertTrue(service.overlay.isAttachedToWindow());
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.overlay.getLayoutParams();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
		assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
		// Size 50 from the settings gives 1 + 50/100.
		assertEquals(1.5f, service.lizard.getScaleX(), 0.001f);
		assertTrue(service.sound.isPlaying());
		float x = service.lizard.getX();
		float y = service.lizard.getY();
		// Two seconds of looper time is fifty 40 ms steps, enough to move and turn the lizard.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(x != service.lizard.getX() || y != service.lizard.getY());
		assertNotEquals(0f, service.lizard.getRotation());

		controller.destroy();
		// controller.destroy calls onDestroy, which removes the view and releases the player.
		assertFalse(service.overlay.isAttachedToWindow());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.sound).getState());
	}

	@Test
	public void theLizardWaitsTenSecondsOrTheCustomDelay() {
		// Each row holds the delay index, the custom time and the expected seconds; index 1
		// ignores 99 and waits 10.
		int[][] modes = {{1, 99, 10}, {2, 5, 5}};
		for (int[] mode : modes) {
			LizardService service = Robolectric.buildService(LizardService.class, lizardIntent(mode[0], mode[1], false, true)).create().startCommand(0, 1).get();
			// One second short of the delay, nothing is shown yet.
			ShadowLooper.idleMainLooper(mode[2] - 1, TimeUnit.SECONDS);
			assertNull(service.overlay);
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			assertNotNull(service.overlay);
			// Stops the step loop before the next row builds another service.
			service.onDestroy();
		}
	}

	@Test
	public void noSoundWhenOffAndTheAppIconUnlessTransparent() {
		// Index 0 shows the lizard at once.
		LizardService service = Robolectric.buildService(LizardService.class, lizardIntent(0, 0, false, false)).create().startCommand(0, 1).get();
		ShadowLooper.idleMainLooper();
		assertNotNull(service.overlay);
		assertNull(service.sound);
		assertEquals(R.mipmap.ic_launcher, shadowOf(service).getLastForegroundNotification().getSmallIcon().getResId());
	}
}
