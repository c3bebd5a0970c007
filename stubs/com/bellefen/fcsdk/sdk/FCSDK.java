/*
 * Stand-in for the FCSDK (sign-in, billing and analytics SDK), written from this project's calls.
 * Plain: it signs in a user it makes, serves the product table of its settings file
 * (assets/fcsdk_config.json), and answers every purchase unpaid unless a test's own call has set
 * purchases paid. Answers arrive on the main thread, as the real SDK's do.
 */
package com.bellefen.fcsdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class FCSDK {
    public interface EventHandler {
        void onInitComplete(FCSDKError error, FCSDKInitializer initializer);

        void onUpdate(FCSDKUpdater updater);

        void onAnnouncement(FCSDKAnnouncement announcement);

        void onActivation(FCSDKActivation activation);

        void onRemoteMessage(String type, String content);

        void onSignOutComplete(String reason);

        void onSignInComplete(FCSDKError error, FCSDKUser user);

        void onAutoRestorePurchases(FCSDKError error, PurchaseResult result);
    }

    public interface GetIdTokenCallback {
        void onComplete(FCSDKError error, String idToken);
    }

    public interface GetProductListCallback {
        void onComplete(FCSDKError error, List<Product> productList);
    }

    public interface PutInGameUserInfoCallback {
        void onComplete(FCSDKError error);
    }

    public interface PurchaseCallback {
        void onComplete(FCSDKError error);
    }

    public static final String CONFIG_FILE = "fcsdk_config.json";
    private static final Handler main = new Handler(Looper.getMainLooper());
    static EventHandler handler;
    static JSONObject config;
    static FCSDKUser user;
    private static FCSDKErrorCode signInError;
    private static FCSDKErrorCode purchaseError = FCSDKErrorCode.USER_CANCEL;
    private static String[] notificationUrlFilters = new String[0];
    private static InGameUserInfo lastUserInfo;

    /** The last role report it was given. */
    public static InGameUserInfo getLastUserInfo() {
        return lastUserInfo;
    }

    /** Test hook: the next sign-ins fail with this code (null: they succeed). */
    public static void setSignInError(FCSDKErrorCode code) {
        signInError = code;
    }

    /** Test hook: purchases fail with this code; null makes them paid. Unpaid by default. */
    public static void setPurchaseError(FCSDKErrorCode code) {
        purchaseError = code;
    }

    /** Test hook: forget the init, the user and the hooks above. */
    public static void reset() {
        handler = null;
        config = null;
        user = null;
        signInError = null;
        purchaseError = FCSDKErrorCode.USER_CANCEL;
    }

    static void post(Runnable r) {
        main.post(r);
    }

    static FCSDKError error(FCSDKErrorCode code, String message) {
        return new FCSDKError(code, message);
    }

    public static void initAndSignIn(Activity activity, EventHandler eventHandler) {
        if (handler != null) {
            post(() -> eventHandler.onInitComplete(error(FCSDKErrorCode.INITIALIZATION_REPEATED_ERROR, "already initialized"), null));
            return;
        }
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            config = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            post(() -> eventHandler.onInitComplete(error(FCSDKErrorCode.INITIALIZATION_ERROR_CONFIG_NOT_EXIST, CONFIG_FILE + ": " + e), null));
            return;
        }
        handler = eventHandler;
        post(() -> eventHandler.onInitComplete(null, new FCSDKInitializer()));
    }

    static void signIn() {
        post(() -> {
            if (user != null) {
                handler.onSignInComplete(error(FCSDKErrorCode.USER_ALREADY_SIGNED_IN, "already signed in"), user);
            } else if (signInError != null) {
                handler.onSignInComplete(error(signInError, "sign-in failed"), null);
            } else {
                user = new FCSDKUser("fc" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
                handler.onSignInComplete(null, user);
            }
        });
    }

    public static void getIdToken(GetIdTokenCallback callback) {
        FCSDKUser current = user;
        post(() -> {
            if (current == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"), null);
            } else {
                callback.onComplete(null, "idtoken." + current.getFCSDKUserId() + "." + UUID.randomUUID());
            }
        });
    }

    public static void getProductList(Context context, GetProductListCallback callback) {
        post(() -> {
            if (config == null) {
                callback.onComplete(error(FCSDKErrorCode.UNKNOWN_ERROR, "not initialized"), null);
                return;
            }
            List<Product> products = new ArrayList<>();
            JSONArray table = config.optJSONArray("products");
            for (int i = 0; table != null && i < table.length(); i++) {
                JSONObject item = table.optJSONObject(i);
                products.add(new Product(item.optString("productId"), item.optString("priceCode"),
                        item.optString("displayPrice"), item.optString("title")));
            }
            callback.onComplete(null, products);
        });
    }

    public static void setGameServerNotificationUrlFilters(String[] filters) {
        notificationUrlFilters = filters;
    }

    public static void purchase(Activity activity, Product product, String orderId, String serverId, PurchaseCallback callback) {
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"));
            } else if (purchaseError != null) {
                callback.onComplete(error(purchaseError, "not paid: " + product.getProductId()));
            } else {
                callback.onComplete(null);
            }
        });
    }

    public static void putInGameUserInfo(Activity activity, InGameUserInfo info, PutInGameUserInfoCallback callback) {
        lastUserInfo = info;
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"));
            } else if (info.roleInfo == null || info.roleInfo.roleId == null || info.roleInfo.roleId.isEmpty()) {
                callback.onComplete(error(FCSDKErrorCode.INVALID_PARAMETER, "role id is missing"));
            } else {
                callback.onComplete(null);
            }
        });
    }

    public static void signOut(Activity activity) {
        user = null;
        post(() -> handler.onSignOutComplete("signed out"));
    }

    /** The SDK's exit prompt: leaving finishes the activity. */
    public static void onBackPressed(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void onNewIntent(Activity activity, Intent data) {
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }
}
