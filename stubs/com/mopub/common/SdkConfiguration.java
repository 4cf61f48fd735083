package com.mopub.common;

/**
 * Stand-in for the MoPub ad SDK's start settings: only the ad unit that initialises it.
 */
public class SdkConfiguration {

	public static class Builder {
		/**
		 * The id is dropped, unlike MoPub's builder.
		 */
		public Builder(String adUnitId) {}

		public SdkConfiguration build() {
			return new SdkConfiguration();
		}
	}
}
