/*
 * Detects whether the screen has a notch and how big it is, lets the app draw into the notch, and
 * fetches device info from a remote service, delivering every result as a string through a
 * MessageCallBack. getInstance builds one shared instance whose listener wraps each result as a
 * JSON object with code and msg and forwards it to UnityPlayer.UnitySendMessage, found by
 * reflection. setListener maps message ids to the codes 700, 701 and 702. The public activity
 * field must be assigned before getNotchScreen, openNotchScreen, getDeviceInfo or hasNotch is
 * called, since each uses it. hasNotch stores a flag that later requests send as is_shaped, and a
 * server notch lookup caches its data in phoneInfoData for reuse.
 */
package com.fast.defaultnotch;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.fast.defaultnotch.util.EmulatorDetector;
import com.fast.defaultnotch.util.net.CallBack;
import com.fast.defaultnotch.util.net.HttpConnect;
import com.fast.defaultnotch.util.net.MessageCallBack;
import com.fast.defaultnotch.youkia.INotchScreen;
import com.fast.defaultnotch.youkia.NotchScreenManager;
import com.fast.defaultnotch.youkia.utils.ScreenUtil;
import com.fast.defaultnotch.youkia.utils.SharePreferencesUtil;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Notch {
    private final String TAG = "Notch";

    /**
     * volatile, so the double-checked locking in getInstance lets other threads see the fully
     * built instance.
     */
    private volatile static Notch notch;
    private FastCommonCallback mFastCommonCallback;
    /**
     * Built by setListener; getNotchScreen, openNotchScreen and the device-info methods all report
     * through it.
     */
    public MessageCallBack mMessageCallBack;
    /**
     * Status codes passed to the listener: 700 for notch info, 701 for device info, 702 once the
     * notch display is opened.
     */
    public static final int NOTCH_SUC = 700;
    public static final int DEVICEINFO_SUC = 701;
    public static final int OPEN_NOTCH_SUC = 702;
    public String openNotchSuccess = "open_notch_success";

    /**
     * Object name and method name that UnitySendMessage receives for every result.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(fastsdk_callback)";
    public static final String CALLBACK_NOR_RESULT = "OnAndroidResult";


    /**
     * Endpoint used by both getDeviceInfoNetwork and NotchScreen; setCenterURl replaces it.
     */
    private String getNotchScreenUrl = "http://notch-service.example/index.php/sdk/getbycode1";//查询异形屏

    public Activity activity;
    /**
     * The "data" object from the last parsed NotchScreen reply; null until one parses, after which
     * later no-notch lookups reuse it without a request.
     */
    private JSONObject phoneInfoData = null;
    private String isOpenNotch = "false";

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads from both creating one.
     */
    public static Notch getInstance() {
        if (notch == null) {
            synchronized (Notch.class) {
                if (notch == null) {

                    Log.i("Notch", "default Notch 1.1.13-beta2");
                    notch = new Notch();
                    notch.setListener(new FastCommonCallback() {
                        @Override
                        public void onResult(int statusCode, String results) {
                            try {
                                // Looking the class up by name avoids a compile-time dependency;
                                // if it is absent the exception is only printed and the result is
                                // dropped.
                                Class<?> cls = Class.forName("com.unity3d.player.UnityPlayer");
                                Method unitySendMessage = cls.getMethod("UnitySendMessage",
                                        String.class, String.class, String.class);
                                // UnitySendMessage is static, so the receiver is null. For code
                                // 700 with data {"a":1} the message is
                                // {"code":700,"msg":"{\"a\":1}"}, with msg carried as an escaped
                                // string.
                                unitySendMessage.invoke(null, CALLBACK_GAMEOBJECT_NAME, CALLBACK_NOR_RESULT,
                                        getResultString(statusCode, results));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
        return notch;
    }

    private static String getResultString(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Fallback notch size: the framework status_bar_height dimension in pixels, or 0 when the
     * resource id is not found.
     */
    private static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private Notch() {
    }

    public void setListener(FastCommonCallback commonCallback) {
        mFastCommonCallback = commonCallback;
        // Ids are compared ignoring case and unknown ids are ignored. The callback reads
        // mFastCommonCallback when each message arrives, so it always uses the latest listener.
        mMessageCallBack = new MessageCallBack() {
            @Override
            public void callBack(String techID, String data) {
                if (techID.equalsIgnoreCase("notchScreenInfo")) {
                    mFastCommonCallback.onResult(NOTCH_SUC, data);
                } else if (techID.equalsIgnoreCase("deviceInfo")) {
                    mFastCommonCallback.onResult(DEVICEINFO_SUC, data);
                } else if (techID.equalsIgnoreCase(openNotchSuccess)) {
                    mFastCommonCallback.onResult(OPEN_NOTCH_SUC, data);
                }
            }
        };
    }

    /**
     * Below API 26 this replies at once with a no-notch payload; otherwise the reply is sent from
     * inside NotchScreenManager's callback.
     */
    public void yk_getNotchScreen(MessageCallBack messageCallBack) {
        Log.i("Notch", "ykOpenNotchScreen");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("hasNotchScreen", "false");
                jsonData.put("notchWight", 0);
                jsonData.put("notchLocation", "");
                jsonData.put("notchLocationDetail", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i("Notch", "hasNotchScreen():false");
            messageCallBack.callBack("notchScreenInfo", jsonData.toString());
        } else {
            NotchScreenManager.getInstance().getNotchDetailInfo(activity, new INotchScreen.NotchScreenDetailInfoCallback() {
                @Override
                public void onDetailResult(INotchScreen.NotchScreenInfo notchScreenInfo
                        , int notchWidth, int notchHeight, String location, String detail) {
                    Log.i("Notch", "Is this screen notch? " + notchScreenInfo.hasNotch);

                    JSONObject jsonData = new JSONObject();
                    if (notchScreenInfo.hasNotch) {
                        try {
                            jsonData.put("hasNotchScreen", "true");
                            // A reported notch with a size of zero or less uses the status bar
                            // height instead, so with width 0 and a 72 px status bar the width
                            // becomes 72.
                            if (notchWidth <= 0) {
                                notchWidth = getStatusBarHeight(activity);
                            }
                            if (notchHeight <= 0) {
                                notchHeight = getStatusBarHeight(activity);
                            }
                            // notchWight holds the side that faces the content: in portrait a
                            // notch of width 300 and height 80 reports 80, and in landscape it
                            // reports 300.
                            if (ScreenUtil.isPortrait(activity)) {
                                jsonData.put("notchWight", notchHeight);
                            } else {
                                jsonData.put("notchWight", notchWidth);
                            }
                            jsonData.put("notchLocation", location);
                            jsonData.put("notchLocationDetail", detail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        messageCallBack.callBack("notchScreenInfo", jsonData.toString());
                        Log.i("Notch", "hasNotchScreen():true");
                    } else {
                        // With no cached server data, NotchScreen queries the service and sends
                        // the reply itself; the return keeps a second reply from going out.
                        if (phoneInfoData == null) {//如果没有数据先查询是否是异形
                            NotchScreen(location, messageCallBack);
                            return;
                        }
                        JSONObject uiInfo = new JSONObject();
                        try {
                            // A non-zero cached "f" reports a notch sized by the status bar. If
                            // "f" is absent, getInt throws, the catch only prints, and an empty
                            // object is sent.
                            if (phoneInfoData.getInt("f") != 0) {
                                uiInfo.put("hasNotchScreen", "true");
                                uiInfo.put("notchWight", getStatusBarHeight(activity));
                                uiInfo.put("notchLocation", location);
                                uiInfo.put("notchLocationDetail", detail);
                            } else {
                                uiInfo.put("hasNotchScreen", "false");
                                uiInfo.put("notchWight", 0);
                                uiInfo.put("notchLocation", location);
                                uiInfo.put("notchLocationDetail", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.i("Notch", "hasNotchScreen():true");
                        messageCallBack.callBack("notchScreenInfo", uiInfo.toString());
                    }
                }
            });
        }
    }

    /**
     * Routes the result through mMessageCallBack, so it reaches the listener with code 700.
     */
    public void getNotchScreen() {
        yk_getNotchScreen(mMessageCallBack);
    }

    public void openNotchScreen() {
        // Runs on the UI thread because setDisplayInNotch changes the activity's window. Below API
        // 26 success is reported with no change made, and the messageID passed to the inner
        // callback is ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mMessageCallBack.callBack(getInstance().openNotchSuccess, "open Notch Success");
                } else {
                    NotchScreenManager.getInstance().setDisplayInNotch(activity, new CallBack() {
                        @Override
                        public void callBack(String messageID) {
                            mMessageCallBack.callBack(getInstance().openNotchSuccess, "open Notch Success");
                        }
                    });
                }
            }
        });

    }

    /**
     * Device info is cached with an expirationTime in ms. An expired, missing or unreadable cache
     * entry triggers a network fetch; a valid one sends its stored "data" string, parsed, with
     * code 701.
     */
    public void getDeviceInfo() {
        JSONObject data = SharePreferencesUtil.getDeviceInfo(activity);
        Log.d(TAG, "getDeviceInfo json: " + data);
        if (data != null) {
            try {
                long expirationTime = data.getLong("expirationTime");
                if (expirationTime < System.currentTimeMillis()) {//超过保存时间重新获取信息
                    SharePreferencesUtil.clearDeviceInfo(activity);
                    Log.d(TAG, "getDeviceInfo expirationTime: " + expirationTime + " System.currentTimeMillis(): " + System.currentTimeMillis());
                    getDeviceInfoNetwork();
                } else {
                    // This removal only changes the loaded object; what is sent is the separate
                    // "data" string.
                    data.remove("expirationTime");
                    mMessageCallBack.callBack("deviceInfo", new JSONObject(data.getString("data")).toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                getDeviceInfoNetwork();
            }
        } else {
            getDeviceInfoNetwork();
        }
    }

    /**
     * 获取手机信息
     */
    public void getDeviceInfoNetwork() {
        // Posts model, CPU name, resolution and is_shaped. A status of 1 gives the reply's "data"
        // plus isEmulator, which is cached and sent; any other outcome sends {"status":-1}
        // instead.
        try {
            HttpConnect connect = new HttpConnect();
            Map<String, Object> params = new HashMap<>();
            // Only the model name is URL-encoded; the other values are passed as the manager
            // returns them.
            params.put("unit_type", URLEncoder.encode(getSystemModel(), "utf-8"));
            params.put("cpu_type", NotchScreenManager.getInstance().getCpuName());
            params.put("resolution", NotchScreenManager.getInstance().ScreenWH(activity));
            // Reflects the last hasNotch() result and stays false if hasNotch() was never called
            // or its callback has not run.
            params.put("is_shaped", hasNotch ? 1 : 0);

            for (String key : params.keySet()) {
                Log.w(TAG, key + " " + params.get(key));
            }

            Log.w(TAG, getNotchScreenUrl);
            connect.post(getNotchScreenUrl, params, new CallBack() {
                @Override
                public void callBack(String result) {

                    try {
                        JSONObject uiInfo = new JSONObject(result);
                        // A status other than 1 sends the failure object and returns before "data"
                        // is read.
                        if (uiInfo.getInt("status") != 1) {
                            JSONObject failedMessage = new JSONObject();
                            try {
                                failedMessage.put("status", -1);
                                mMessageCallBack.callBack("deviceInfo", failedMessage.toString());
                                return;
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        JSONObject jsonObject = uiInfo.getJSONObject("data");
                        jsonObject.put("isEmulator", EmulatorDetector.detect(activity));//是否模拟器

                        // Expiry is now plus out_time seconds: an out_time of "86400" stores now +
                        // 86,400,000 ms, one day. A non-numeric out_time throws here, so nothing
                        // is saved and the failure object is sent.
                        SharePreferencesUtil.saveDeviceInfo(activity, jsonObject.toString(), System.currentTimeMillis() + Long.parseLong(jsonObject.getString("out_time")) * 1000); //保存数据
                        mMessageCallBack.callBack("deviceInfo", jsonObject.toString());

                    } catch (Exception e) {
                        // Any parse or key error in the reply lands here and sends the same
                        // failure object as a non-1 status.
                        e.printStackTrace();
                        try {
                            JSONObject failedMessage = new JSONObject();
                            failedMessage.put("status", -1);
                            mMessageCallBack.callBack("deviceInfo", failedMessage.toString());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request, such as from the encoder or the manager, send the
            // failure object right away, before any request is made.
            e.printStackTrace();
            try {
                JSONObject failedMessage = new JSONObject();
                failedMessage.put("status", -1);
                mMessageCallBack.callBack("deviceInfo", failedMessage.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Only later requests use the new endpoint; requests already posted keep the old one.
     */
    public void setCenterURl(String url) {
        getNotchScreenUrl = url;
    }

    /**
     * Sent as is_shaped (1 or 0) by both requests; set only by the hasNotch() callback.
     */
    boolean hasNotch = false;//是否是异形屏

    // 查询并记录当前屏幕是否为异形屏
    public void hasNotch() {
        // Must run before the requests if is_shaped is to reflect the screen, since the flag is
        // only set when this callback fires.
        NotchScreenManager.getInstance().getNotchInfo(activity, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                hasNotch = notchScreenInfo.hasNotch;
            }
        });
    }

    //查询是是否是异性屏
    private void NotchScreen(String notchLocation, MessageCallBack messageCallBack) {
        // Sends the same parameters as the device-info request. A reply with status 1 and non-zero
        // "f" yields a notch sized by the status bar height. Otherwise, and on a parse error, the
        // reply is the full no-notch payload.
        try {
            HttpConnect connect = new HttpConnect();
            Map<String, Object> params = new HashMap<>();
            params.put("unit_type", URLEncoder.encode(getSystemModel(), "utf-8"));
            params.put("cpu_type", NotchScreenManager.getInstance().getCpuName());
            params.put("resolution", NotchScreenManager.getInstance().ScreenWH(activity));
            params.put("is_shaped", hasNotch ? 1 : 0);

            Log.i("Notch", "NotchScreen url:");
            connect.post(getNotchScreenUrl, params, new CallBack() {
                @Override
                public void callBack(String result) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        JSONObject messageInfo = new JSONObject(result);
                        int status = messageInfo.getInt("status");
                        // The data is cached even when status is not 1, as long as it parses, so
                        // later lookups reuse it without a request.
                        phoneInfoData = new JSONObject(messageInfo.getString("data"));
                        // Either a non-1 status or an "f" of 0 gives the no-notch payload with
                        // width 0.
                        if (status != 1 || phoneInfoData.getInt("f") == 0) {
                            isOpenNotch = "false";
                            jsonData.put("hasNotchScreen", isOpenNotch);
                            jsonData.put("notchWight", 0);
                            jsonData.put("notchLocationDetail", "");
                        } else {
                            jsonData.put("hasNotchScreen", "true");
                            jsonData.put("notchWight", getStatusBarHeight(activity));
                        }
                        // notchLocation is set in both branches; a notch reply carries no
                        // notchLocationDetail key.
                        jsonData.put("notchLocation", notchLocation);

                        messageCallBack.callBack("notchScreenInfo", jsonData.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            jsonData.put("hasNotchScreen", "false");
                            jsonData.put("notchWight", 0);
                            jsonData.put("notchLocation", notchLocation);
                            jsonData.put("notchLocationDetail", "");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        messageCallBack.callBack("notchScreenInfo", jsonData.toString());
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only printed, and no notchScreenInfo reply
            // is sent for this lookup.
            e.printStackTrace();
        }
    }

}
