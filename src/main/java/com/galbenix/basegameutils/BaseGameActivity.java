package com.galbenix.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity base that signs the player in to Play Games; the result comes back through
 * onSignInSucceeded or onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity {
	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	/**
	 * Whichever callback runs, it runs before this method returns, chosen by isSignedIn right
	 * after connect.
	 */
	public void beginUserInitiatedSignIn() {
		mGoogleApiClient.connect();
		if (isSignedIn())
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public void signOut() {
		mGoogleApiClient.disconnect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
