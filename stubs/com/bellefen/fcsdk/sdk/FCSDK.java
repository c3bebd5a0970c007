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

import com.bellefen.fcsdk.sdk.common.domain.model.ShareObject;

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

    public interface GetUserBalanceCallback {
        void onComplete(FCSDKError error, List<UserBalance> balances);
    }

    public interface GetWalletBalanceCallback {
        void onComplete(FCSDKError error, List<WalletBalance> balances);
    }

    public interface GetAccountBindInfoCallback {
        void onComplete(FCSDKError error, List<FCSDKAccountBindInfo> data);
    }

    public interface BindAccountCallback {
        void onComplete(FCSDKError error);
    }

    public interface RetryIncompletePurchasesCallback {
        void onComplete(FCSDKError error, PurchaseResult result);
    }

    public interface GetIncompletePurchasesCallback {
        void onComplete(FCSDKError error, List<PurchaseTransaction> transactions);
    }

    public interface CustomerServiceListener {
        void onUpdate(int unread);
    }

    public interface GetShareTypeCallback {
        void onComplete(List<String> shareTypeList);
    }

    public interface ShareResultCallback {
        void onComplete(FCSDKError error, String message);
    }

    public interface AddLocalNotificationCallback {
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
    private static String sessionId;
    private static final List<UserBalance> paid = new ArrayList<>();
    private static final List<PurchaseTransaction> incomplete = new ArrayList<>();
    private static final java.util.Set<String> boundAccounts = new java.util.HashSet<>();
    private static final java.util.Map<String, FCSDKNotificationRequest> notifications = new java.util.LinkedHashMap<>();
    private static final List<String> reportedEvents = new ArrayList<>();

    /** The analytics events it was given, as "name json". */
    public static List<String> getReportedEvents() {
        return reportedEvents;
    }

    /** The local notifications it holds, by id. */
    public static java.util.Map<String, FCSDKNotificationRequest> getNotifications() {
        return notifications;
    }

    public static String setting(String key) {
        return config == null ? "" : config.optString(key);
    }

    static List<String> settingList(String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = config == null ? null : config.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static String signedInUserId() {
        return user == null ? null : user.getFCSDKUserId();
    }

    public static String signInSessionId() {
        return user == null ? null : sessionId;
    }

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
        paid.clear();
        incomplete.clear();
        boundAccounts.clear();
        notifications.clear();
        reportedEvents.clear();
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
                sessionId = UUID.randomUUID().toString();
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
            } else if (purchaseError == FCSDKErrorCode.PURCHASE_PENDING) {
                incomplete.add(new PurchaseTransaction(orderId, product.getProductId(), serverId));
                callback.onComplete(error(purchaseError, "pending: " + product.getProductId()));
            } else if (purchaseError != null) {
                callback.onComplete(error(purchaseError, "not paid: " + product.getProductId()));
            } else {
                paid.add(new UserBalance(serverId, product.getProductId(), product.getDisplayPrice()));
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

    /** Shows the announcement of its settings to the signed-in user. */
    public static void checkPostSignInAnnouncement() {
        if (user != null) {
            post(() -> handler.onAnnouncement(new FCSDKAnnouncement(setting("announcement"))));
        }
    }

    public static String getCountryCode(boolean fromNetwork) {
        return java.util.Locale.getDefault().getCountry();
    }

    /** What the player paid in that zone (empty before any payment there). */
    public static void getUserBalance(String zoneId, GetUserBalanceCallback callback) {
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"), null);
                return;
            }
            List<UserBalance> balances = new ArrayList<>();
            for (UserBalance balance : paid) {
                if (balance.zoneId.equals(zoneId)) {
                    balances.add(balance);
                }
            }
            callback.onComplete(null, balances);
        });
    }

    /** The wallet: one entry per currency paid in (empty before any payment). */
    public static void getWalletBalance(GetWalletBalanceCallback callback) {
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"), null);
                return;
            }
            java.util.Map<String, Double> wallet = new java.util.LinkedHashMap<>();
            for (UserBalance balance : paid) {
                String amount = balance.amount.replaceAll("[^0-9.]", "");
                String currency = balance.amount.replaceAll("[0-9.]", "");
                wallet.merge(currency, amount.isEmpty() ? 0 : Double.parseDouble(amount), Double::sum);
            }
            List<WalletBalance> balances = new ArrayList<>();
            wallet.forEach((currency, amount) -> balances.add(new WalletBalance(currency, amount)));
            callback.onComplete(null, balances);
        });
    }

    private static void showScreen(Context context, String title) {
        new AlertDialog.Builder(context).setTitle(title).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showAgreement(Context context, AgreementType type) {
        showScreen(context, type == AgreementType.PRIVACY ? "Privacy agreement" : "User agreement");
    }

    public static void showCustomerService(Context context) {
        showScreen(context, "Customer service");
    }

    public static void showUserCenter(Context context) {
        showScreen(context, "User center");
    }

    public static void showAccountCancellation(Context context) {
        showScreen(context, "Account cancellation");
    }

    public static void showAchievements(Context context, int requestCode) {
        showScreen(context, "Achievements");
    }

    public static void unlockAchievement(Context context, String achievementId) {
        reportedEvents.add("achievement_unlock " + achievementId);
    }

    public static void achievementIncrement(Context context, String achievementId, int step) {
        reportedEvents.add("achievement_increment " + achievementId + " " + step);
    }

    /** The account types of its settings, each bound or not for the signed-in user. */
    public static void getAccountBindInfo(GetAccountBindInfoCallback callback) {
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"), null);
                return;
            }
            List<FCSDKAccountBindInfo> data = new ArrayList<>();
            for (String type : settingList("accountTypes")) {
                data.add(new FCSDKAccountBindInfo(type, boundAccounts.contains(type)));
            }
            callback.onComplete(null, data);
        });
    }

    public static void bindAccount(Context context, String type, BindAccountCallback callback) {
        post(() -> {
            if (user == null) {
                callback.onComplete(error(FCSDKErrorCode.USER_NOT_SIGNED_IN, "no user signed in"));
            } else if (!settingList("accountTypes").contains(type)) {
                callback.onComplete(error(FCSDKErrorCode.INVALID_PARAMETER, "unknown account type " + type));
            } else {
                boundAccounts.add(type);
                callback.onComplete(null);
            }
        });
    }

    /** Finishes the pending purchases of that zone. */
    public static void retryIncompletePurchases(Context context, String zoneId, RetryIncompletePurchasesCallback callback) {
        post(() -> {
            for (PurchaseTransaction transaction : new ArrayList<>(incomplete)) {
                if (transaction.zoneId.equals(zoneId)) {
                    incomplete.remove(transaction);
                    callback.onComplete(null, new PurchaseResult(transaction.orderId));
                    return;
                }
            }
            callback.onComplete(error(FCSDKErrorCode.INVALID_PARAMETER, "nothing pending in zone " + zoneId), null);
        });
    }

    public static void getIncompletePurchases(Context context, GetIncompletePurchasesCallback callback) {
        post(() -> callback.onComplete(null, new ArrayList<>(incomplete)));
    }

    /** Tells the listener the unread customer-service messages: none here. */
    public static void setCustomerServiceListener(Context context, CustomerServiceListener listener) {
        post(() -> listener.onUpdate(0));
    }

    public static void reportEvent(String name, String json) {
        reportedEvents.add(name + " " + json);
    }

    public static void getShareTypes(GetShareTypeCallback callback) {
        post(() -> callback.onComplete(settingList("shareTypes")));
    }

    public static void share(Context context, ShareObject data, ShareResultCallback callback) {
        post(() -> {
            if (!settingList("shareTypes").contains(data.shareType)) {
                callback.onComplete(error(FCSDKErrorCode.INVALID_PARAMETER, "unknown share type " + data.shareType), null);
            } else {
                callback.onComplete(null, "shared to " + data.shareType);
            }
        });
    }

    public static void addLocalNotification(Context context, FCSDKNotificationRequest request, AddLocalNotificationCallback callback) {
        notifications.put(request.id, request);
        post(() -> callback.onComplete(null));
    }

    /** True when it held a notification of that id. */
    public static boolean removeLocalNotification(Context context, String id) {
        return notifications.remove(id) != null;
    }

    /** True when it held any notification. */
    public static boolean removeAllLocalNotifications(Context context) {
        boolean had = !notifications.isEmpty();
        notifications.clear();
        return had;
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
