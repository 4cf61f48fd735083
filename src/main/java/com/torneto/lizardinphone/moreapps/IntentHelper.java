/*
 * Builds and starts view intents for store pages, a Facebook page and a Twitter post. Store links
 * first try the market: scheme and, when no activity handles that, retry with the matching Play
 * Store web address. The static methods need no instance; getInstance lazily makes one shared
 * object and ignores the context.
 */
package com.torneto.lizardinphone.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torneto.lizardinphone.R;

/**
 * Opens store pages, the Facebook page and Twitter. One shared instance serves every caller.
 */
public class IntentHelper {

	private static IntentHelper instance;

	public static IntentHelper getInstance(Context context) {
		// Created on the first call and kept for the life of the process; the context is not
		// stored.
		if (instance == null) instance = new IntentHelper();
		return instance;
	}

	/**
	 * Returns the same shared instance as getInstance.
	 */
	public static IntentHelper createLauncher(Activity activity) {
		return getInstance(activity);
	}

	public static boolean isInstalled(String packageName, Context context) {
		try {
			// Flags are 0 because only existence matters; an unknown package throws, which maps to
			// false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ex) {
			return false;
		}
	}

	public static int getSmallestWidth(Activity activity) {
		return activity.getResources().getConfiguration().smallestScreenWidthDp;
	}

	/**
	 * The page in the Facebook app where it is installed, else the page's web address.
	 */
	public static Intent createFacebookIntent(PackageManager packageManager, String pageUrl, String pageId) {
		try {
			packageManager.getPackageInfo("com.facebook.katana", 0);
			return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
		} catch (PackageManager.NameNotFoundException ex) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
		}
	}

	public static void openTwitter(Activity activity) {
		// The share text followed by the store address of this app's own package.
		String text = activity.getString(R.string.share_txt) + " https://play.google.com/store/apps/details?id=" + activity.getPackageName();
		// Uri.encode percent-escapes the spaces and the colon and slashes of the store address, so
		// the whole text becomes one query value.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(text))));
	}

	public void launch(Activity activity, String packageName, String fallbackPackageName) {
		openStoreApp(activity, packageName, fallbackPackageName);
	}

	/**
	 * The app's page in the store app, or the store's web page where no store app takes it.
	 */
	public void openStoreApp(Activity activity, String packageName, String fallbackPackageName) {
		open(activity, "market://details?id=" + packageName, "https://play.google.com/store/apps/details?id=" + packageName);
	}

	public void openDeveloperStore(Activity activity, String developerName) {
		// The developer name is encoded in both addresses, so a space becomes %20.
		open(activity, "market://search?q=pub:" + Uri.encode(developerName), "https://play.google.com/store/apps/developer?id=" + Uri.encode(developerName));
	}

	private void open(Activity activity, String storeUri, String webUri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
		} catch (ActivityNotFoundException ex) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
		}
	}
}
