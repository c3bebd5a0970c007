/*
 * Connects the FastMixSDK layer to the FCSDK library. It starts FCSDK, forwards activity lifecycle
 * events to it, and turns each FCSDK callback into a numeric result code passed to
 * FastMixSDK.onResult, with a plain string or an errorCode/errorMsg JSON payload. initSDK must run
 * first: it stores the activity that every later FCSDK call uses, registers the lifecycle
 * forwarder and starts initAndSignIn with the shared event handler. The handler keeps the
 * initializer that login() later resumes. After sign-in succeeds, it fetches an id token, reports
 * uid and token, then caches the first product's currency code. Product queries and purchases
 * fetch FCSDK's product list on every call and match ids without regard to case.
 */
package com.fast.mixsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.Logger;
import com.bellefen.fcsdk.sdk.FCSDK;
import com.bellefen.fcsdk.sdk.FCSDKActivation;
import com.bellefen.fcsdk.sdk.FCSDKAnnouncement;
import com.bellefen.fcsdk.sdk.FCSDKError;
import com.bellefen.fcsdk.sdk.FCSDKErrorCode;
import com.bellefen.fcsdk.sdk.FCSDKInitializer;
import com.bellefen.fcsdk.sdk.FCSDKUpdater;
import com.bellefen.fcsdk.sdk.FCSDKUser;
import com.bellefen.fcsdk.sdk.InGameUserInfo;
import com.bellefen.fcsdk.sdk.Product;
import com.bellefen.fcsdk.sdk.PurchaseResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton, so the stored activity and initializer are shared by every
 * caller of getInstance.
 */
public class LcxSDK {
    private boolean logouted = false;
    /**
     * Assigned only in onInitComplete when initialization succeeds; login() calls proceed() on it,
     * so login requires a successful init first.
     */
    private FCSDKInitializer mInitializer;
    /**
     * Set by initSDK and passed to every FCSDK call, including the forwarded lifecycle events,
     * which use this stored activity and not the one the event came from.
     */
    private Activity mActivity;
    private static final String TAG = "FCSDK";

    private LcxSDK() {
    }

    /**
     * The JVM initializes this holder class once, on first access from getInstance, so every
     * caller receives the same instance without explicit locking.
     */
    private static class SingletonInstance {
        private static final LcxSDK INSTANCE = new LcxSDK();
    }

    public static LcxSDK getInstance() {
        return SingletonInstance.INSTANCE;
    }

    /**
     * 从SDK商品列表中取第一个商品的币种代码并缓存
     */
    private void getCurrencyCode() {
        // Called only after a successful sign-in and id-token fetch, so the cached currency code
        // is filled in after login results have been reported.
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FCSDK.getProductList(mActivity, new FCSDK.GetProductListCallback() {
                    @Override
                    public void onComplete(FCSDKError error, List<Product> productList) {
                        // On error nothing is cached and no result code is sent, so the cache
                        // keeps whatever value it held before.
                        if (error != null) {
                            Log.e("FastSDK", "预处理获取币种代码失败1，可能影响支付功能！！error=" + error.getErrorMessage() + " code=" + error.getErrorCode());
                            return;
                        }
                        // Only the first product's price code is taken: the loop breaks after one
                        // pass. If the list is empty the loop body never runs and the initial
                        // value is cached.
                        String currencyCode = "";
                        for (Product item : productList) {
                            currencyCode = item.getPriceCode();
                            break;
                        }
                        FastMixSDK.getInstance().setChannelCache("currencyCode", currencyCode);
                    }
                });
            }
        });
    }

    /**
     * Passed to FCSDK.initAndSignIn in initSDK; FCSDK calls back into these methods for init,
     * sign-in, sign-out, updates, announcements, activation and purchase restores.
     */
    private FCSDK.EventHandler eventHandler = new FCSDK.EventHandler() {
        /**
         * 初始化完成的回调
         * @param error 为null表示初始化成功，否则为失败原因
         * @param initializer 初始化成功后保存，登录时调用它的 proceed() 方法
         */
        @Override
        public void onInitComplete(FCSDKError error, FCSDKInitializer initializer) {
            // Every init failure reports code 102 with a getDataJson payload, except a repeated
            // initialization, which is only logged, so no result reaches the caller in that case.
            if (error != null) {
                if (FCSDKErrorCode.TOTP_FAILED.getErrorCode() == error.getErrorCode()) {
                    Logger.e("验证失败：用户未使用当地实时时间进行游戏，或者接入`FCSDK`时应用包名及签名信息配置不正确");
                    FastMixSDK.getInstance().onResult(102, getDataJson(error.getErrorCode(), "用户未使用当地实时时间进行游戏，或者接入`FCSDK`时应用包名及签名信息配置不正确"));
                } else if (error.getErrorCode() == FCSDKErrorCode.INITIALIZATION_REPEATED_ERROR.getErrorCode()) {
                    Logger.e("FCSDK已经初始化了，请勿重复操作");
                } else if (error.getErrorCode() == FCSDKErrorCode.INITIALIZATION_ERROR_CONFIG_NOT_EXIST.getErrorCode()) {
                    Log.e(TAG, "FCSDK接入异常，配置文件不存在");
                    FastMixSDK.getInstance().onResult(102, getDataJson(error.getErrorCode(),
                            "FCSDK接入异常，配置文件不存在"));
                } else {
                    Logger.e("初始化失败，请重新调用`FCSDK.initAndSignIn(activity, SampleEventHandler.this)`");
                    Log.w("123", error.getErrorCode() + ":" + error.getErrorMessage());
                    FastMixSDK.getInstance().onResult(102, getDataJson(error.getErrorCode(),
                            "初始化失败，请重新调用`FCSDK.initAndSignIn(activity, SampleEventHandler.this)`" + error.getErrorCode() + ":" + error.getErrorMessage()));
                }
            } else {
                // The initializer is stored before 101 is reported, so a login started in response
                // to the success result can call proceed() on it.
                mInitializer = initializer;
                FastMixSDK.getInstance().onResult(101, "init suc.");
                // 初始化成功，通知DMP游戏启动
                DMPManager.INSTANCE.startGame();
            }
        }

        /**
         * 需要更新时的回调，展示SDK默认的更新引导
         */
        @Override
        public void onUpdate(FCSDKUpdater updater) {
            updater.showDefault();
        }

        /**
         * 公告回调，展示SDK默认的公告
         */
        @Override
        public void onAnnouncement(FCSDKAnnouncement announcement) {
            announcement.showDefault(FastMixSDK.getInstance().getContext());
        }

        /**
         * 激活码回调，展示SDK默认的激活码对话框
         */
        @Override
        public void onActivation(FCSDKActivation activation) {
            activation.showDefaultDialog(FastMixSDK.getInstance().getContext());
        }

        /**
         * 远程消息回调，不做处理
         */
        @Override
        public void onRemoteMessage(String type, String content) {
        }

        // The sign-out reason from FCSDK is not passed on; every sign-out reports 161 with the
        // same fixed text.
        @Override
        public void onSignOutComplete(String reason) {
            FastMixSDK.getInstance().onResult(161, "logout suc.");
            //设置登出标志
            logouted = true;
        }

        /**
         * 登录状态变更
         * @param error   = null 表示登录成功，
         *               != null 登录失败。
         */
        @Override
        public void onSignInComplete(FCSDKError error, FCSDKUser user) {
            // Each sign-in error reports code 112 with the FCSDK error code and a fixed message,
            // except USER_ALREADY_SIGNED_IN, which is only logged and sends no result.
            if (error != null) {
                int errorCode = error.getErrorCode();
                if (FCSDKErrorCode.TOTP_FAILED.getErrorCode() == errorCode) {
                    Logger.e("验证失败：用户未使用当地实时时间进行游戏，或者接入`FCSDK`时应用包名及签名信息配置不正确");
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "验证失败：用户未使用当地实时时间进行游戏"));
                } else if (errorCode == FCSDKErrorCode.USER_ALREADY_SIGNED_IN.getErrorCode()) {
                    Logger.e("用户已登录，不用处理");
                } else if (errorCode == FCSDKErrorCode.REAL_NAME_REQUIRED.getErrorCode()) {
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "实名过程中用户取消实名"));
                } else if (errorCode == FCSDKErrorCode.USER_TEMPORARILY_BANNED.getErrorCode()) {
                    Logger.e("弹提示框告知用户被临时冻结，详情请联系客服。");
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "用户被临时冻结，详情请联系客服。"));
                } else if (errorCode == FCSDKErrorCode.USER_PERMANENTLY_BANNED.getErrorCode()) {
                    Logger.e("弹提示框告知用户被永久冻结，详情请联系客服。");
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "用户被永久冻结，详情请联系客服。"));
                } else if (errorCode == FCSDKErrorCode.USER_CANCEL.getErrorCode()) {
                    Logger.e("用户取消登录，需要展示登录页面，以便用户可点击再次发起登录。");
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "用户取消登录，需要展示登录页面，以便用户可点击再次发起登录。"));
                } else if (errorCode == FCSDKErrorCode.RISK_ERROR.getErrorCode()) {
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "风控拦截返回的错误"));
                } else {
                    // 登录失败，需要展示登录页面，以便用户可点击再次发起登录。
                    Logger.e("登录失败，需要展示登录页面，以便用户可点击再次发起登录。");
                    FastMixSDK.getInstance().onResult(112, getDataJson(errorCode, "登录失败，需要展示登录页面，以便用户可点击再次发起登录。"));
                }
            } else if (error == null) {
                // On success the user object is captured by the nested callback, so its id is read
                // only after the id token arrives.
                FastMixSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 登录成功，从SDK拿到用户标志。
                        FCSDK.getIdToken(new FCSDK.GetIdTokenCallback() {
                            @Override
                            public void onComplete(FCSDKError error, String idToken) {
                                if (error != null) {
                                    if (FCSDKErrorCode.TOTP_FAILED.getErrorCode() == error.getErrorCode()) {
                                        Logger.e("验证失败：用户未使用当地实时时间进行游戏，或者接入`FCSDK`时应用包名及签名信息配置不正确");
                                    } else {
                                        // 获取idToken失败，请重试
                                        Logger.e("获取idToken失败，请重试");
                                    }
                                    // A token failure also reports 112, but with FCSDK's own error
                                    // message instead of fixed text, and the return stops before
                                    // any uid/token result is sent.
                                    FastMixSDK.getInstance().onResult(112, getDataJson(error.getErrorCode(), error.getErrorMessage()));
                                    return;
                                }
                                // 获取idToken成功，回调uid与token
                                HashMap<String, Object> result = FastUtils.getEmptyMap();
                                result.put("uid", user.getFCSDKUserId());
                                result.put("token", idToken);
                                // Success reports 111 with JSON built from a map holding the keys
                                // uid (the FCSDK user id) and token (the id token).
                                FastMixSDK.getInstance().onResult(111, FastUtils.createJsonDataFormHashMap(result));
                                getCurrencyCode();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 自动补单回调
         *
         * @param error  为null表示补单成功
         * @param result 补单结果
         */
        @Override
        public void onAutoRestorePurchases(FCSDKError error, PurchaseResult result) {
            // Failed restores are ignored and successful ones are only logged; neither case sends
            // a result code to FastMixSDK.
            if (error == null) {
                Logger.e("补单成功,result=" + result.toString());
            }
        }
    };

    /**
     * Builds the error payload used by the failure results, e.g. getDataJson(7, "x") returns
     * {"errorCode":7,"errorMsg":"x"}; if a put throws, the object is returned with whatever fields
     * were already added.
     */
    private String getDataJson(int code, String msg) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("errorCode", code);
            dataJson.put("errorMsg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dataJson.toString();
    }

    /**
     * 初始化时调用
     */
    void initSDK(Activity activity) {
        Logger.setTAG(TAG);
        mActivity = activity;
        // Lifecycle hooks with FCSDK counterparts forward the event with the stored activity;
        // onCreate, onStart, onRestart, onWindowFocusChanged and onBackPressed do nothing here.
        FastMixSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle savedInstanceState) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {
                FCSDK.onResume(mActivity);
            }

            @Override
            public void onPause() {
                FCSDK.onPause(mActivity);
            }

            @Override
            public void onStop() {
                FCSDK.onStop(mActivity);
            }

            @Override
            public void onDestroy() {
                FCSDK.onDestroy(mActivity);
            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                FCSDK.onActivityResult(mActivity, requestCode, resultCode, data);
            }

            @Override
            public void onNewIntent(Intent data) {
                FCSDK.onNewIntent(mActivity, data);
            }

            @Override
            public void onBackPressed() {
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                FCSDK.onRequestPermissionsResult(mActivity, requestCode, permissions, grantResults);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                FCSDK.onConfigurationChanged(mActivity, newConfig);
            }
        });
        // The init outcome arrives in eventHandler.onInitComplete, and sign-in outcomes arrive
        // later in onSignInComplete.
        FCSDK.initAndSignIn(activity, eventHandler);
    }

    /**
     * Resumes the sign-in flow held by the stored initializer; the outcome is reported through
     * onSignInComplete as 111 or 112.
     */
    void login() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mInitializer.proceed();
            }
        });
    }

    /**
     * The sign-out completes through eventHandler.onSignOutComplete, which reports 161.
     */
    void logout() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FCSDK.signOut(mActivity);
            }
        });
    }

    /**
     * Hands the back-press to FCSDK on the main thread; this method sends no result code itself.
     */
    public void exit() {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 将返回键事件交给FCSDK处理
                FCSDK.onBackPressed(mActivity);
            }
        });
    }

    void reportRoleInfo(FastGameData data) {
        Logger.d("lcx reportRoleInfo," + data.toString());
        String roleAction;
        // Maps the data type to an FCSDK role action: 2 gives CreateRole, 4 gives LevelUp, and any
        // other value, e.g. 3, gives StartPlay.
        if (data.getDataType() == 2) {
            roleAction = "CreateRole";
        } else if (data.getDataType() == 4) {
            roleAction = "LevelUp";
        } else {
            roleAction = "StartPlay";
        }
        String roleId = data.getRoleId();
        String roleName = data.getRoleName();
        // Level, creation time and VIP level are converted with valueOf before the RoleInfo is
        // built, so conversion happens on the calling thread, not on the main thread.
        int roleLevel = Integer.valueOf(data.getRoleLevel());
        long createRoleTime = Long.valueOf(data.getCreateRoleTime());
        String serverId = data.getServerId();
        String serverName = data.getServerName();
        String partyName = data.getPartyName();
        int vipLevel = Integer.valueOf(data.getVipLevel());
        // The cast to int drops any fractional part of the money amount before it is sent as the
        // role balance.
        int balance = (int) data.getMoneyNum();
        InGameUserInfo.RoleInfo roleInfo = new InGameUserInfo.RoleInfo(roleId, roleName, roleLevel, createRoleTime, serverId, serverName, partyName, vipLevel, balance);
        InGameUserInfo inGameUserInfo = new InGameUserInfo(roleAction, roleInfo, null);

        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reports 1601 on success, or 1602 with FCSDK's error message as a plain string
                // rather than JSON.
                FCSDK.putInGameUserInfo(mActivity, inGameUserInfo, fcError -> {
                    if (fcError != null) {
                        Logger.d("lcx reportRoleInfo error " + fcError.getErrorMessage());
                        FastMixSDK.getInstance().onResult(1602, fcError.getErrorMessage());
                    } else {
                        FastMixSDK.getInstance().onResult(1601, "submit suc");
                    }
                });
            }
        });
    }

    /**
     * 用于处理上层请求拉取商品信息列表，为每个在SDK商品列表中找到的商品补充本地化的币种代码、价格和名称。
     *
     * @param productJson:  (String类型的json数据)，包含 product_list 数组，每项带有 product_id
     */
    public void dealProductList(String productJson) {
        // Example: input {"product_list":[{"product_id":"a1"}]} with a matching FCSDK product
        // yields
        // {"product_list":[{"product_id":"a1","local":{"currencyCode":...,"price":...,"title":...}}]}
        // under result 1501.
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FCSDK.getProductList(mActivity, new FCSDK.GetProductListCallback() {
                    @Override
                    public void onComplete(FCSDKError error, List<Product> productList) {
                        // When the FCSDK list cannot be fetched, the caller's JSON is returned
                        // unchanged under 1501, followed by a separate 1504 result.
                        if (error != null) {
                            Log.e("FastSDK", "获取dena商品列表失败1，请重试！error=" + error.getErrorMessage() + " code=" + error.getErrorCode());
                            FastMixSDK.getInstance().onResult(1501, productJson);
                            FastMixSDK.getInstance().onResult(1504, "");
                        } else {
                            try {
                                JSONObject json = new JSONObject(productJson);
                                // A missing product_list array or a missing product_id throws a
                                // JSONException, which the catch below reports as 1502.
                                JSONArray productListArr = json.getJSONArray("product_list");
                                for (int i = 0; i < productListArr.length(); i++) {
                                    JSONObject product = productListArr.getJSONObject(i);

                                    String productId = product.getString("product_id");

                                    Product fcProduct = null;
                                    // Linear search per requested product, case-insensitive,
                                    // stopping at the first FCSDK product whose id matches.
                                    for (Product item : productList) {
                                        if (item.getProductId().equalsIgnoreCase(productId)) {
                                            fcProduct = item;
                                            break;
                                        }
                                    }
                                    // Unmatched products are only logged and stay in the output
                                    // without a local object.
                                    if (fcProduct == null) {
                                        Log.e("FastSDK", "未从SDK的商品列表中找到相应商品，商品id=" + productId);
                                    } else {
                                        JSONObject disPostInfo = new JSONObject();
                                        disPostInfo.put("currencyCode", fcProduct.getPriceCode());
                                        disPostInfo.put("price", fcProduct.getDisplayPrice());
                                        disPostInfo.put("title", fcProduct.getTitle());
                                        product.put("local", disPostInfo);
                                    }
                                }
                                // Only the product_list array is written back, so any other
                                // top-level keys in the input JSON are dropped from the result.
                                FastMixSDK.getInstance().onResult(1501, new JSONObject().put("product_list", productListArr).toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e("FastSDK", "获取dena商品列表失败2，请重试！");
                                FastMixSDK.getInstance().onResult(1502, "获取dena商品列表失败2，请重试！");
                            }
                        }
                    }
                });
            }
        });
    }

    public void pay(FastPayParams payParams) {
        Logger.w("pay payParams=" + payParams.toString());
        // optString returns an empty string when notify_url is absent, so the notification URL
        // filter is set only when the extension supplies a URL.
        String notifyUrl = payParams.getExtension().optString("notify_url");
        if (!notifyUrl.isEmpty()) {
            // Set on the calling thread before the purchase is posted, so the filter is in place
            // before FCSDK.purchase runs.
            FCSDK.setGameServerNotificationUrlFilters(new String[]{notifyUrl});
        }

        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The product list is fetched again on every purchase; a fetch failure reports 122
                // with a plain message, not the errorCode/errorMsg JSON used for purchase errors.
                FCSDK.getProductList(mActivity, (error, productList) -> {
                    if (error != null) {
                        FastMixSDK.getInstance().onResult(122, "获取dena商品列表失败3，请重试！");
                        return;
                    }
                    Product product = null;
                    for (Product item : productList) {
                        // Logs each product id examined until the match is found.
                        Logger.w("pay Product item=" + item.getProductId() + "-");
                        if (item.getProductId().equalsIgnoreCase(payParams.getProductId())) {
                            product = item;
                            break;
                        }
                    }
                    // No case-insensitive match for the requested product id ends the purchase
                    // with 122 before FCSDK.purchase is called.
                    if (product == null) {
                        Logger.e("未找到该商品配置,productId=" + payParams.getProductId());
                        FastMixSDK.getInstance().onResult(122, "未找到该商品配置");
                        return;
                    }
                    // The order id and server id from the pay parameters go to FCSDK with the
                    // matched product; the callback reports 121 on success or 122 with a mapped
                    // message.
                    FCSDK.purchase(mActivity, product, payParams.getOrderID(), payParams.getServerId(), fcError -> {
                        if (fcError != null) {
                            // Each known purchase error code, including user cancel, gets its own
                            // fixed message inside the getDataJson payload; any other code falls
                            // through to the generic retry message.
                            if (fcError.getErrorCode() == FCSDKErrorCode.PURCHASE_IN_PROGRESS.getErrorCode()) {
                                // 重复购买
                                Logger.e("订单正在处理中，请稍后");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "前一笔订单尚未完成，必须等前一笔完成或取消后，才能发起另一笔交易。"));
                            } else if (fcError.getErrorCode() == FCSDKErrorCode.PURCHASE_REACHED_LIMIT.getErrorCode()) {
                                // 支付金额到达上限
                                Logger.e("支付金额达到上限，如果疑问，请联系客服人员");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "支付金额达到上限，如果疑问，请联系客服人员"));
                            } else if (fcError.getErrorCode() == FCSDKErrorCode.PURCHASE_PENDING.getErrorCode()) {
                                // 交易待处理
                                Logger.e("交易在队列中，但其最终状态有待外部操作");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "交易在队列中，但其最终状态有待外部操作"));
                            } else if (fcError.getErrorCode() == FCSDKErrorCode.PURCHASE_CHANNEL_CLOSED.getErrorCode()) {
                                // 交易通道关闭
                                Logger.e("交易通道关闭，如有疑问，请联系客服人员");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "交易通道关闭，如有疑问，请联系客服人员"));
                            } else if (fcError.getErrorCode() == FCSDKErrorCode.PURCHASE_UNSAFE.getErrorCode()) {
                                // 报警订单(代充用户)
                                Logger.e("您的账号存在代充安全风险，交易已取消，如有疑问，请联系客服人员");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "您的账号存在代充安全风险，交易已取消，如有疑问，请联系客服人员"));
                            } else if (fcError.getErrorCode() == FCSDKErrorCode.USER_CANCEL.getErrorCode()) {
                                // 用户取消支付
                                Logger.e("用户取消支付");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "用户取消支付"));
                            } else {
                                // 支付失败，请重试
                                Logger.e("支付失败，请重试！");
                                FastMixSDK.getInstance().onResult(122, getDataJson(fcError.getErrorCode(), "支付失败，请重试！"));
                            }
                        } else {
                            // 支付成功
                            FastMixSDK.getInstance().onResult(121, "pay suc.");
                        }
                    });
                });
            }
        });
    }

    public void notifyNative(int notifyType, String jsonParams) {

    }
}
