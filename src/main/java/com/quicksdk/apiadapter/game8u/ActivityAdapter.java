/*
 * Connects the host activity's lifecycle and the Game8U channel SDK to the QuickSDK adapter layer
 * through one shared instance. onApplicationInit stores the application context and builds the log
 * tag from the channel-name config. onCreate reads the app id from manifest meta-data, initializes
 * the SDK and registers a single result listener. That listener routes init, login,
 * account-switch, logout, pay and exit results to SdkAdapter, UserAdapter and PayAdapter. The
 * public uid, token and appid fields it fills are later read by PayAdapter when building orders,
 * and each lifecycle callback is forwarded to the SDK.
 */
package com.quicksdk.apiadapter.game8u;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.junyu.sdk.Game8USDK;
import com.junyu.sdk.beans.UserInfo;
import com.junyu.sdk.interfaces.ISdkResultListener;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
    /**
     * Holder idiom: the JVM creates the single ActivityAdapter only when getInstance first touches
     * this class, so no locking is needed.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
    /**
     * Static and shared by every getResId caller; set by onApplicationInit and again by each
     * onCreate.
     */
    private static Context mContext;
    /**
     * Needs mContext, so it works only after onApplicationInit or onCreate, and before onDestroy
     * clears it.
     */
    public static int getResId(String resName, String resType){
        return mContext.getResources().getIdentifier(resName,resType,mContext.getPackageName());
    }
    /**
     * Stays empty until onApplicationInit runs. ExtendAdapter and PayAdapter copy this value into
     * their own fields when they are constructed, so an adapter created earlier keeps the empty
     * tag.
     */
    public static String tag = "";

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        // For example, a channel name config value of "abc" gives the tag "channel.abc".
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");

    }


    private Activity mActivity;
    /**
     * Filled by the listener on login or account switch (uid, token) and by onCreate (appid);
     * PayAdapter reads uid and appid from here.
     */
    public String uid,token,appid;
    @Override
    public void onCreate(final Activity activity) {
        Log.i(tag, "onCreate");
        mActivity = activity;
        // A recreated activity sets the context again that the last onDestroy cleared.
        mContext = activity.getApplicationContext();
        // The SDK's own onCreate is forwarded first, then init is called, then the listener is
        // registered, in that order.
        Game8USDK.getInstance().onCreate(activity);
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The meta-data value is stored as an int and turned into a string, so 1234 becomes
        // "1234"; Bundle.getInt returns 0 for an absent key, which gives "0".
        appid = appInfo.metaData.getInt("Game8UAppid")+"";
        Game8USDK.getInstance().init(appid, activity);

        // The listener captures the final activity parameter, which is later used for
        // loginSuccessed and for finish on exit.
        Game8USDK.getInstance().setSDKListener(new ISdkResultListener() {
            @Override
            public void onInitSuccess() {
                // 初始化成功
                SdkAdapter.getInstance().initSuccessed();
            }

            @Override
            public void onInitFailed(String error) {
                // 初始化失败
                SdkAdapter.getInstance().initFailed("init fail");
            }

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // 登录成功
                Log.i("MultiSDK", "MainActivity登录成功，uid:" + userInfo.getUid());
                // The uid is passed in both the second and third argument positions of
                // loginSuccessed, and the floating window is shown only after a successful login.
                uid = userInfo.getUid();
                token = userInfo.getToken();
                UserAdapter.getInstance().loginSuccessed(activity,uid,uid,token);
                Game8USDK.getInstance().showFloatWindow(activity);
            }

            @Override
            public void onLoginCancel() {
                UserAdapter.getInstance().loginCanceled();
            }

            @Override
            public void onLoginFailed(String error) {
                // 登录失败
                UserAdapter.getInstance().loginFailed(error);
            }

            @Override
            public void onPaySuccess(String jUno, String junyuOrderId, String cpOrderId) {
                // 支付成功
                PayAdapter.getInstance().paySuccessed();
            }

            @Override
            public void onPayCancel(String jUno) {
                // 支付取消
                PayAdapter.getInstance().payCanceled();
            }

            @Override
            public void onPayFailed(String error,String jUno) {
                // 支付失败
                PayAdapter.getInstance().payFailed(jUno+",,,"+error);
            }

            @Override
            public void onSwitchAccountSuccess(UserInfo userInfo) {
                // 切换账号成功
                Log.i("MultiSDK", "切换账号成功，uid:" + userInfo.getUid());
                // A successful switch stores the new uid and token here but passes only
                // logoutSuccessed on to UserAdapter, not a login.
                uid = userInfo.getUid();
                token = userInfo.getToken();
                UserAdapter.getInstance().logoutSuccessed();
            }

            @Override
            public void onSwitchAccountCancel() {
                // 切换账号取消
                UserAdapter.getInstance().logoutFailed("cancel");
            }
            @Override
            public void onSwitchAccountFailed(String error) {
                // 切换账号失败
                UserAdapter.getInstance().logoutFailed(error);
            }
            @Override
            public void onSetRoleInfoSuccess() {
                // 角色信息上传成功
            }

            @Override
            public void onSetRoleInfoFailed(String error) {
                // 角色信息上传失败
            }

            @Override
            public void onLogoutSuccess() {
                // 登出成功
                UserAdapter.getInstance().logoutSuccessed();
            }

            @Override
            public void onLogoutFailed(String error) {
                // 登出失败
                UserAdapter.getInstance().logoutFailed(error);
            }

            @Override
            public void onExitSuccess() {
                // 退出游戏成功
                SdkAdapter.getInstance().exitSuccessed();
                // Exit is reported first, then the activity is finished and System.exit(0) ends
                // the process, so nothing after this line runs.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void onExitFailed(String error) {
                // 退出游戏失败
                SdkAdapter.getInstance().exitFailed(error);
            }
        });
    }


    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
        Game8USDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
        Game8USDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        Game8USDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
        Game8USDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
        Game8USDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        Game8USDK.getInstance().onDestroy(activity);
        // After this, getResId cannot be used until onCreate sets a context again.
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(tag, "onNewIntent");
        Game8USDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(tag, "onActivityResult");
        Game8USDK.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }

    @Override
    public ClassLoader getClassLoader() {
        // Returns null; this adapter supplies no class loader or resources of its own.
        return null;
    }

    @Override
    public Resources getResources() {
        return null;
    }

    /**
     * Left empty, so these activity calls and events are not passed to the channel SDK.
     */
    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


}
