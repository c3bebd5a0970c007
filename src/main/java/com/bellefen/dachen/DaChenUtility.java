/*
 * Connects the QuickSDK channel SDK to the AllianceUtility interface, covering sign-in, sign-out,
 * purchases, role reporting, quitting, and forwarding of activity lifecycle calls. onCreate
 * registers the QuickSDK notifiers and reads the product key and code from manifest metadata.
 * signIn then uses a preferences flag to choose between asking for runtime permissions and
 * starting SDK init or login. A successful init opens login, and the login, switch, logout and pay
 * notifiers report through the listener fields stored by signIn, setSignOutListener and purchase.
 * setExtData must succeed before purchase, and the flags isInit, isLogin, isPaycallback and
 * permissionFlag carry state between these asynchronous callbacks.
 */
package com.bellefen.dachen;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.bellefen.alliance.common.event.StoreEventLogger;
import com.bellefen.alliance.common.event.StoreLogEvent;
import com.bellefen.alliance.common.interfaces.AllianceInterface;
import com.bellefen.alliance.common.interfaces.AllianceUtility;
import com.bellefen.alliance.common.util.StoreLog;
import com.bellefen.alliance.common.util.StoreResource;
import com.bellefen.alliance.common.util.Utils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the single shared instance through getInstance, and every piece of state is an
 * instance field that the SDK callbacks registered in initQkNotifiers read and write.
 */
public class DaChenUtility extends AllianceUtility {
    private static final String TAG = "DaChenUtility";

    //from initial
    private static DaChenUtility mInstance;
    /**
     * Stored by signIn and copied into each login or account-switch result map under redirectUrl;
     * it stays null until signIn runs.
     */
    private String mRedirectUrl = null;
    /**
     * Set by signIn; it receives login success, cancel and failure, and also the new account after
     * an account switch.
     */
    private AllianceInterface.OnSignInListener mOnSignInListener;
    /**
     * Set by setSignOutListener; it is told on a logout success that follows a login, and on every
     * account switch that carries user info.
     */
    private AllianceInterface.OnSignOutListener mOnSignOutListener;
    //fromPayInformation
    private HashMap<String, String> orderInfo;//订单sdk回调参数数据
    /**
     * Replaced on each purchase call, so the pay notifier and the pay-activity destroy check
     * report to whichever listener the latest purchase stored.
     */
    private AllianceInterface.OnPurchaseListener mOnPurchaseListener;
    //dachenSDK
    private String productKey = " ";
    /**
     * Both product values start as a single space and are overwritten in onCreate from metadata;
     * Sdk.init receives them, so onCreate has to run before signIn.
     */
    private String productCode = " ";
    //QkNotifiers
    private Boolean isInit = false;
    /**
     * Set by signOut, by logout success after a login and by an account switch, and cleared by
     * every login outcome; in this class it is only read for a log line in signIn.
     */
    private Boolean islogout=false;
    /**
     * Login result map, rebuilt on each login success with uid, token, channel_code and
     * redirectUrl.
     */
    private HashMap<String, String> param;//登陆sdk回调参数数据

    //fromCreateRoleInformation
    private JSONObject roleInfoJson;
    /**
     * The role fields hold the values parsed by the last setExtData and are kept between calls.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * Built by setExtData and handed to Payment.pay by purchase; a later parse failure leaves the
     * previous role here.
     */
    private GameRoleInfo roleInfo;
    //sp_Helper
    private SharedPreferencesUtil sp_Helper;
    //requestPermissions
    private boolean permissionFlag = false;

    /**
     * Becomes true once any pay notifier result arrives, and is reset to false when the channel
     * pay activity is created, so that activity being destroyed without a result can be reported
     * as a failure.
     */
    private boolean isPaycallback = false;
    /**
     * True after a login or an account switch reaches the sign-in listener; logout success reads
     * it to choose between logging in again and reporting sign-out.
     */
    private boolean isLogin = false;

    /**
     * Class name of the channel pay activity, read from the channel_PayActivity metadata in
     * purchase and compared with each created or destroyed activity.
     */
    private String channelPayActivityStr;

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static DaChenUtility getInstance() {
        if (mInstance == null) {
            mInstance = new DaChenUtility();
        }
        return mInstance;
    }

    /**
     * Only logs; the SDK is set up in onCreate and started from signIn or the permission flow.
     */
    @Override
    public void init(
            Activity activity,
            JSONObject config
    ) {
        StoreLog.i(TAG, "init");
    }

    /**
     * Stores the listener and redirect URL, then on first run asks for permissions, or otherwise
     * starts SDK init or opens login directly. A null activity or listener returns early without
     * calling any listener.
     */
    @Override
    public void signIn(
            final Activity activity,
            String redirectUrl,
            AllianceInterface.OnSignInListener listener
    ) {
        StoreLog.i(TAG, "signIn");
        if (activity == null) {
            StoreLog.e(TAG, "activity is null!");
            return;
        }
        if (listener == null) {
            StoreLog.e(TAG, "listener is null!");
            return;
        }

        //注册资源
        StoreResource.getInstance().initialize(activity);
        mOnSignInListener = listener;
        mRedirectUrl = redirectUrl;

        // The preferences helper is created here, and requestPermissions writes to it, so that
        // method depends on signIn having run first.
        sp_Helper = new SharedPreferencesUtil(activity, "dachenSDK_sp");
        // The stored key is written by requestPermissions, whether the permissions were already
        // held or the system dialog is requested, so a first run always goes through it before any
        // init.
        if (!sp_Helper.contain("isRequestPermissions")) {
            //如果没有申请过权限，就申请权限
            requestPermissions(activity);

        } else {
            StoreLog.i(TAG, "申请过权限回来做初始化操作");
            StoreLog.i(TAG, "initial islogout:" + islogout);
            // Once init has succeeded, another signIn skips init and opens login at once;
            // otherwise the init notifier opens login when init succeeds.
            if (isInit) {
                login(activity);
            } else {
                Sdk.getInstance().init(activity, productCode, productKey);
            }
        }
    }

    /**
     * Runs the SDK login on the UI thread; the outcome comes back through the login notifier set
     * in initQkNotifiers.
     */
    private void login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_INIT);
                User.getInstance().login(activity);
            }
        });
    }

    /**
     * Only sets the flag and makes no SDK call, so the sign-out listener is reached only through
     * the logout or switch notifiers.
     */
    @Override
    public void signOut(Activity activity) {
        StoreLog.i(TAG, "signOut");
        islogout=true;
    }

    @Override
    public void setSignOutListener(
            Activity activity,
            AllianceInterface.OnSignOutListener listener
    ) {
        StoreLog.i(TAG, "setSignOutListener");
        mOnSignOutListener = listener;
    }

    /**
     * Turns the order JSON into an OrderInfo with count 1 and calls Payment.pay with the role from
     * setExtData; the result arrives through the pay notifier or the pay-activity destroy check.
     */
    @Override
    public void purchase(
            final Activity activity,
            String goodsType,
            String orderFormJson,
            AllianceInterface.OnPurchaseListener listener
    ) {
        StoreLog.i(TAG, "purchase: " + orderFormJson);
        //回调接口
        mOnPurchaseListener = listener;
        // Read before the lifecycle callbacks are registered, because those callbacks compare each
        // activity's class name against this value.
        channelPayActivityStr = Utils.getMetaDataString(activity, "channel_PayActivity");
        registerActivityLifecycleCallbacks(activity);
        //判断请求参数
        if (roleInfoJson == null) {
            if (listener != null) {
                try {
                    new JSONObject(orderFormJson).put("errMsg", "未设置角色信息");
                    listener.onFailed(400, buildJSONString("errMsg", "未设置角色信息"));
                    StoreLog.i(TAG, "未设置角色信息");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        try {
            JSONObject orderFormJsonObject = new JSONObject(orderFormJson);
            OrderInfo order = new OrderInfo();
            // If orderId, productName, price or productId is missing, getString throws
            // JSONException; the catch below only logs it, so no listener is called in that case.
            order.setCpOrderID(orderFormJsonObject.getString("orderId"));
            order.setGoodsName(orderFormJsonObject.getString("productName"));
            order.setCount(1);
            // The price arrives as a string and is parsed to a double, so "6.00" becomes 6.0.
            order.setAmount(Double.valueOf(orderFormJsonObject.getString("price")));
            order.setGoodsID(orderFormJsonObject.getString("productId"));
            // When extraInfo is present it becomes the extras params; otherwise the orderId is
            // sent there as well.
            if (orderFormJsonObject.has("extraInfo")) {
                String extend = orderFormJsonObject.optString("extraInfo");
                order.setExtrasParams(extend);
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_INIT);
                Payment.getInstance().pay(activity, order, roleInfo);
            } else {
                String extend = orderFormJsonObject.getString("orderId");
                order.setExtrasParams(extend);
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_INIT);
                Payment.getInstance().pay(activity, order, roleInfo);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            StoreLog.i(TAG, "Pay JSONException:" + e.toString());
        }
    }

    /**
     * Parses the role JSON, builds a GameRoleInfo, and reports it to the SDK when the _id field
     * names a known event; the stored role is what purchase later sends.
     */
    @Override
    public void setExtData(final Activity activity, String active) {
        StoreLog.i(TAG, "setExtData ext:" + active);
        try {
            //解析绑定信息
            roleInfoJson = new JSONObject(active);
            String type = roleInfoJson.getString("_id");
            roleId = roleInfoJson.getString("roleId");
            roleName = roleInfoJson.getString("roleName");
            roleLevel = roleInfoJson.getString("roleLevel");
            zoneId = roleInfoJson.getString("zoneId");
            zoneName = roleInfoJson.getString("zoneName");

            roleLevel = roleInfoJson.getString("roleLevel");

            // optLong yields 0 when roleCTime is absent, and that 0 passes through unchanged as
            // the create time.
            long roleTime = roleInfoJson.optLong("roleCTime");
            // Only 13-digit values are treated as milliseconds and cut to seconds, so
            // 1234567890123 becomes 1234567890 while a 10-digit value is kept as is.
            if (roleTime > 999999999999L && roleTime < 10000000000000L) {
                //13位时间戳
                roleTime = roleTime / 1000;
            }
            String createTime = String.valueOf(roleTime);

            // A new object is built on every successful parse, so purchase always sends the role
            // from the latest parse that got this far.
            roleInfo = new GameRoleInfo();
            roleInfo.setServerID(zoneId);
            //角色所在服务器的ID，必穿，如果没有分服，则赋值为 1。
            roleInfo.setServerName(zoneName);
            //角色所在服务器的名称，必传。
            roleInfo.setGameRoleName(roleName);
            //角色名称。必传  [CP可以传入一个默认的值，如“量子”-->该参数后台需要使用；]
            roleInfo.setGameRoleID(roleId);
            //角色ID。必传。
            roleInfo.setRoleCreateTime(createTime);
            //角色创建角色的时间。必传。
            roleInfo.setGameBalance("5000");
            //角色游戏内货币总额。必传。[用于GA数据统计-->该参数后台需要使用]
            roleInfo.setVipLevel("1");
            //角色VIP等级。必传。[用于GA数据统计-->该参数后台需要使用]
            roleInfo.setGameUserLevel(roleLevel);
            //角色等级。必传。[用于GA数据统计-->该参数后台需要使用]
            roleInfo.setGameBalance("100");
            //角色所在公会名称。
            roleInfo.setPartyName("test");
            ///角色战斗力[用于GA数据统计-->该参数后台需要使用]
            roleInfo.setGameRolePower("999");

            StoreLog.d(TAG, "active:" + type);
            // startPlay and levelUp report with the create flag false, and createRole with it
            // true; any other _id still updates the stored role for purchase but reports nothing.
            switch (type) {
                case "startPlay":
                    // Each SDK role call is posted to the UI thread, so it runs after setExtData
                    // returns.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                        }
                    });
                    break;
                case "createRole":
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                        }
                    });
                    break;
                case "levelUp":
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                        }
                    });
                    break;

            }

        } catch (JSONException e) {
            StoreLog.e(TAG, e.toString());
            e.printStackTrace();
            // Role data that did not parse counts as no role data, so purchase asks for it again.
            roleInfoJson = null;
        }
    }


    /**
     * change dachen sdk to dyn permission
     *
     * @param activity
     */
    public void requestPermissions(Activity activity) {
        // If both permissions are held, init starts now unless it already succeeded; otherwise the
        // system dialog opens with request code 1, and permissionFlag lets onResume start init
        // when the dialog closes.
        try {
            // Both permissions must already be held to skip the request.
            if ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                StoreLog.i(TAG, "权限已授权--->调用初始化");
                sp_Helper.put("isRequestPermissions", "true");
                if (!isInit) {
                    Sdk.getInstance().init(activity, productCode, productKey);
                }
            } else {
                StoreLog.i(TAG, "权限未授权--->申请权限");
                permissionFlag = true;//标记
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                sp_Helper.put("isRequestPermissions", "true");

            }
        } catch (Exception e) {
            // Any exception falls back to showing the system dialog, without setting
            // permissionFlag or the preference.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

    }



    /**
     * 设置 QkNotifiers回调
     */
    public void initQkNotifiers(final Activity activity) {
        StoreLog.i(TAG, "--initQkNotifiers--");
        StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_INIT);
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            @Override
            public void onSuccess() {
                /**初始化成功回调
                 */
                StoreLog.i(TAG, "init Success");
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_INIT_SUCCESS);
                // Marking init as done makes later signIn, onResume and permission results skip
                // Sdk.init; login then opens straight away.
                isInit = true;
                //调用登陆
                login(activity);
            }

            @Override
            public void onFailed(String message, String code) {
                /**初始化失败回调
                 * code 错误码
                 * message 错误信息
                 */
                StoreLog.e(TAG, "init Failed-->message:" + message);
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_INIT_ERROR);
                // Only a toast is shown on init failure; the process is not ended and the sign-in
                // listener is not called.
                isInit = false;
                Toast.makeText(activity, "初始化失败，将退出游戏", Toast.LENGTH_LONG).show();
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                StoreLog.i(TAG, "LoginNotifier Success");
                //登陆或切换账号
                islogout=false;
                // The result map carries uid, token, channel_code as the decimal text of the
                // channel type (5 becomes "5"), and redirectUrl.
                String sid = userInfo.getUID();//玩家唯一标识username
                String chl_token = userInfo.getToken();//通道token
                int channelType = Extend.getInstance().getChannelType();//渠道类型
                param = new HashMap<>();
                param.put("uid", sid);
                param.put("token", chl_token);
                param.put("channel_code", String.valueOf(channelType));
                param.put("redirectUrl", mRedirectUrl);
                StoreLog.i(TAG, "LoginNotifier Success userInfo：" + sid + "--" + channelType);

                // isLogin is set only when a listener is present, and that decides what a later
                // logout success does.
                if (mOnSignInListener != null) {
                    isLogin = true;
                    mOnSignInListener.onSuccess(param);
                }
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_LOGIN_SUCCESS);
            }

            @Override
            public void onCancel() {
                StoreLog.i(TAG, "LoginNotifier Cancel");
                //登陆取消
                Map<String, String> orderInfo = new HashMap<>();
                orderInfo.put("action", "onCancel");
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_LOGIN_ERROR, new JSONObject(orderInfo).toString());
                islogout=false;
                isLogin = false;
                // Clearing both flags means a following logout success triggers login again
                // instead of reporting sign-out.
                mOnSignInListener.onCancel();
            }

            @Override
            public void onFailed(String message, String code) {
                /**登陆失败回调
                 * message 错误信息
                 */
                StoreLog.e(TAG, "LoginNotifier Failed-->message:" + message);
                Map<String, String> orderInfo = new HashMap<>();
                orderInfo.put("action", "onFailed");
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_LOGIN_ERROR, new JSONObject(orderInfo).toString());
                islogout=false;
                isLogin = false;
                // Login failure reaches the listener as code 101, with the SDK message appended to
                // the text.
                mOnSignInListener.onFailed(101, "LoginNotifier Failed-->message:" + message);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                /*
                  注销成功回调
                 */
                StoreLog.i(TAG, "LogoutNotifier Success");
                StoreLog.i(TAG, "islogin==" + isLogin);
                // If no login has reached the listener, logout success starts a new login; after a
                // login, it clears isLogin, sets islogout and reports sign-out with null.
                if (!isLogin) {
                    //没登陆成功，需要自动登陆一下，因为可能不去游戏界面的，直接自动登陆一下
                    StoreLog.i(TAG, "logout auto login Success");
                    login(activity);
                } else {
                    isLogin = false;
                    islogout=true;
                    mOnSignOutListener.onComplete(null);
                }
            }

            @Override
            public void onFailed(String message, String code) {
                /**注销失败回调
                 * message 错误信息
                 */
                StoreLog.e(TAG, "LogoutNotifier Failed-->message:" + message);
            }
        });
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                StoreLog.i(TAG, "SwitchAccountNotifier Success");
                // The old account is reported as signed out first and the new one as signed in,
                // using the same keys as login; a null userInfo reports neither.
                islogout=true;
                //切换账号
                if (userInfo != null) {
                    String sid = userInfo.getUID();//玩家唯一标识username
                    String chl_token = userInfo.getToken();//通道token
                    int channelType = Extend.getInstance().getChannelType();//渠道类型
                    // This local map is separate from the param field, which keeps the last login
                    // result.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("redirectUrl", mRedirectUrl);
                    param.put("uid", sid);
                    param.put("token", chl_token);
                    param.put("channel_code", String.valueOf(channelType));
                    mOnSignOutListener.onComplete(null);

                    if (mOnSignInListener != null) {
                        isLogin = true;
                        mOnSignInListener.onSuccess(param);
                    }
                }

            }

            // An account-switch cancel or failure only logs and changes no state.
            @Override
            public void onCancel() {
                StoreLog.i(TAG, "SwitchAccountNotifier Cancel");
                //切换账号取消

            }

            @Override
            public void onFailed(String message, String code) {
                /**切换账号失败回调
                 * message 错误信息
                 */
                StoreLog.e(TAG, "SwitchAccountNotifier Failed-->message:" + message);
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String QuickSDKOrderID, String CPOrderID, String AdditionalInfo) {
                /**支付成功回调
                 * (不保证一定成功，具体以服务端回调为准)
                 * QuickSDKOrderID QuickSDK的内部订单ID
                 * CPOrderID cp频道传过来的自定义订单ID
                 */
                StoreLog.i(TAG, "支付成功");
                // Every pay result sets this flag, so the pay-activity destroy check does not also
                // report a failure for the same payment.
                isPaycallback = true;
                try {
                    orderInfo = new HashMap<>();
                    orderInfo.put("sdkOrderID", QuickSDKOrderID);
                    orderInfo.put("cpOrderID", CPOrderID);
                    orderInfo.put("extrasParams", AdditionalInfo);
                    // Only the second argument carries data: a JSON object with sdkOrderID,
                    // cpOrderID and extrasParams.
                    mOnPurchaseListener.onSuccess(null, new JSONObject(orderInfo).toString(), null);//订单sdk回调参数数据
                } catch (Exception e) {
                    e.printStackTrace();
                }
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_SUCCESS);
            }

            @Override
            public void onCancel(String cpOrderID) {
                StoreLog.i(TAG, "支付取消");
                //订单取消
                isPaycallback = true;
                try {
                    orderInfo = new HashMap<>();
                    orderInfo.put("cpOrderID", cpOrderID);
                    orderInfo.put("action", "onCancel");
                    // Cancel reaches the listener with a text that includes the CP order id, while
                    // the event log gets cpOrderID and the action.
                    mOnPurchaseListener.onCancel("user cancel, cpOrderID: " + cpOrderID);
                    StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_ERROR, new JSONObject(orderInfo).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String cpOrderID, String message, String quickSDKOrderID) {
                /**支付失败回调
                 * message 错误信息（不保证一定失败，具体以服务端回调为准）
                 * cpOrderID cp渠道过来的自定义订单ID
                 */
                StoreLog.i(TAG, "支付失败：" + message);
                isPaycallback = true;
                Map<String, String> errorInfo = new HashMap<>();
                errorInfo.put("errMsg", message);
                errorInfo.put("action", "onFailed");
                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_ERROR, new JSONObject(errorInfo).toString());
                try {
                    orderInfo = new HashMap<>();
                    orderInfo.put("cpOrderID", cpOrderID);
                    orderInfo.put("message", message);
                    // A message equal to this literal goes to onCancel; any other message is
                    // reported as failure 400 with cpOrderID and message in JSON. A null message
                    // throws here, and the catch then reports failure 400 with the exception
                    // message.
                    if (message.equals("支付取消")) {
                        StoreLog.i(TAG, "支付取消");
                        mOnPurchaseListener.onCancel("user cancel");
                    } else {
                        StoreLog.i(TAG, "客户端支付结果不准确，支付成功也会回调onFailed");
                        mOnPurchaseListener.onFailed(400, new JSONObject(orderInfo).toString());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    mOnPurchaseListener.onFailed(400, e.getMessage());
                }

            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                /**退出成功回调
                 */
                StoreLog.i(TAG, "ExitNotifier Success");
                // Finishes the activity and then kills the process, so nothing runs after a
                // successful exit.
                activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }

            @Override
            public void onFailed(String message, String code) {
                /**退出失败回调
                 * message 错误信息
                 */
                StoreLog.e(TAG, "ExitNotifier Failed-->message:" + message);
            }
        });
    }

    @Override
    public boolean quit(final Activity activity) {
        StoreLog.i(TAG, "quit");

        // When the SDK shows its own exit dialog, exit is called directly; otherwise a local
        // confirm dialog calls exit on its positive button, and its negative button only
        // dismisses. It returns true in both cases, and the exit result comes through the exit
        // notifier.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return true;
    }

    /**
     * Wraps one key/value pair as a JSON object string, so ("errMsg", "x") gives {"errMsg":"x"}.
     */
    public String buildJSONString(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return new JSONObject(map).toString();
    }


    /**
     * Watches every activity in the application and picks out the channel pay activity by its
     * class name.
     */
    public void registerActivityLifecycleCallbacks(final Activity activity) {

        activity.getApplication().registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {

                    @Override
                    public void onActivityCreated(Activity activitys, Bundle bundle) {
                        StoreLog.i(TAG, "onActivityCreated:" + activitys.getClass().getName());
                        // Opening the pay activity clears isPaycallback, which arms the check in
                        // onActivityDestroyed.
                        if (channelPayActivityStr.equals(activitys.getClass().getName())) {
                            StoreLog.i(TAG, "isPaycallback======>" + isPaycallback);
                            isPaycallback = false;
                        }
                    }

                    // 渠道支付页面关闭时若没有收到支付回调，按支付失败处理
                    @Override
                    public void onActivityDestroyed(Activity activitys) {
                        StoreLog.i(TAG, "onActivityDestroyed:" + activitys.getClass().getName());
                        if (channelPayActivityStr.equals(activitys.getClass().getName())) {
                            // With no result received, reports failure 400 with a message JSON,
                            // then sets the flag so the failure fires only once for each opening
                            // of the activity.
                            if (!isPaycallback) {
                                Map<String, String> map = new HashMap<>();
                                map.put("errMsg", "onActivityDestroyed payActivity");
                                map.put("action", "onFailed");

                                orderInfo = new HashMap<>();
                                orderInfo.put("message", "onActivityDestroyed payActivity");
                                StoreEventLogger.logEvent(StoreLogEvent.ALLIANCE_PURCHASE_ERROR, new JSONObject(map).toString());
                                mOnPurchaseListener.onFailed(400, new JSONObject(orderInfo).toString());
                                isPaycallback = true;
                            }
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activitys) {
                        StoreLog.i(TAG, "onActivityResumed:" + activitys.getClass().getName());
                    }

                    @Override
                    public void onActivityPaused(Activity activitys) {
                        StoreLog.i(TAG, "onActivityPaused:" + activitys.getClass().getName());
                    }

                    @Override
                    public void onActivityStarted(Activity activitys) {
                        StoreLog.i(TAG, "onActivityStarted:" + activitys.getClass().getName());
                    }

                    @Override
                    public void onActivityStopped(Activity activitys) {
                        StoreLog.i(TAG, "onActivityStopped:" + activitys.getClass().getName());
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activitys, Bundle bundle) {
                        StoreLog.i(TAG, "onActivitySaveInstanceState:" + activitys.getClass().getName());
                    }
                });
    }

    /**
     * Order matters: notifiers are registered and the product values read before signIn can call
     * init. The productCode metadata must contain '=', and the piece after the first '=' is kept,
     * so "code=abc" gives "abc".
     */
    @Override
    public void onCreate(Activity activity) {
        StoreLog.i(TAG, "onCreate");
        initQkNotifiers(activity);
        //获取meta_data 相关数据信息
        productKey = Utils.getMetaDataString(activity, "dachen_productKey");
        productCode = Utils.getMetaDataString(activity, "dachen_productCode").split("=")[1];

        StoreLog.i(TAG, "onCreate-->productKey:" + productKey);
        StoreLog.i(TAG, "onCreate-->productCode:" + productCode);

        //设置游戏屏幕是否横向。
        QuickSDK.getInstance().setIsLandScape(true);
        Sdk.getInstance().onCreate(activity);

        // SDK onStart is sent right after onCreate, because this class has no onStart override.
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(final Activity activity) {
        StoreLog.i(TAG, "onResume");
        // permissionFlag is set only when the system permission dialog was shown and no granted
        // result has started init yet, so init is tried once when the activity returns from it,
        // and the flag is then cleared.
        if (permissionFlag) {
            // Runs only when the system permission dialog was shown, covering the first run after
            // permissions were requested.
            StoreLog.i(TAG, "申请过权限回来做初始化操作，只针对首次运行");
            if (!isInit) {
                Sdk.getInstance().init(activity, productCode, productKey);
            }
            permissionFlag = false;

        }

        // Each resume is forwarded to the SDK after the permission check.
        Sdk.getInstance().onResume(activity);
    }

    /**
     * This and the overrides below, up to onActivityResult, only log and forward the call to the
     * SDK.
     */
    @Override
    public void onPause(Activity activity) {
        StoreLog.i(TAG, "onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        StoreLog.i(TAG, "onStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        StoreLog.i(TAG, "onDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        StoreLog.i(TAG, "onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRestart(Activity activity) {
        StoreLog.i(TAG, "onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        StoreLog.i(TAG, "onActivityResult");
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Configuration changes are only logged and are not forwarded to the SDK.
     */
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        StoreLog.i(TAG, "onConfigurationChanged");
    }


    /**
     * Only the first grant result is checked, which is READ_PHONE_STATE in the request built by
     * requestPermissions; requestCode is not checked.
     */
    @Override
    public void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        StoreLog.i(TAG, "onRequestPermissionsResult");
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //同意权限申请
            StoreLog.i(TAG, "权限申请调成功--->调用初始化");
            // Init starts here, so the resume that follows the dialog does not start it again.
            permissionFlag = false;
            if (!isInit) {
                Sdk.getInstance().init(activity, productCode, productKey);
            }

        } else {
            //拒绝授权, 弹出提示框, 提供重试或退出按钮
            StoreLog.i(TAG, "权限申请回调失败--->弹出权限申请框");

            // On denial a dialog offers retry, which calls requestPermissions again, or exit
            // through Sdk.exit, whose result reaches the exit notifier.
            new AlertDialog.Builder(activity)
                    .setTitle("权限申请")
                    .setMessage("游戏运行需要的权限申请失败，是否重试？")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(activity);

                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(activity);
                        }
                    })
                    .show();

        }
    }

}
