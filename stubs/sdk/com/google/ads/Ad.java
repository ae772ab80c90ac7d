package com.google.ads;

/**
 * Stand-in for the ad SDK's Ad (the ad service can't be had here): what an ad listener is told about.
 */
public interface Ad {
}
