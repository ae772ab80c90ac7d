package com.google.ads;

/**
 * Stand-in for the ad SDK's AdSize (the ad service can't be had here): the standard banner only.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
