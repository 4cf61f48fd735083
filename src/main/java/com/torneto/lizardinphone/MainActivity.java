/*
 * Main menu and launcher for the lizard overlay service. A ViewAnimator switches between the menu
 * (child 0), settings (child 1) and the more-apps list (child 2), and the slide directions are
 * mirrored for right-to-left layouts. Start checks the overlay permission on API 23 and later. It
 * then either shows the rate dialog, or validates the delay settings, starts LizardService with
 * them as extras, records the press and finishes. While the menu runs, a background thread posts
 * IconShakeRunnable every five seconds, and opening a subpage stops it. A banner loads behind a
 * loading layout that is hidden when the banner loads or fails, or when a timer expires.
 */
package com.torneto.lizardinphone;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.ViewAnimator;

import com.torneto.lizardinphone.gdpr.GDPRCheckActivity;
import com.torneto.lizardinphone.houseads.AdBanner;
import com.torneto.lizardinphone.moreapps.AppInfo;
import com.torneto.lizardinphone.moreapps.IntentHelper;
import com.torneto.lizardinphone.moreapps.MoreAppsManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements AdBanner.AdBannerListener{

	/**
	 * Radio ids in delay-mode order. A mode's index here is the value stored by
	 * SettingsPrefs.setDelay and sent as bundle.delay.index, and 2 is the custom mode.
	 */
	public static final int[] delayRadioIds = {R.id.rg_immediately, R.id.rg_10sec, R.id.rg_custom};
	/**
	 * Top-app slot ids handed to MoreAppsManager.initialize in onCreate.
	 */
	final int[] topAppIds = {R.id.topapps_0, R.id.topapps_1, R.id.topapps_2, R.id.topapps_3};
	
	ViewAnimator viewAnimator;
	/**
	 * True when the isArabicLayout string resource equals "true"; it flips every slide direction.
	 */
	boolean isRtl;
	/**
	 * True between onResume and onPause.
	 */
	boolean resumed = false;
	/**
	 * Set once the banner has loaded or failed, so later resumes keep the loading layout hidden.
	 */
	boolean bannerDone = false;
	boolean isTablet = false;
	/**
	 * Taken from the launching intent's extras; when true, onResume never shows the loading
	 * layout.
	 */
	boolean wasAnimalRemoved = false;
	/**
	 * Guards populateSettings, so the settings widgets are initialised and get listeners only the
	 * first time that page opens.
	 */
	boolean settingsBuilt = false;
	Resources resources;
	ListView appListView;
	EditText customDelayEdit;
	RelativeLayout loadingLayout;
	/**
	 * Timer for BannerTimeoutTask. It is cancelled when the banner finishes or the activity
	 * pauses.
	 */
	Timer bannerTimer;
	
	/**
	 * Loaded lazily by ensureAnimations; these stay null until a subpage is first opened.
	 */
	Animation slideInLeft;
	Animation slideInRight;
	Animation slideOutLeft;
	Animation slideOutRight;

	/**
	 * Consecutive invalid custom-delay attempts. It resets on a successful start or after the
	 * third error.
	 */
	private int customDelayErrors = 0;
	IntentHelper moreAppsLauncher;
	/**
	 * The current polling thread, or null when polling is stopped. It is volatile because the
	 * thread compares itself against this field in its loop.
	 */
	volatile UiPollingThread pollingThread;
	private volatile boolean pollRunning = true;
	/**
	 * Created on the UI thread with the activity, so runnables posted from the polling thread run
	 * on the UI thread.
	 */
	Handler uiHandler = new Handler();
	
	/**
	 * Built on first use by showRateDialog and reused after that.
	 */
	RateDialog rateDialog;

	private AdBanner adBanner;
	
	private Button consentButton;
	
	@TargetApi(23)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the overlay settings screen opened with REQUEST_CODE is handled. On API 26 and
		// later the check is posted 500 ms later through DeferredServiceStartTask; on older
		// versions it runs at once.
		if (requestCode == MainActivity.REQUEST_CODE) {
			// launched from start click
			if (Build.VERSION.SDK_INT>=26) new Handler().postDelayed(new DeferredServiceStartTask(this), 500);
			else checkOverlayAfterResult();
		}
	}
	
	@Override
	public void onBackPressed() {
		// On a subpage, back slides to the menu instead of leaving the activity.
		if (viewAnimator.getDisplayedChild()>0) {
			onClickBackToMainMenu(null);
		}
		else super.onBackPressed();
	}
	
	@Override
	public void onBannerFailed(MoPubView arg0, MoPubErrorCode arg1) {
		// Both banner outcomes cancel the timeout, hide the loading layout and set bannerDone, so
		// onResume does not show the layout again.
		if (bannerTimer != null) bannerTimer.cancel();
		loadingLayout.setVisibility(View.INVISIBLE);
		bannerDone = true;
	}

	@Override
	public void onBannerLoaded(MoPubView arg0) {
		if (bannerTimer != null) bannerTimer.cancel();
		loadingLayout.setVisibility(View.INVISIBLE);
		bannerDone = true;
	}

	/**
	 * Refreshes the app list, restarts polling and slides back the opposite way to how subpages
	 * open. target is unused, which lets onBackPressed pass null.
	 */
	public void onClickBackToMainMenu(View target) {
		MoreAppsManager.showAppList(this);
		startPolling();
		
		if (isRtl) {
			viewAnimator.setInAnimation(slideInRight);
			viewAnimator.setOutAnimation(slideOutLeft);
		}
		else {
			viewAnimator.setInAnimation(slideInLeft);
			viewAnimator.setOutAnimation(slideOutRight);
		}
		
		viewAnimator.setDisplayedChild(0);
	}
	

	/**
	 * Tries the app intent that IntentHelper builds from the page id. If no activity can handle
	 * it, the facebook_www address opens in a viewer instead.
	 */
	public void onClickFacebook(View target) {
		String uri = resources.getString(R.string.facebook_www);
		try {
			Intent intent = IntentHelper.createFacebookIntent(getPackageManager(), uri, resources.getString(R.string.facebook_pageID));
			startActivity(intent);
		} catch(ActivityNotFoundException ex) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			startActivity(intent);
		}
	}

	public void onClickInfo(View target) {
		showDialog(INFO_DIALOG_ID);
	}

	/**
	 * Opening a subpage rebuilds its content, stops polling and slides in from the right, or from
	 * the left in RTL.
	 */
	public void onClickMoreApps(View target) {
		populateMoreApps();
		stopPolling();
		
		if (isRtl) {
			viewAnimator.setInAnimation(slideInLeft);
			viewAnimator.setOutAnimation(slideOutRight);
		}
		else {
			viewAnimator.setInAnimation(slideInRight);
			viewAnimator.setOutAnimation(slideOutLeft);
		}

		viewAnimator.setDisplayedChild(2);
	}

	/**
	 * Same transition as the more-apps page but to child 1. The settings widgets are bound only on
	 * the first visit.
	 */
	public void onClickSettings(View target) {
		populateSettings();
		stopPolling();
		
		if (isRtl) {
			viewAnimator.setInAnimation(slideInLeft);
			viewAnimator.setOutAnimation(slideOutRight);
		}
		else {
			viewAnimator.setInAnimation(slideInRight);
			viewAnimator.setOutAnimation(slideOutLeft);
		}

		viewAnimator.setDisplayedChild(1);
	}

	/**
	 * Sends the share_txt string, followed by the store address built from this package name, as
	 * plain text.
	 */
	public void onClickShare(View target) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, resources.getString(R.string.share_txt) + " https://play.google.com/store/apps/details?id="+getPackageName());
		share.setType("text/plain");
		startActivity(share);
	}

	public void onClickStart(View target) {
		// Settings.canDrawOverlays exists only from API 23, so older versions skip the permission
		// step.
		if (Build.VERSION.SDK_INT>=23) requestOverlayPermission();
		else startLizard();		
	}

	public void onClickTwitter(View target) {
		IntentHelper.openTwitter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// if loading screen is needed, jump to it.
		if (shouldShowLoading()) {
			// CLEAR_TASK with NEW_TASK replaces this task, so LoadingActivity becomes the only
			// screen. shouldShowLoading is true once Start has been pressed.
			Intent loadingIntent = new Intent(this, LoadingActivity.class);
			loadingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(loadingIntent);
			finish();
		}
		
		resources = getResources();
		// If the launching intent flags the animal as removed, onResume skips the loading layout.
		wasAnimalRemoved = checkAnimalRemoved();
		setContentView(R.layout.activity_main);
		// A smallest width of 600 or more counts as a tablet and picks the tablet banner unit id.
		isTablet = IntentHelper.getSmallestWidth(this)>=600;
		isRtl = resources.getString(R.string.isArabicLayout).compareTo("true")==0;
		loadingLayout = (RelativeLayout) findViewById(R.id.layout_loading);
		
		// Init banner
		adBanner = new AdBanner(this);
		// The banner loads only on API 16 and later. Older versions hide it, and onResume also
		// skips the loading layout there.
		if (Build.VERSION.SDK_INT>=16) {
			adBanner.setAdUnitId(getResources().getString(isTablet ? R.string.mopub_banner_tablet_id : R.string.mopub_banner_phone_id));
			adBanner.setListener(this);
			adBanner.loadAd();
		}else adBanner.setVisibility(View.GONE);
		
		moreAppsLauncher = IntentHelper.createLauncher(this);
		
		customDelayEdit = (EditText) findViewById(R.id.ed_delay_custom);
		// Shows the stored custom delay. startLizardService reads this field back when the custom
		// mode is chosen.
		customDelayEdit.setText(""+SettingsPrefs.getCustomDelay(this));
		
		viewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator);
		MoreAppsManager.initialize(this, topAppIds);
		
		stopLizardService(); //stop any running service.
		
		consentButton = (Button) findViewById(R.id.button_consent);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case INCORRECT_DELAY_DIALOG_ID:
			builder.setTitle(R.string.incorrect_customdelay);
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setMessage(R.string.incorrect_customdelay_msg);
			builder.setPositiveButton(R.string.ok, null);
			return builder.create();
		case INFO_DIALOG_ID:
			// On first launch, onResume shows this dialog before it clears the first-run flag, so
			// the welcome title is used.
			builder.setTitle(SettingsPrefs.isFirstTimeAppRun(this)?R.string.dialog_info_welcome : R.string.app_name);
			builder.setIcon(R.mipmap.ic_launcher);
			builder.setMessage(R.string.dialog_info_msg);
			builder.setPositiveButton(R.string.ok, null);
			return builder.create();
		case OVERLAY_PERMISSION_DIALOG_ID:
			builder.setTitle(R.string.permission_title);
			builder.setIcon(android.R.drawable.ic_dialog_alert);
			builder.setMessage(R.string.permission_msg);
			// DismissDialogListener handles the positive button, and the negative one only closes
			// the dialog.
			builder.setPositiveButton(R.string.permission_again, new DismissDialogListener(this));
			builder.setNegativeButton(R.string.permission_cancel, null);
			return builder.create();
		}
		return null;
	}
	
	@Override
	protected void onDestroy() {
		// The banner is destroyed before the superclass teardown, and polling is stopped
		// afterwards.
		if (adBanner != null) {adBanner.destroy();}
		super.onDestroy();
		stopPolling();
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		// A cancelled Timer cannot schedule again, so onResume creates a new one.
		if (bannerTimer != null) bannerTimer.cancel();
	}
	
	/**
	 * Runs on the Timer thread after loadingScreen_inMainView_duration ms, so it hands off to
	 * HideViewRunnable on the UI thread.
	 */
	class BannerTimeoutTask extends TimerTask {
		final MainActivity owner = MainActivity.this;
		@Override
		public void run() {
			runOnUiThread(new HideViewRunnable(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		
		//banner
		if (wasAnimalRemoved || bannerDone) loadingLayout.setVisibility(View.INVISIBLE);
		else if (Build.VERSION.SDK_INT>=16) {
			loadingLayout.setVisibility(View.VISIBLE);
			bannerTimer = new Timer();
			// Each resume schedules a fresh timeout, because onPause cancelled the previous Timer.
			bannerTimer.schedule(new BannerTimeoutTask(), getResources().getInteger(R.integer.loadingScreen_inMainView_duration));			
		}
		// Every resume refreshes the app list and starts polling.
		MoreAppsManager.showAppList(this);
		startPolling();
		
		// The flag is cleared right after the dialog is shown, so the info dialog appears
		// automatically on the first resume only.
		if (SettingsPrefs.isFirstTimeAppRun(this)) {
			showDialog(INFO_DIALOG_ID);
			SettingsPrefs.clearFirstTimeAppRun(this);
		}
	}
	
	private boolean checkAnimalRemoved() {
		Bundle extras = getIntent().getExtras();
		// Missing extras or a missing key both count as false.
		return extras!=null && extras.getBoolean("com.just4funmobile.main.animalWasRemoved");
	}
	
	@TargetApi(23)
	final void requestOverlayPermission() {
		if (!Settings.canDrawOverlays(this)) {
			Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"+getPackageName()));
			startActivityForResult(permissionIntent, REQUEST_CODE);
		}
		else startLizard();
	}

	@TargetApi(23)
	final void checkOverlayAfterResult() {
		if (!Settings.canDrawOverlays(this)) showDialog(OVERLAY_PERMISSION_DIALOG_ID);
		else startLizard();
	}
	
	/**
	 * True once startLizardService has recorded a Start press; this sends onCreate to the loading
	 * screen.
	 */
	private boolean shouldShowLoading() {
		return SettingsPrefs.isPressedStart(this);
	}

	/**
	 * Rebuilt on each visit. The adapter and the click listener share one AppInfo array, so a
	 * tapped position maps to the app shown in that row.
	 */
	private void populateMoreApps() {
		ensureAnimations();
		AppInfo[] apps = MoreAppsManager.getAppInfos(this);
		appListView = (ListView) findViewById(R.id.listView_topApps);
		AppListAdapter listAdapter = new AppListAdapter(this, R.id.rowLayout, apps);
		appListView.setAdapter(listAdapter);
		appListView.setCacheColorHint(resources.getColor(R.color.mainmenu_back));
		appListView.setOnItemClickListener(new AppItemClickListener(this, apps));
	}
	
	private void populateSettings() {
		ensureAnimations();
		if (!settingsBuilt) {
			// delay option
			RadioGroup group = (RadioGroup) findViewById(R.id.rg_group);
			// The stored delay mode is used directly as an index, so it must be 0, 1 or 2.
			group.check(delayRadioIds[SettingsPrefs.getDelay(this)]);
			// The listener is attached after check(), so restoring the saved mode does not write
			// it back.
			group.setOnCheckedChangeListener(new DelayModeChangeListener(this));

			// transparent icon
			CheckBox checkBox = (CheckBox) findViewById(R.id.checkbox_noticon);
			checkBox.setChecked(SettingsPrefs.isTransparentIcon(this));
			checkBox.setOnCheckedChangeListener(new TransparentIconListener(this));
			
			// sound option
			checkBox = (CheckBox) findViewById(R.id.checkbox_sound);
			checkBox.setChecked(SettingsPrefs.isSoundEnabled(this));
			checkBox.setOnCheckedChangeListener(new SoundToggleListener(this));

			// animal size option
			AnimalZoomPreview previewImageView = (AnimalZoomPreview) findViewById(R.id.iv_zoomPreview);
			// Size is stored as the seek bar progress, and zoom is progress/100 + 1; progress 50
			// previews at 1.5.
			previewImageView.setZoom(SettingsPrefs.getLizardSize(this)/100f+1f);
			SeekBar seekBar = (SeekBar) findViewById(R.id.sb_animalZoom);
			seekBar.setProgress(SettingsPrefs.getLizardSize(this));
			seekBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(MainActivity.this, previewImageView));
			
			// consent button show
			if (GDPRCheckActivity.isConsentRequired(this)) {
				consentButton = (Button) findViewById(R.id.button_consent);
				consentButton.setVisibility(View.VISIBLE);
				consentButton.setOnClickListener(new RestartClickListener(this));
			}
			
			// Set last, so this block runs once per activity instance.
			settingsBuilt = true;
		}
	}

	/**
	 * The first Start never prompts, because hasRunAtLeastOnce is set only in the else branch.
	 * Later starts prompt when the app is unrated and the last prompt was over 300000 ms ago. For
	 * example, 360000 ms ago prompts and skips the service start; 120000 ms ago starts normally.
	 */
	private void startLizard() {
		// rate if needed
		if (SettingsPrefs.hasRunAtLeastOnce(this) && !SettingsPrefs.isRated(this) &&
				System.currentTimeMillis() - SettingsPrefs.getRatedTime(this) > 300000l/*5 min*/){
			// store time so you only get reminder every 5 minutes
			SettingsPrefs.setRatedTime(this);
			
			// rate!
			showRateDialog();
		}
		else {
			SettingsPrefs.setRunAtLeastOnce(this);
			startLizardService();
		}
	}
	
	private void showInvalidDelayDialog() {
		// Failures 1 and 2 only show the dialog. The third also resets the value and zeroes the
		// counter before the dialog appears.
		customDelayErrors++;
		if (customDelayErrors>2) {
			// after 3 invalid custom delays, reset the custom delay to 15
			customDelayEdit.setText("15");
			SettingsPrefs.setCustomDelay(this, 15);
			customDelayErrors = 0;
		}
		showDialog(INCORRECT_DELAY_DIALOG_ID);
	}

	/**
	 * Creates a thread only when none is current, so repeated calls from onResume and from
	 * returning to the menu do not stack threads. Needs API 14.
	 */
	private void startPolling() {
		if (Build.VERSION.SDK_INT>=14) {
			if (pollingThread == null) {
				pollingThread = new UiPollingThread();
				pollingThread.start();
			}
		}
	}

	final void startLizardService() {
		int delayMode = SettingsPrefs.getDelay(this);
		
		// Custom mode requires the trimmed text to parse to an integer from 0 to 600 inclusive.
		if (delayMode == 2) {
			// custom delay
			String customDelayString = customDelayEdit.getText().toString().trim();
			try{
				// A parse failure or an out-of-range value, such as "abc" or 601, reaches the
				// catch, shows the error dialog and aborts the start.
				int customDelay = Integer.parseInt(customDelayString);
				if (customDelay<0 || customDelay>600) throw new Exception(); // 600 max
				SettingsPrefs.setCustomDelay(this, customDelay);
			}
			catch(Exception ex) {
				showInvalidDelayDialog();
				return;
			}
		}
		// success
		customDelayErrors = 0;

		// The extras carry the settings LizardService reads. The custom delay is sent even when
		// another mode is chosen.
		Intent serviceIntent = new Intent(this, LizardService.class);
		// delay mode
		serviceIntent.putExtra("bundle.delay.index", delayMode);
		// custom delay
		serviceIntent.putExtra("bundle.delay.time", SettingsPrefs.getCustomDelay(this));
		// transparent icon
		serviceIntent.putExtra("bundle.transparent.icon", SettingsPrefs.isTransparentIcon(this));
		// animal size
		serviceIntent.putExtra("bundle.lizard_size", SettingsPrefs.getLizardSize(this));
		// animal sound
		serviceIntent.putExtra("bundle.lizard_sound", SettingsPrefs.isSoundEnabled(this));

		startService(serviceIntent);
		// Recording the press makes the next onCreate redirect to LoadingActivity.
		SettingsPrefs.setPressedStart(this, true);

		// Finishing closes the menu while the started service keeps running.
		finish();
	}

	private void stopPolling() {
		if (Build.VERSION.SDK_INT>=14) {
			// Clearing the flag stops the loop. interrupt() cuts the 5 s sleep short, and nulling
			// the field lets startPolling create a fresh thread and ends the old one's loop even
			// when the fresh one sets the flag again.
			pollRunning = false;
			if (pollingThread != null) {
				pollingThread.interrupt();
				pollingThread = null;
			}
		}
	}
	
	private void stopLizardService() {
		Intent serviceIntent = new Intent(this, LizardService.class);
		stopService(serviceIntent);
	}

	/**
	 * Loads all four slide animations together, keyed on slideInLeft being null. Two come from the
	 * platform and two from app resources.
	 */
	private void ensureAnimations(){
		if (slideInLeft==null){
			slideInLeft = AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left);
			slideOutRight = AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right);
			slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
			slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);			
		}
	}	

	/**
	 * Every 5000 ms this posts IconShakeRunnable to the UI thread through uiHandler. The exception
	 * from an interrupt is swallowed, and the loop re-checks pollRunning and that it is still the
	 * current polling thread.
	 */
	public class UiPollingThread extends Thread {
		final MainActivity owner = MainActivity.this;
		public void run() {
			pollRunning = true;
			while(pollRunning && pollingThread == this) {
				try { Thread.sleep(5000);
				// An interrupt during the sleep skips the post for that round.
				uiHandler.post(new IconShakeRunnable(this));
				} catch(Exception ex) { }
			}
		}
	}
	
	/**
	 * Texts, listeners and the message are set only on first construction, since RateDialog binds
	 * them in its onCreate. The message gets the store name from StoreNameProvider.
	 */
	public void showRateDialog() {
		if (rateDialog == null) {
			rateDialog = new RateDialog(this);
			rateDialog.setOkButton(getString(R.string.rateok), new RateClickListener(this));
			rateDialog.setCancelButton(getString(R.string.rateno), new MenuClickListener(this));
			rateDialog.setMessage(resources.getString(R.string.ratemsg, StoreNameProvider.getStoreName()));
		}
		rateDialog.show();
	}

	@Override
	public void onBannerClicked(MoPubView arg0) {}

	@Override
	public void onBannerCollapsed(MoPubView arg0) {}

	@Override
	public void onBannerExpanded(MoPubView arg0) {}
	
	/**
	 * Request code that onActivityResult matches for the overlay settings screen.
	 */
	static final int REQUEST_CODE = 546;
	
	/**
	 * Managed dialog ids for showDialog and onCreateDialog; they only need to differ from one
	 * another.
	 */
	static final int INCORRECT_DELAY_DIALOG_ID = 1;
	static final int INFO_DIALOG_ID = 4;
	static final int OVERLAY_PERMISSION_DIALOG_ID = 3;
	
}
