/*
 * Runs as a foreground service. After a delay read from the start intent, it adds a full-screen,
 * untouchable overlay window that holds the lizard image, then moves the lizard one step every 40
 * ms on the main handler. onStartCommand reads the settings and schedules showLizard. showLizard
 * builds the views, starts the looping sound when it is on, and calls run once; run then reposts
 * itself. Every field is touched only on the handler's thread. onDestroy cancels every pending
 * post before it removes the window and releases the player.
 */
package com.torneto.lizardinphone;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

/**
 * After the chosen delay, a lizard crawls over the screen in an overlay window above other apps,
 * with its sound when on, while the notification shows. Stopping the service removes it all.
 * Each run() is one step towards the current target point.
 */
public class LizardService extends Service implements Runnable {

	/**
	 * Id of the foreground notification; startForeground needs it to be non-zero.
	 */
	static final int NOTIFICATION_ID = 1;
	/**
	 * Pause between steps, which gives 25 steps a second.
	 */
	static final long STEP_MS = 40;
	/** Pixels a step at zoom 1. */
	static final float STEP_PX = 4f;

	/**
	 * Built with no looper given, on the thread that creates the service, so every post, including
	 * run, executes on that thread.
	 */
	final Handler handler = new Handler();
	final Random random = new Random();
	/**
	 * Set only in showLizard, so it stays null until the delay has passed.
	 */
	WindowManager windowManager;
	/**
	 * Null until showLizard runs; onDestroy checks this before removing anything from
	 * windowManager.
	 */
	FrameLayout overlay;
	ImageView lizard;
	/**
	 * Null when the sound is off or the delay has not passed; onDestroy checks this before
	 * releasing.
	 */
	MediaPlayer sound;
	/**
	 * Scale of the image and of the step length, 1 plus lizard_size/100, so a size of 50 gives
	 * 1.5.
	 */
	float zoom;
	boolean soundOn;
	/**
	 * The point the lizard walks to, in screen pixels. It starts at (0,0), where the lizard also
	 * starts, so the first run picks a random target at once.
	 */
	float targetX;
	float targetY;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, so it offers no binder.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// delay index 0 is immediate, 1 ten seconds, 2 the custom time in seconds
		int delayIndex = intent.getIntExtra("bundle.delay.index", 0);
		// Delay in seconds. Index 2 with time 5 gives 5; index 1 ignores the time and gives 10.
		int delay = delayIndex == 0 ? 0 : delayIndex == 1 ? 10 : intent.getIntExtra("bundle.delay.time", 0);
		zoom = intent.getIntExtra("bundle.lizard_size", 0) / 100f + 1f;
		soundOn = intent.getBooleanExtra("bundle.lizard_sound", true);
		// Goes to the foreground at once, before the delay, so the notification is also shown
		// during the wait.
		startForeground(NOTIFICATION_ID, buildNotification(intent.getBooleanExtra("bundle.transparent.icon", false)));
		// Converted to milliseconds for postDelayed: 10 seconds becomes 10000.
		handler.postDelayed(this::showLizard, delay * 1000L);
		// The system does not recreate the service with a null intent after killing it.
		return START_NOT_STICKY;
	}

	private Notification buildNotification(boolean transparentIcon) {
		Notification.Builder builder;
		// From API 26 a notification needs a channel; low importance keeps it silent.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel("lizard", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "lizard");
		}
		else builder = new Notification.Builder(this);
		// tapping it opens the app, which removes the lizard
		PendingIntent openApp = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
		// The transparent icon option swaps only the small status bar icon.
		return builder.setSmallIcon(transparentIcon ? R.drawable.ic_transparent : R.mipmap.ic_launcher)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notification_text))
				.setContentIntent(openApp)
				.build();
	}

	void showLizard() {
		lizard = new ImageView(this);
		lizard.setImageResource(R.drawable.lizard);
		lizard.setScaleX(zoom);
		lizard.setScaleY(zoom);
		overlay = new FrameLayout(this);
		overlay.addView(lizard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// not touchable, so the phone under it stays usable
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
				PixelFormat.TRANSLUCENT);
		// Fetched only here, so windowManager is set exactly when overlay is, which is what
		// onDestroy relies on.
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The window covers the whole screen but is translucent, so only the lizard image shows;
		// from API 26 the overlay type needs the draw-over-apps permission.
		windowManager.addView(overlay, params);
		if (soundOn) {
			// Loops until onDestroy releases it.
			sound = MediaPlayer.create(this, R.raw.lizard);
			sound.setLooping(true);
			sound.start();
		}
		// Takes the first step at once; every later step comes from run's own repost.
		run();
	}

	/**
	 * Turns towards the target and steps to it; a reached target is replaced by a new random point.
	 */
	@Override
	public void run() {
		// Vector from the lizard's top-left position to the target.
		float dx = targetX - lizard.getX();
		float dy = targetY - lizard.getY();
		float distance = (float) Math.hypot(dx, dy);
		// Larger lizards walk faster: 4 px at zoom 1, 6 px at zoom 1.5, which is 150 px a second.
		float step = STEP_PX * zoom;
		// Within one step the lizard lands exactly on the target instead of overshooting, then a
		// new target is drawn anywhere within the screen's width and height.
		if (distance <= step) {
			lizard.setX(targetX);
			lizard.setY(targetY);
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			targetX = random.nextInt(metrics.widthPixels);
			targetY = random.nextInt(metrics.heightPixels);
		}
		else {
			// Moves step pixels along the unit vector: with dx 30, dy 40, distance 50 and step 4,
			// it moves by (2.4, 3.2).
			lizard.setX(lizard.getX() + dx / distance * step);
			// The rotation follows the heading: moving right, atan2 gives 0 degrees, and adding 90
			// turns the upward image a quarter turn clockwise.
			lizard.setY(lizard.getY() + dy / distance * step);
			// the image heads up, that is -90 degrees
			lizard.setRotation((float) Math.toDegrees(Math.atan2(dy, dx)) + 90f);
		}
		// Reposts itself every 40 ms until onDestroy removes all callbacks.
		handler.postDelayed(this, STEP_MS);
	}

	@Override
	public void onDestroy() {
		// Drops both a pending showLizard and the next run, so neither touches the views after
		// they are removed.
		handler.removeCallbacksAndMessages(null);
		// Null when the service stops before the delay ends, in which case no window was ever
		// added.
		if (overlay != null) windowManager.removeView(overlay);
		if (sound != null) sound.release();
		super.onDestroy();
	}
}
