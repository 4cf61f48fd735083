/*
 * Tests that a wearable button message makes the listener service start LizardService at once with
 * the stored lizard size, and that without overlay permission it only shows a toast. The first
 * test finds the service class through the manifest, so it also checks how the service is
 * registered.
 */
package com.torneto.lizardinphone;

import static com.torneto.lizardinphone.MainActivityTest.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WearMessageListenerServiceTest {

	@Test
	public void buttonPressedStartsTheLizardAtOnceWithTheStoredSettings() throws Exception {
		// Resolving through the package manager ties the test to the manifest's filter for this
		// action and path; if nothing matches, registered is null and the test fails.
		ResolveInfo registered = context().getPackageManager().resolveService(new Intent("com.google.android.gms.wearable.MESSAGE_RECEIVED",
				Uri.parse("wear://node/button_pressed")).setPackage(context().getPackageName()), 0);
		SettingsPrefs.setDelay(context(), 2);
		SettingsPrefs.setLizardSize(context(), 20);
		ShadowSettings.setCanDrawOverlays(true);
		WearMessageListenerService service = (WearMessageListenerService) Robolectric.buildService(
				Class.forName(registered.serviceInfo.name).asSubclass(WearMessageListenerService.class)).create().get();
		// The mixed-case path still starts the lizard, so the path is matched regardless of case.
		service.onMessageReceived(() -> "/Button_Pressed");
		Intent lizard = shadowOf(service).getNextStartedService();
		assertEquals(LizardService.class.getName(), lizard.getComponent().getClassName());
		// The stored delay of 2 is not used: index and time are both 0, so the lizard starts at
		// once.
		assertEquals(0, lizard.getIntExtra("bundle.delay.index", -1));
		assertEquals(0, lizard.getIntExtra("bundle.delay.time", -1));
		assertEquals(20, lizard.getIntExtra("bundle.lizard_size", -1));
		assertTrue(SettingsPrefs.isPressedStart(service));

		// A path that is not the button path starts nothing.
		service.onMessageReceived(() -> "/other");
		assertNull(shadowOf(service).getNextStartedService());
	}

	@Test
	public void withoutOverlayPermissionOnlyAToast() {
		// Overlay permission is never granted in this test.
		WearMessageListenerService service = Robolectric.setupService(WearMessageListenerService.class);
		service.onMessageReceived(() -> "/button_pressed");
		assertEquals(service.getString(R.string.wearable_run_info), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(service).getNextStartedService());
		// The pressed-start flag stays unset when nothing is started.
		assertFalse(SettingsPrefs.isPressedStart(service));
	}
}
