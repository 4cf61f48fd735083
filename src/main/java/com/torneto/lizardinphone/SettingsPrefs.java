/*
 * Static getters and setters over one private SharedPreferences file, each reading or writing a
 * single key with a fixed default. Every setter opens an editor, puts one value and calls
 * commit(), so the write is finished before the method returns. Readers return their default when
 * a key has never been written, which is how callers tell a fresh install from a stored choice:
 * for example, firstTimeAppRun reads true until clearFirstTimeAppRun stores false. The rotation
 * getters and updaters hold the state that the more-apps slot rotation needs, and nextTipIndex
 * both reads and advances a tip counter in one call.
 */
package com.torneto.lizardinphone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Manages some settings and runtime options, save them to Shared prefences for later use <br>
 * 
 * 
 */
public class SettingsPrefs {
	
	/**
	 * Defaults to true, so it reports a first run until clearFirstTimeAppRun stores false.
	 */
	public final static boolean isFirstTimeAppRun(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("lizardinphone.firstTimeAppRun", true);
	}

	/**
	 * Reads a key with a different prefix from the rest; setRunAtLeastOnce writes that same key,
	 * so the two must stay in step. False until that setter runs.
	 */
	public final static boolean hasRunAtLeastOnce(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("antsonscreen.runs.at.least.once", false);
	}
	/**
	 * @param context
	 * @return true if user start the service manually by Start button
	 */
	public final static boolean isPressedStart(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("lizardinphone.pressed_start", false);
	}

	public final static boolean isRated(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("lizardinphone.rated", false);
	}

	/**
	 * Sound is on by default, before setSoundEnabled is ever called.
	 */
	public final static boolean isSoundEnabled(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("lizardinphone.sound", true);
	}
	
	public final static boolean isTransparentIcon(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getBoolean("lizardinphone.transparent.icon", false);
	}
	
	/**
	 * Returns 0 until setRatedTime stores the current epoch milliseconds.
	 */
	public final static long getRatedTime(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getLong("lizardinphone.rated.time", 0);
	}
	
	public final static int getDelay(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getInt("lizardinphone.delay", 0);
	}
	
	/**
	 * Defaults to 15 when no custom delay was saved, while getDelay defaults to 0.
	 */
	public final static int getCustomDelay(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getInt("lizardinphone.delay.custom", 15);
	}
	
	/**
	 * commit() writes synchronously and its boolean result is ignored, as in every setter here.
	 */
	public final static void setSoundEnabled(Context context, boolean enabled) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("lizardinphone.sound", enabled);
		prefs.commit();
	}
	
	public final static void setPressedStart(Context context, boolean pressedStart) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("lizardinphone.pressed_start", pressedStart);
		prefs.commit();
	}
	
	public final static void setDelay(Context context, int delay) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putInt("lizardinphone.delay", delay);
		prefs.commit();
	}
	
	public final static void setCustomDelay(Context context, int delay) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putInt("lizardinphone.delay.custom", delay);
		prefs.commit();
	}

	/**
	 * Shares its key with setLizardSize; 0 is returned until a size is stored.
	 */
	public final static int getLizardSize(Context context) {
		SharedPreferences prefs =
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getInt("lizardinphone.snakesize", 0);
	}

	public final static void setLizardSize(Context context, int size) {
		SharedPreferences.Editor prefs =
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putInt("lizardinphone.snakesize", size);
		prefs.commit();
	}
	
	public final static void setTransparentIcon(Context context, boolean enabled) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("lizardinphone.transparent.icon", enabled);
		prefs.commit();
	}
	
	public final static void setRated(Context context) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("lizardinphone.rated", true);
		prefs.commit();
	}
	
	public final static void setRatedTime(Context context) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putLong("lizardinphone.rated.time", System.currentTimeMillis());
		prefs.commit();
	}
	
	public final static void setRunAtLeastOnce(Context context) {
		SharedPreferences.Editor prefs = context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("antsonscreen.runs.at.least.once", true);
		prefs.commit();
	}
	
	public final static void clearFirstTimeAppRun(Context context) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putBoolean("lizardinphone.firstTimeAppRun", false);
		prefs.commit();
	}
	
	/**
	 * Long.MIN_VALUE means never stored; showAppList checks for exactly this value and then
	 * records the current time.
	 */
	public final static long getOtherGamesRotationTime(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getLong("lizardinphone.othergamesrotationtime", Long.MIN_VALUE);
	}
	
	public final static int getOtherGamesRotationIndex(Context context) {
		SharedPreferences prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
		return prefs.getInt("lizardinphone.othergamesrotationindex", 0);
	}
	
	public final static void updateOtherGamesRotationTime(Context context) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putLong("lizardinphone.othergamesrotationtime", System.currentTimeMillis()) ;
		prefs.commit();
	}
	
	public final static void setOtherGamesRotationIndex(Context context, int index) {
		SharedPreferences.Editor prefs = 
				context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE).edit();
		prefs.putInt("lizardinphone.othergamesrotationindex", index);
		prefs.commit();
	}
	
    /**
     * Returns the stored counter and saves the next one, wrapping to 0 at max. With max 3, stored
     * 0 returns 0 and saves 1, and stored 2 returns 2 and saves 0. A stored value of max or more,
     * such as 5 with max 3, is still returned once before 0 is saved. A max of 1 or less always
     * saves 0.
     */
    public final static int nextTipIndex(Context context, int max) {
        SharedPreferences prefs = 
        		context.getSharedPreferences("lizardinphone.shared.name", Context.MODE_PRIVATE);
        int res = prefs.getInt("lizardinphone.tip.counter", 0);
        int nextIndex = (res + 1);
        nextIndex = nextIndex > max - 1 ? 0 : nextIndex; // wrap around to the first tip
        
        // Then save the next tip index
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("lizardinphone.tip.counter", nextIndex);
        // Commit the edits!
        editor.commit();
        return res;
    }
}
