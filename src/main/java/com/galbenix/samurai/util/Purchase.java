package com.galbenix.samurai.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the Play Store reports it in INAPP_PURCHASE_DATA.
 */
public class Purchase {
	private final String mSku;
	private final String mToken;

	/**
	 * Throws JSONException when the text is not a JSON object or lacks productId or purchaseToken,
	 * so no half-filled Purchase exists.
	 */
	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
	}

	public String getSku() {
		return mSku;
	}

	public String getToken() {
		return mToken;
	}
}
