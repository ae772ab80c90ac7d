package com.google.ads;

/**
 * Stand-in for the ad SDK's AdRequest (the ad service can't be had here): a request with no targeting.
 */
public class AdRequest {
	public enum ErrorCode {
		INVALID_REQUEST
	}
}
