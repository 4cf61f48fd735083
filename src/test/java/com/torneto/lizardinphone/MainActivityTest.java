/*
 * Robolectric tests of the main menu and its pages, along with static helpers that the other test
 * classes import. Most tests launch the menu with setup plus one idle of the main looper, then
 * read started activities and services from the shadows. Stored values in SettingsPrefs put the
 * menu into a given state first, and Robolectric gives each test fresh preferences.
 */
package com.torneto.lizardinphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.torneto.lizardinphone.gdpr.GDPRCheckActivity;
import com.torneto.lizardinphone.moreapps.AppInfo;
import com.torneto.lizardinphone.moreapps.MoreAppsManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The Robolectric application, for tests that need a context before any activity exists.
	 */
	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void idle() {
		// Runs every task queued on the main looper that is due at the current clock time.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs work the menu posted during setup, such as the first-run dialog.
		idle();
		return activity;
	}

	static String openedUri(Activity activity) {
		// Consumes the next started activity, so each call reads a new one.
		return shadowOf(activity).getNextStartedActivity().getData().toString();
	}

	static CharSequence latestDialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle();
	}

	static void install(String packageName) {
		// Registers the package with the shadow package manager, so getPackageInfo finds it.
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(context().getPackageManager()).installPackage(info);
	}

	@Test
	public void launchShowsMainMenuWithBannerIconsAndFirstRunInfo() {
		// Follows the real launch path: the default locale needs no consent, so the launcher
		// starts the menu.
		GDPRCheckActivity launcher = Robolectric.buildActivity(GDPRCheckActivity.class).setup().get();
		Intent main = shadowOf(launcher).getNextStartedActivity();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(activity.bannerDone); // the banner stand-in answered "no ad"
		assertEquals(View.INVISIBLE, activity.loadingLayout.getVisibility());
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
		for (int id : activity.topAppIds) assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
		// The first run shows the welcome dialog and clears the first-run flag.
		assertEquals(activity.getString(R.string.dialog_info_welcome), latestDialogTitle());
		assertFalse(SettingsPrefs.isFirstTimeAppRun(activity));
	}

	@Test
	public void loadingOverlayHidesOnTimeoutWithoutBannerAnswer() {
		MainActivity activity = launch();
		activity.loadingLayout.setVisibility(View.VISIBLE);
		// Runs the timeout task directly instead of waiting for its timer.
		activity.new BannerTimeoutTask().run();
		assertEquals(View.INVISIBLE, activity.loadingLayout.getVisibility());
	}

	@Test
	public void startStartsLizardWithStoredSettingsAndClosesMenu() {
		// Delay index 1; the custom delay keeps its default and is sent as 15.
		SettingsPrefs.setDelay(context(), 1);
		SettingsPrefs.setTransparentIcon(context(), true);
		SettingsPrefs.setLizardSize(context(), 40);
		SettingsPrefs.setSoundEnabled(context(), false);
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = launch();
		activity.onClickStart(null);
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(LizardService.class.getName(), service.getComponent().getClassName());
		assertEquals(1, service.getIntExtra("bundle.delay.index", -1));
		assertEquals(15, service.getIntExtra("bundle.delay.time", -1));
		assertTrue(service.getBooleanExtra("bundle.transparent.icon", false));
		// The raw size is sent unconverted; the service turns 40 into zoom 1.4.
		assertEquals(40, service.getIntExtra("bundle.lizard_size", -1));
		assertFalse(service.getBooleanExtra("bundle.lizard_sound", true));
		assertTrue(activity.isFinishing());
		// The stored flag makes the next menu launch stop the lizard and show the loading screen.
		assertTrue(SettingsPrefs.isPressedStart(activity));
	}

	@Test
	public void overlayPermissionIsAskedAndCheckedAgainAfterSettings() {
		MainActivity activity = launch();
		activity.onClickStart(null);
		// Without the overlay permission, start opens the system permission page for this package.
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
		assertEquals("package:com.torneto.lizardinphone", settings.getData().toString());
		shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
		// Advances looper time by 500 ms so the menu's delayed check of the result runs.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(activity.getString(R.string.permission_title), latestDialogTitle());
		assertNull(shadowOf(activity).getNextStartedService());
		// Positive opens the permission page again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

		ShadowSettings.setCanDrawOverlays(true);
		// Now that the permission is granted, the same check starts the service.
		shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertEquals(LizardService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void customDelayMustBe0To600AndTheThirdBadEntryResetsIt() {
		SettingsPrefs.setDelay(context(), 2);
		SettingsPrefs.setCustomDelay(context(), 30);
		// Marked as rated so the rate prompt does not hold back the start.
		SettingsPrefs.setRated(context());
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = launch();
		assertEquals("30", activity.customDelayEdit.getText().toString());
		// Over 600, negative and non-numeric entries are all refused.
		for (String bad : new String[] {"601", "-1", "ten"}) {
			activity.customDelayEdit.setText(bad);
			activity.onClickStart(null);
			assertEquals(activity.getString(R.string.incorrect_customdelay), latestDialogTitle());
			assertNull(shadowOf(activity).getNextStartedService());
		}
		// The third refusal resets both the field and the stored value to 15.
		assertEquals("15", activity.customDelayEdit.getText().toString());
		assertEquals(15, SettingsPrefs.getCustomDelay(activity));
		activity.customDelayEdit.setText("600");
		activity.onClickStart(null);
		// 600 itself is accepted.
		assertEquals(600, shadowOf(activity).getNextStartedService().getIntExtra("bundle.delay.time", -1));
	}

	@Test
	public void ratePromptAfterFirstRunWhoseNoStartsLizardAndWaitsFiveMinutes() {
		ShadowSettings.setCanDrawOverlays(true);
		MainActivity activity = launch();
		activity.onClickStart(null);
		assertTrue(activity.isFinishing()); // the first start never asks
		shadowOf(activity).getNextStartedService();
		activity = launch();
		activity.onClickStart(null);
		assertTrue(activity.rateDialog.isShowing());
		// The second start shows the rate prompt and holds the service back.
		assertNull(shadowOf(activity).getNextStartedService());
		activity.rateDialog.findViewById(R.id.rate_button_cancel).performClick();
		assertFalse(activity.rateDialog.isShowing());
		// Dismissing the prompt still starts the lizard.
		assertEquals(LizardService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		activity = launch();
		activity.onClickStart(null);
		// A third start within five minutes does not even build the prompt.
		assertNull(activity.rateDialog);
	}

	@Test
	public void rateOpensTheAppsStorePageAndIsRemembered() {
		ShadowSettings.setCanDrawOverlays(true);
		// Marks a run as already made, so the first start here prompts.
		SettingsPrefs.setRunAtLeastOnce(context());
		MainActivity activity = launch();
		activity.onClickStart(null);
		activity.rateDialog.findViewById(R.id.rate_button_ok).performClick();
		assertTrue(SettingsPrefs.isRated(activity));
		// OK opens this app's store page through the market: scheme.
		assertEquals("market://details?id=com.torneto.lizardinphone", openedUri(activity));
	}

	@Test
	public void settingsPageShowsAndStoresChoices() {
		SettingsPrefs.setDelay(context(), 1);
		SettingsPrefs.setLizardSize(context(), 30);
		MainActivity activity = launch();
		activity.onClickSettings(null);
		// Page 1 of the animator is the settings page.
		assertEquals(1, activity.viewAnimator.getDisplayedChild());
		RadioGroup group = (RadioGroup) activity.findViewById(R.id.rg_group);
		AnimalZoomPreview preview = (AnimalZoomPreview) activity.findViewById(R.id.iv_zoomPreview);
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.sb_animalZoom);
		// Stored index 1 checks the 10 second button, and size 30 shows as scale 1.3 and seek
		// position 30.
		assertEquals(R.id.rg_10sec, group.getCheckedRadioButtonId());
		assertEquals(1.3f, preview.getScaleX(), 0.001f);
		assertEquals(30, seekBar.getProgress());
		// Hidden in the default locale, where no consent applies.
		assertEquals(View.GONE, activity.findViewById(R.id.button_consent).getVisibility());

		group.check(R.id.rg_custom);
		((CheckBox) activity.findViewById(R.id.checkbox_noticon)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checkbox_sound)).setChecked(false);
		seekBar.setProgress(80);
		// The preview follows the seek bar at once: 80 gives 1.8.
		assertEquals(1.8f, preview.getScaleX(), 0.001f);
		// All choices are stored by the time the seek bar touch ends.
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		assertEquals(2, SettingsPrefs.getDelay(activity));
		assertTrue(SettingsPrefs.isTransparentIcon(activity));
		assertFalse(SettingsPrefs.isSoundEnabled(activity));
		assertEquals(80, SettingsPrefs.getLizardSize(activity));

		// Back on a page returns to page 0; Back on page 0 finishes the activity.
		activity.onBackPressed();
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsListsAppsNotInstalledThenTheDeveloperAndOpensTheStore() {
		install("com.torneto.antsonscreen");
		install("com.sam.spiderinphone"); // the fallback name counts as installed too
		MainActivity activity = launch();
		activity.onClickMoreApps(null);
		assertEquals(2, activity.viewAnimator.getDisplayedChild());
		int count = activity.appListView.getAdapter().getCount();
		// Installed apps are left out, and the developer entry is added last.
		assertEquals(MoreAppsManager.items.length - 2 + 1, count);
		AppInfo first = (AppInfo) activity.appListView.getAdapter().getItem(0);
		assertEquals("com.just4funmobile.catwalksinphone", first.packageName);
		// The developer entry has no package name.
		assertNull(((AppInfo) activity.appListView.getAdapter().getItem(count - 1)).packageName);

		// Clicking an app opens its store page; clicking the developer entry opens the encoded
		// developer search.
		activity.appListView.getOnItemClickListener().onItemClick(activity.appListView, null, 0, 0);
		assertEquals("market://details?id=com.just4funmobile.catwalksinphone", openedUri(activity));
		activity.appListView.getOnItemClickListener().onItemClick(activity.appListView, null, count - 1, count - 1);
		assertEquals("market://search?q=pub:Example%20Studio", openedUri(activity));

		activity.onClickBackToMainMenu(null);
		assertEquals(0, activity.viewAnimator.getDisplayedChild());
	}

	@Test
	public void topAppIconsOpenTheStoreRotateAfterTwoMinutesAndShake() throws InterruptedException {
		MainActivity activity = launch();
		// Icon 0 opens the first top app.
		activity.findViewById(R.id.topapps_0).performClick();
		assertEquals("market://details?id=com.torneto.antsonscreen", openedUri(activity));

		// A rotation time more than 120 s ago makes showAppList move the icons on to the next
		// apps.
		context().getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit()
				.putLong("lizardinphone.othergamesrotationtime", System.currentTimeMillis() - 121000).commit();
		MoreAppsManager.showAppList(activity);
		activity.findViewById(R.id.topapps_0).performClick();
		assertEquals("market://details?id=com.torneto.firephonescreen", openedUri(activity));

		// One run of the shake animates exactly one icon.
		new IconShakeRunnable(activity.new UiPollingThread()).run();
		int shaking = 0;
		for (int id : activity.topAppIds) if (activity.findViewById(id).getAnimation() != null) shaking++;
		assertEquals(1, shaking);

		// page 0 left and shown again while the polling thread posts: that thread still ends
		MainActivity.UiPollingThread first = activity.pollingThread;
		// Counted down once the polling thread reaches its blocked post.
		CountDownLatch posting = new CountDownLatch(1);
		AtomicBoolean release = new AtomicBoolean();
		// Every post made through this handler goes through sendMessageAtTime, which here signals
		// and then blocks the posting thread until release is set.
		activity.uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message message, long uptimeMillis) {
				posting.countDown();
				while (!release.get()) Thread.onSpinWait();
				return super.sendMessageAtTime(message, uptimeMillis);
			}
		};
		// The first polling thread is now stuck inside its post.
		assertTrue(posting.await(10, TimeUnit.SECONDS));
		// Leaving page 0 and returning starts a new polling thread.
		activity.onClickSettings(null);
		activity.onClickBackToMainMenu(null);
		while (activity.pollingThread.getState() != Thread.State.TIMED_WAITING) Thread.onSpinWait();
		// Released only once the new thread is in its timed wait.
		release.set(true);
		first.join(1000);
		// The old thread must end within one second of its release.
		assertFalse(first.isAlive());
	}

	@Test
	public void infoShareTwitterAndFacebook() {
		// Clears first run so no welcome dialog covers the info dialog.
		SettingsPrefs.clearFirstTimeAppRun(context());
		MainActivity activity = launch();
		activity.onClickInfo(null);
		assertEquals(activity.getString(R.string.app_name), latestDialogTitle());
		activity.onClickShare(null);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text ends with this app's store address.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.torneto.lizardinphone"));
		activity.onClickTwitter(null);
		assertTrue(openedUri(activity).startsWith("https://twitter.com/intent/tweet?text="));

		String page = activity.getString(R.string.facebook_www);
		activity.onClickFacebook(null);
		// Without the Facebook app, the web page opens.
		assertEquals(page, openedUri(activity));
		install("com.facebook.katana");
		activity.onClickFacebook(null);
		// With the Facebook app installed, the page opens by id in the app.
		assertEquals("fb://page/" + activity.getString(R.string.facebook_pageID), openedUri(activity));

		// the Facebook app that can't open the page: the web page instead
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.onClickFacebook(null);
		assertEquals(page, openedUri(activity));
	}
}
