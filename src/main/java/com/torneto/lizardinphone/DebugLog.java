/*
 * Logs info messages under the Lizard tag, but only while enabled is true.
 */
package com.torneto.lizardinphone;

import android.util.Log;

public class DebugLog {
	private static boolean enabled = false;

	public static final void log(String message) {
		if (enabled) Log.i("Lizard", message);
	}

}
