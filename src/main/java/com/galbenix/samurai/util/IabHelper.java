package com.galbenix.samurai.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.PlayStoreBilling;

import org.json.JSONException;

/**
 * Runs in-app purchases through the Play Store's billing service: setup, the purchase flow, whose
 * answer comes back as an activity result, and consumption of what was bought.
 */
public class IabHelper {
	// Response code for a purchase answer that could not be read.
	public static final int IABHELPER_BAD_RESPONSE = -1002;

	private final Context mContext;
	private boolean mDebugLog = false;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// The listener is called before startSetup returns, with the raw response code as its
		// result; 0 means setup succeeded.
		int response = PlayStoreBilling.isBillingSupported(3, mContext.getPackageName(), "inapp");
		logDebug("Billing setup: " + response);
		listener.onIabSetupFinished(new IabResult(response));
	}

	/**
	 * The Play Store's purchase screen answers at once; its answer goes through
	 * handleActivityResult as it would from onActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		logDebug("Purchase of " + sku);
		// Kept so handleActivityResult can tell this purchase's answer from other activity
		// results.
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		handleActivityResult(requestCode, Activity.RESULT_OK, PlayStoreBilling.buy(mContext.getPackageName(), sku));
	}

	/**
	 * Returns false for a result that is not the pending purchase's, so the caller handles it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// A null mPurchaseListener means no purchase is pending, so the result is left to the
		// caller.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before calling out, so each purchase's listener runs at most once, even if the
		// same result comes again.
		mPurchaseListener = null;
		// A missing RESPONSE_CODE counts as IABHELPER_BAD_RESPONSE, which is a failure.
		int response = data.getIntExtra("RESPONSE_CODE", IABHELPER_BAD_RESPONSE);
		logDebug("Purchase answer: " + response);
		// A cancelled flow or a nonzero code reports that code with a null purchase.
		if (resultCode != Activity.RESULT_OK || response != 0) {
			listener.onIabPurchaseFinished(new IabResult(response), null);
			return true;
		}
		try {
			listener.onIabPurchaseFinished(new IabResult(response), new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA")));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE), null);
		}
		return true;
	}

	/**
	 * The consume runs and its listener is called before this method returns.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		int response = PlayStoreBilling.consumePurchase(mContext.getPackageName(), purchase.getToken());
		logDebug("Consumed " + purchase.getSku() + ": " + response);
		listener.onConsumeFinished(purchase, new IabResult(response));
	}

	private void logDebug(String msg) {
		if (mDebugLog)
			Log.d("IabHelper", msg);
	}
}
