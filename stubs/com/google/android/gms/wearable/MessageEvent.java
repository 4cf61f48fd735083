package com.google.android.gms.wearable;

/**
 * Stand-in for Play services' wearable API, which no registry here serves: a message from a
 * paired device.
 */
public interface MessageEvent {
	/**
	 * Only getPath is declared, unlike Play services, whose interface has more methods.
	 */
	String getPath();
}
