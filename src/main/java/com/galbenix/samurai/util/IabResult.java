package com.galbenix.samurai.util;

/**
 * Outcome of a billing call: the Play Store's response code, 0 being success.
 */
public class IabResult {
	private final int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	/**
	 * Any nonzero code, IABHELPER_BAD_RESPONSE included, is a failure.
	 */
	public boolean isFailure() {
		return !isSuccess();
	}
}
