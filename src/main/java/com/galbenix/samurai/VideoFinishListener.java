package com.galbenix.samurai;

/**
 * Callback Samurai runs when a rewarded video was watched completely.
 */
public interface VideoFinishListener {
	public void onFinishVideo();
}
