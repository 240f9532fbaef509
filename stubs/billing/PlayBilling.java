/*
 * Stand-in for Google Play Billing on the device (the Play Store's purchase service), which can't
 * run here. It connects at once, knows every product id it is asked about, and answers every
 * purchase flow unpaid: cancelled by the user, or failed while nothing is connected. Only a test's
 * own call (setPurchase) makes the next flow for a product end in a purchase; Play's own record of
 * that purchase, which the server checks, is the backend replacement's recordPurchase.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PlayBilling {

    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int ERROR = 6;

    public interface ConnectionListener {
        void onConnected();
    }

    public interface PurchaseListener {
        /** originalJson and signature are set only for OK. */
        void onResult(int responseCode, String originalJson, String signature);
    }

    private static final Map<String, String> pending = new HashMap<>();
    private static boolean connected;
    private static int nextOrder = 1;

    private PlayBilling() {
    }

    /** Test hook: the next purchase flow for productId buys it. Returns the purchase token. */
    public static synchronized String setPurchase(String productId) {
        String token = UUID.randomUUID().toString();
        pending.put(productId, token);
        return token;
    }

    public static void startConnection(ConnectionListener listener) {
        connected = true;
        post(listener::onConnected);
    }

    public static List<String> querySkuDetails(String productType, List<String> productIds) {
        // Answers at once, on the caller's thread, with the ids themselves, while Play answers
        // querySkuDetailsAsync later through a listener, with details only for the products set up
        // for the app.
        return connected ? new ArrayList<>(productIds) : new ArrayList<String>();
    }

    /** The user's answer arrives later on the main thread, as from Play's purchase screen. */
    public static void launchBillingFlow(Activity activity, String productType, String productId,
                                         PurchaseListener listener) {
        String token;
        int order;
        synchronized (PlayBilling.class) {
            token = pending.remove(productId);
            order = nextOrder++;
        }
        if (!connected) {
            post(() -> listener.onResult(ERROR, null, null));
        } else if (token == null) {
            post(() -> listener.onResult(USER_CANCELED, null, null));
        } else {
            try {
                String json = new JSONObject().put("orderId", "GPA.0000-" + order)
                        .put("packageName", activity.getPackageName()).put("productId", productId)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", token).toString();
                // The signature is empty, while Play returns a signature of originalJson made with
                // the app's licensing key, so a check against that key fails for these purchases.
                post(() -> listener.onResult(OK, json, ""));
            } catch (JSONException e) {
                post(() -> listener.onResult(ERROR, null, null));
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
