// Stand-in for the Play Store's in-app billing service. Billing is supported, but no one pays here:
// a purchase answers "user cancelled" unless a test's own call to payNextPurchase() set it to go
// through. A purchase that went through can be consumed once.
package com.android.vending.billing;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayStoreBilling {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    private static boolean payNext;
    private static final Set<String> owned = new HashSet<String>();

    /** For tests only: the next purchase is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /**
     * Always RESULT_OK in this stub, while the real service answers otherwise for an API version
     * or type it does not support.
     */
    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    /** The purchase screen's answer: RESPONSE_CODE, and INAPP_PURCHASE_DATA when it was paid. */
    public static Intent buy(String packageName, String sku) {
        Intent answer = new Intent();
        if (!payNext)
            return answer.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        payNext = false;
        String token = UUID.randomUUID().toString();
        owned.add(token);
        try {
            JSONObject purchase = new JSONObject().put("packageName", packageName).put("productId", sku)
                    .put("purchaseToken", token).put("purchaseTime", System.currentTimeMillis());
            return answer.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", purchase.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int consumePurchase(String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }
}
