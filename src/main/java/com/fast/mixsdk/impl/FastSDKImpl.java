/*
 * Central singleton that loads the developer configuration and meta-data and holds three listener
 * lists: game result listeners, activity lifecycle listeners and application listeners. It fans
 * each event out to the matching list. The application hooks onAppAttachBaseContext and then
 * onAppCreate load the configuration early and set isCalledApplication; otherwise init loads it
 * from the activity. beforeInit stores the activity, registers the internal permission handler and
 * the plugin initializer, then calls init, which starts FastUser. onResult posts each listener
 * call to the main thread and copies the extension fields of codes 111 and 171 into the channel
 * cache.
 */
package com.fast.mixsdk.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.adapter.FastActivityCallbackAdapter;
import com.fast.mixsdk.constants.Constants;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fast.mixsdk.interfaces.IFastApplication;
import com.fast.mixsdk.interfaces.IFastSDK;
import com.fast.mixsdk.interfaces.IFastSDKCallback;
import com.fast.mixsdk.model.FastChannelCache;
import com.fast.mixsdk.model.FastSDKParams;
import com.fast.mixsdk.plugin.FastAD;
import com.fast.mixsdk.plugin.FastBugly;
import com.fast.mixsdk.plugin.FastHtp;
import com.fast.mixsdk.plugin.FastPay;
import com.fast.mixsdk.plugin.FastUser;
import com.fast.mixsdk.plugin.FastYKAudio;
import com.fast.mixsdk.plugin.FastYKNotch;
import com.fast.mixsdk.plugin.FastYKPush;
import com.fast.mixsdk.utils.FastUtils;
import com.fast.mixsdk.utils.PermissionUtil;
import com.fast.mixsdk.utils.PluginUtils;
import com.fast.mixsdk.widget.PermissionActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class FastSDKImpl implements IFastSDK {
    private static final String TAG = "MYSDKImpl";
    /**
     * Created lazily on the first getInstance call. Every caller then shares the lists and
     * configuration held below.
     */
    public static FastSDKImpl instance;
    /**
     * Denied permissions saved by the 170 branch of mActivityCallback and rechecked by its 180
     * branch. Null until a 170 result arrives.
     */
    private String[] permissions = null;
    private FastSDKImpl(){}

    public static FastSDKImpl getInstance() {
        if (instance == null) {
            instance = new FastSDKImpl();
        }
        return instance;
    }

    /**
     * 游戏回调
     */
    private ArrayList<IFastSDKCallback> mSDKCallbacks = new ArrayList<>();

    /**
     * 底层框架Activity生命周期回调
     */
    private ArrayList<IActivityCallback> mActivityCallbacks = new ArrayList<>(2);

    /**
     * Initializes the plugins on 101; made by the first beforeInit.
     */
    private IFastSDKCallback mPluginInitCallback;

    /**
     * 底层框架Application生命周期回调
     */
    private ArrayList<IFastApplication> mApplicationCallbacks = new ArrayList<>(2);

    /**
     * 开发者工程配置信息
     */
    private FastSDKParams mDeveloperInfo;

    /**
     * 渠道缓存，保存回调中的扩展字段
     */
    private FastChannelCache mChannelCache = new FastChannelCache();

    /**
     * 元数据
     */
    private Bundle mData;

    /**
     * Set at the end of onAppAttachBaseContext. When true, init skips reloading plugin info,
     * params and meta-data from the activity.
     */
    private boolean isCalledApplication;

    /**
     * 主线程handler
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * 当前Activity，在框架初始化时赋值
     */
    private Activity mActivity;
    /**
     * Set by both onAppCreate and onAppAttachBaseContext and returned by getApplication. Null if
     * neither hook has run.
     */
    private Application mApplication;

    @Override
    public void onAppCreate(Application app) {
        mApplication=app;
        // The listeners were collected in onAppAttachBaseContext, which runs before onCreate, so
        // the game listener receives onProxyCreate here.
        for (IFastApplication applicationCallback : mApplicationCallbacks) {
            applicationCallback.onProxyCreate();
        }
    }

    @Override
    public void onAppAttachBaseContext(Application app, Context base) {
        mApplication=app;
        // Clearing first means a repeated attach call cannot add the game listener twice.
        mApplicationCallbacks.clear();

        // The configuration is loaded from the base context before any activity exists. init
        // repeats this from the activity only if this method never ran.
        PluginUtils.getInstance().loadPluginInfo(base);
        mDeveloperInfo = PluginUtils.getInstance().getSDKParams(base);

        mData = PluginUtils.getInstance().getMetaData(base);
        // The class named by meta-data key Fast_Game_Application is instantiated. If loading
        // fails, only a log line is written and the list stays empty.
        if (mData.containsKey("Fast_Game_Application")) {
            String className = mData.getString("Fast_Game_Application");
            IFastApplication applicationListener = newApplicationInstance(app, className);
            if (applicationListener != null) {
                Log.e(TAG, "add a game application listener:" + className);
                mApplicationCallbacks.add(applicationListener);
            } else {
                Log.e(TAG, "add a game application listener failed");
            }
        }
        for (IFastApplication applicationCallback : mApplicationCallbacks) {
            applicationCallback.onProxyAttachBaseContext(base);
        }
        // Set only after the listeners have received attach, so that init skips its fallback load.
        isCalledApplication = true;
    }

    @Override
    public void onAppConfigurationChanged(Application app, Configuration newConfig) {
        for (IFastApplication applicationCallback : mApplicationCallbacks) {
            applicationCallback.onProxyConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setActivityCallback(IActivityCallback callback) {
        // Null and duplicates are ignored. The list is replaced by a grown copy rather than
        // changed in place, so a lifecycle loop already running over the old list is not
        // disturbed.
        if (!mActivityCallbacks.contains(callback) && callback != null) {
            ArrayList<IActivityCallback> tmp = new ArrayList<>(mActivityCallbacks);
            tmp.add(callback);
            mActivityCallbacks = tmp;
        }
    }

    @Override
    public void setSDKListener(IFastSDKCallback callback) {
        // Same copy-on-add rule as setActivityCallback. onResult iterates the list that was
        // current when it started, so a listener added during dispatch first hears the next
        // result.
        if (!mSDKCallbacks.contains(callback) && callback != null) {
            ArrayList<IFastSDKCallback> tmp = new ArrayList<>(mSDKCallbacks);
            tmp.add(callback);
            mSDKCallbacks = tmp;
        }
    }

    @Override
    public Application getApplication() {
        return mApplication;
    }

    public Activity getContext() {
        // The activity stored by beforeInit. It stays null until beforeInit receives a non-null
        // activity.
        return mActivity;
    }


    @Override
    public FastSDKParams getSDKParams() {
        return mDeveloperInfo;
    }
    public String getGameName() {
        return getStringFromDeveloperConfig("gameName");
    }

    @Override
    public boolean isLandscape() {


        // A value of "Landscape" gives true. A missing key gives "" and therefore false.
        return getStringFromDeveloperConfig("isLandscape").equalsIgnoreCase("landscape");
    }

    public String getAppID() {
        return getStringFromDeveloperConfig("FAST_APPID");
    }

    public String getAppKey() {
        return getStringFromDeveloperConfig("FAST_APPKEY");
    }

    public String getAppSecreteKey() {
        return getStringFromDeveloperConfig("FAST_APP_SECRETE_KEY");
    }

    // 渠道
    public String getChannelID() {
        return getStringFromDeveloperConfig("FAST_CHANNELID");
    }

    public String getChannelTag() {
        return getStringFromDeveloperConfig("FAST_CHANNEL_TAG");
    }

    public String getChannelName() {
        return getStringFromDeveloperConfig("FAST_CHANNEL_NAME");
    }

    // 子渠道
    public String getSubChannelID() {
        return getStringFromDeveloperConfig("FAST_SUB_CHANNELID");
    }

    public String getSubChannelName() {
        return getStringFromDeveloperConfig("FAST_SUBCHANNEL_NAME");
    }


    // 渠道版本
    public String getChannelSDKVersion() {
        return getStringFromDeveloperConfig("FAST_CHANNEL_VERSION");
    }

    public String getChannelSDKVersionCode() {
        return getStringFromDeveloperConfig("FAST_CHANNEL_VERSIONCODE");
    }

    //版本
    public String getFastSDKVersion() {

        return "2.0.2";
    }

    public int getFastSDKVersionCode() {
        return Constants.SDK_VERSION_CODE;
    }

    public boolean isLogEnable() {
        // Only the exact value 1 enables logging; "true" or a missing key give false.
        return getStringFromDeveloperConfig("LOG_ENABLE").equalsIgnoreCase("1");
    }




    @Override
    public <T> void setChannelCache(String key, T value) {
        // Filled by onResult for codes 111 and 171, but any caller may write any key.
        mChannelCache.put(key, value);
    }


    @Override
    public <T> T getChannelCache(String key) {


        // Unchecked cast: the stored type is not verified here. A value of another type fails with
        // ClassCastException where the caller assigns it.
        return (T) mChannelCache.get(key);
    }

    /**
     * 获取开发者配置参数
     *
     * @param key key
     * @return string
     */
    public String getStringFromDeveloperConfig(String key) {


        // Both fallbacks return "" instead of a value: this one before any configuration is
        // loaded, and the one below when the key is absent.
        if(null==this.mDeveloperInfo){
            return "";
        }
        if (mDeveloperInfo.contains(key)) {
            return mDeveloperInfo.getString(key);
        }
        return "";
    }

    @Override
    public void beforeInit(Activity activity) {

        if (activity==null) {

            // A null activity reports code 102 to every listener and returns before anything is
            // stored or registered.
            FastMixSDK.getInstance().onResult(102, "activity is null!");
            return;
        }
        this.mActivity = activity;
        // setActivityCallback ignores this handler on repeat calls. A beforeInit rerun from the
        // permission flow therefore does not register it twice.
        setActivityCallback(mActivityCallback);

        FastUtils.getApkVersionCode(activity);
        FastUtils.getApkVersionName(activity);

        // Registered before init, so a 101 result raised during init finds this listener in the
        // list. It is made once, so a later beforeInit (after the permission gate) keeps one.
        if (mPluginInitCallback == null) mPluginInitCallback = new IFastSDKCallback() {
            @Override
            public void onResult(int code, String msg) {
                // Runs on the main thread, because onResult posts every listener call there.
                // FastPay always starts; each other plugin starts only when isSupportPlugin
                // reports its id, 6 to 10.
                if (code == 101) {

                    FastPay.getInstance().init();
                    if (PluginUtils.getInstance().isSupportPlugin(6)) {

                        FastYKPush.getInstance().init();
                    }
                    if (PluginUtils.getInstance().isSupportPlugin(5)) {

                        FastYKAudio.getInstance().init();
                    }
                    if (PluginUtils.getInstance().isSupportPlugin(7)) {

                        FastYKNotch.getInstance().init();
                    }
                    if (PluginUtils.getInstance().isSupportPlugin(8)) {

                        FastBugly.getInstance().init();
                    }
                    if (PluginUtils.getInstance().isSupportPlugin(9)) {

                        FastHtp.getInstance().init();
                    }
                    if (PluginUtils.getInstance().isSupportPlugin(10)) {

                        FastAD.getInstance().init();
                    }
                }
            }
        };
        setSDKListener(mPluginInitCallback);

        // init runs only after the activity, the permission handler and the plugin listener are in
        // place.
        init(activity);

    }

    @Override
    public void init(Activity activity) {

        // Fallback load for when the Application hooks never ran, using the activity as the
        // context.
        if (!isCalledApplication) {

            PluginUtils.getInstance().loadPluginInfo(activity);
            mDeveloperInfo = PluginUtils.getInstance().getSDKParams(activity);

            mData = PluginUtils.getInstance().getMetaData(activity);
        }

        // FastUser starts on every init call, including the repeats caused by the permission flow.
        FastUser.getInstance().init();

    }


    @Override
    public void runOnMainThread(Runnable r) {
        if (mMainThreadHandler != null) {
            // Posting to the main-looper handler queues the task even when the caller is already
            // on the main thread. The runnable therefore always runs later, never inline.
            mMainThreadHandler.post(r);
        } else if (mActivity != null) {
            mActivity.runOnUiThread(r);
        }
    }

    //通过SDK回调游戏方
    @Override
    public void onResult(int code, String msg) {
        if (this.mSDKCallbacks != null) {
            // Each listener gets its own posted task, in list order, with code and msg captured.
            for (final IFastSDKCallback callback : this.mSDKCallbacks) {
                runOnMainThread(() -> {
                    callback.onResult(code,msg);
                });
            }
        }

        // For 111 and 171, the extension fields of msg are cached synchronously. When onResult is
        // called on the main thread, the posted listener calls run afterwards and can already read
        // these values.
        if (code == 111 || code==171) {

            HashMap<String, String> extensionMap = FastUtils.getExtensionMap(msg);

            for (String key : extensionMap.keySet()) {

                setChannelCache(key, extensionMap.get(key));
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle method forwards to every activity callback in registration order,
        // synchronously on the caller's thread. mActivityCallback, registered by beforeInit, is
        // among them.
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStart();
            }
        }
    }

    @Override
    public void onPause() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onPause();
            }
        }
    }

    @Override
    public void onResume() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onResume();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    @Override
    public void onStop() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    @Override
    public void onRestart() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRestart();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.mActivityCallbacks != null) {
            for (IActivityCallback callback : this.mActivityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }

    private IActivityCallback mActivityCallback = new FastActivityCallbackAdapter() {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
            // Only request code 170 is handled here; other codes are ignored by this handler.
            if (requestCode == 170) {
                // This local variable shadows the permissions field, so the denied list is kept
                // in the field through FastSDKImpl.this for the settings page's 180 check.
                String permissions = getSDKParams().getString("permissions");
                String[] permissionList = PermissionUtil.getPermissions(permissions);

                String[] permission = FastSDKImpl.this.permissions = PermissionUtil.getPermissionsDenied(permissionList);

                // If any denied permission is still missing, PermissionActivity opens again. Once
                // all are granted, beforeInit reruns, reusing the existing plugin listener and
                // calling init again.
                if (!PermissionUtil.checkPermission(mActivity, permission)) {

                    requestPermission();
                } else {
                    beforeInit(mActivity);
                }


            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Code 180 rechecks the denied list saved by the 170 branch, then either opens
            // PermissionActivity again or reruns beforeInit.
            if (requestCode == 180) {

                if (!PermissionUtil.checkPermission(mActivity, permissions)) {
                    requestPermission();
                } else {
                    beforeInit(mActivity);
                }


            }
        }
    };

    private void requestPermission() {
        Intent intent = new Intent();
        // Started from the stored activity, so beforeInit must already have stored a non-null one.
        intent.setClass(mActivity, PermissionActivity.class);
        mActivity.startActivity(intent);
    }

    public ArrayList<IFastSDKCallback> getSDKCallback() {
        // Returns the live list. Because each addition replaces the list, a caller holding this
        // reference does not see listeners added later.
        return mSDKCallbacks;
    }
    private IFastApplication newApplicationInstance(Application application, String app) {
        // A null or empty name gives null.
        if (app == null || TextUtils.isEmpty(app)) {
            return null;
        }
        try {
            // For example, ".GameApp" becomes "com.fast.mixsdk.GameApp", while a full name such as
            // "a.b.App" is used unchanged.
            if (app.startsWith(".")) {
                app = "com.fast.mixsdk" + app;
            }

            Class<?> clazz = Class.forName(app);
            // Needs an accessible no-argument constructor. A missing class, an abstract class or
            // an inaccessible constructor each print a stack trace and give null.
            return (IFastApplication) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }



}
