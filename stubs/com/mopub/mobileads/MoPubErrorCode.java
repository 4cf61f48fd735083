package com.mopub.mobileads;

/**
 * Stand-in for the MoPub ad SDK, which no registry here serves: the error that its ad views report.
 */
public enum MoPubErrorCode {
	/**
	 * Only NO_FILL exists, unlike MoPub.
	 */
	NO_FILL
}
