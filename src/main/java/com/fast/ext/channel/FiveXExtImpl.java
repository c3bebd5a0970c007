/*
 * Bridges requests from the game layer, each carried as a JSONObject, to the GC auth,
 * age-verification, tracking, web view, share and review SDKs and to Firebase Messaging, then
 * reports outcomes back through FastMixSDK.onResult as strings built by Utils. getInstance creates
 * the single instance and, on first use, captures the activity from FastMixSDK and registers an
 * activity callback that forwards activity results to the Google and LINE auth handlers and
 * permission results to a rationale dialog. Many calls hop to the main thread with runOnMainThread
 * before touching an SDK. Every Utils.assembleMsg payload goes out with code 151 and every
 * assembleErrorMsg payload with 152. Permission and review calls keep state across calls in
 * instance fields and SharedPreferences.
 */
package com.fast.ext.channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fast.ext.Utils;
import com.fast.ext.gallery.GallerySaver;
import com.fast.ext.provider.ImageProvider;
import com.fast.ext.utils.HttpUtil;
import com.fast.ext.utils.ResponseListener;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.interfaces.IActivityCallback;
import com.fivexgames.sdk.Errors;
import com.fivexgames.sdk.auth.GCAgeVerification;
import com.fivexgames.sdk.auth.GCAgeVerificationListener;
import com.fivexgames.sdk.auth.GCAuth;
import com.fivexgames.sdk.auth.GCBindListener;
import com.fivexgames.sdk.auth.GCCheckBindListener;
import com.fivexgames.sdk.auth.GCNeedAgeVerificationListener;
import com.fivexgames.sdk.auth.Token;
import com.fivexgames.sdk.auth.google.GCAuthGoogle;
import com.fivexgames.sdk.auth.line.GCAuthLine;
import com.fivexgames.sdk.review.GCReview;
import com.fivexgames.sdk.review.GCReviewListener;
import com.fivexgames.sdk.share.ui.GCShare;
import com.fivexgames.sdk.share.ui.GCShareListener;
import com.fivexgames.sdk.webview.GCWebView;
import com.fivexgames.sdk.webview.GCWebViewListener;
import com.fivexgames.track.GCTrack;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveXExtImpl {

    private static final String TAG = "JP5X";

    /**
     * Lazily created singleton; it is assigned before init runs, so the permission callback
     * registered in init can reach it through this field.
     */
    private static FiveXExtImpl instance;
    /**
     * Captured once from FastMixSDK when the singleton is first built and used by every later call
     * as the context for SDK calls, preferences, package lookups and dialogs; it is not refreshed
     * afterwards.
     */
    private static Activity mActivity;

    /**
     * Filled from the FastMixSDK channel cache by review and read later by googleReview and
     * setStoreRating when the rating state is posted back to the server.
     */
    String fastUid;
    String fastToken;
    String getStoreRatingUrl;
    String setStoreRatingUrl;
    /**
     * In-memory mirror of the "number" and "time" entries of the "fivex" preferences: how many
     * review prompts have been shown and, in epoch milliseconds, when the last one was. Both are
     * overwritten by review, getStoreRating and googleReview.
     */
    int number;
    long time;

    /**
     * Set by trackInit or by the first logEvent so that tracking is initialised at most once from
     * logEvent.
     */
    boolean isTrackInit = false;

    /**
     * Builds the instance and runs init only on the first call; later calls return the same object
     * without touching the activity or callback again.
     */
    public static FiveXExtImpl getInstance() {
        if(instance == null) {
            instance = new FiveXExtImpl();
            init();
        }

        return instance;
    }

    private static void init() {
        Log.d(TAG, "Ext init");
        // The context returned by FastMixSDK is stored as an Activity, so it must be one for the
        // later requestPermissions and dialog calls to work.
        mActivity = FastMixSDK.getInstance().getContext();

        // Only onActivityResult and onRequestPermissionsResult do any work; every other lifecycle
        // hook is left empty.
        FastMixSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Both the Google and the LINE handler receive every activity result, with the
                // same request code, result code and intent.
                GCAuthGoogle.INSTANCE.handleResultCode(requestCode, resultCode, data);
                GCAuthLine.INSTANCE.handleResultCode(requestCode, resultCode, data);
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // Request code 0 is the one passed to requestPermissions by requestPermission and
                // by the dialog's accept button, so only those requests reach the loop below.
                if (requestCode == 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            // A denial only leads to the dialog when the system says a rationale
                            // should be shown; a denial where it returns false is ignored here.
                            // The loop returns after the first such permission, so at most one
                            // dialog appears per result, even if several permissions were denied.
                            if (mActivity.shouldShowRequestPermissionRationale(permissions[i])) {
                                Log.d(TAG, "shouldShowRequestPermissionRationale-->");
                                // Uses the title, message, button labels and permission list saved
                                // by the last requestPermission call.
                                instance.showPermissionDialog();
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onDestroy() {

            }

            @Override
            public void onBackPressed() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onCreate(Bundle savedInstanceState) {

            }
        });
    }

    /**
     * The param is not read. Queries which platforms the current account is bound to and reports
     * one flag per platform.
     */
    public void checkBind(JSONObject param) {
        Log.d(TAG, "checkBind");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAuth.INSTANCE.checkBind(new GCCheckBindListener() {
                    @Override
                    public void success(List<String> list) {
                        // Flags are 1 or 0; for example a list of ["google"] gives isBindGoogle 1
                        // and isBindLine 0, and an empty list gives 0 for both.
                        int isBindGoogle = 0;
                        int isBindLine = 0;
                        if (list.contains("google")) {
                            isBindGoogle = 1;
                        }
                        if (list.contains("line")) {
                            isBindLine = 1;
                        }

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("isBindGoogle", isBindGoogle);
                        map.put("isBindLine", isBindLine);
                        String msg = Utils.assembleMsg("checkBind", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(Errors error) {
                        // Unlike the bind calls, a failed check is reported as an error payload
                        // with the SDK's code and message.
                        String msg = Utils.assembleErrorMsg("checkBind", error.getCode(), error.getMessage());
                        FastMixSDK.getInstance().onResult(152, msg);
                    }
                });
            }
        });
    }

    public void bindGoogle(JSONObject param) {
        Log.d(TAG, "bindGoogle");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Binding needs the activity to start the Google sign-in flow, whose result comes
                // back through the onActivityResult forwarding set up in init.
                GCAuthGoogle.INSTANCE.bind(mActivity, new GCBindListener() {
                    @Override
                    public void success(String platformName) {
                        Log.d(TAG, "bindGoogle success");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        String msg = Utils.assembleMsg("bindGoogle", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(String platformName, Errors error) {
                        Log.d(TAG, "bindGoogle failed");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 0);
                        // Failure is sent with code 151 and status 0 rather than as an error
                        // payload, so the caller tells outcomes apart by the status field; the SDK
                        // error itself is not passed on.
                        String msg = Utils.assembleMsg("bindGoogle", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    // A cancelled bind sends nothing back to the caller.
                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * The param is not read. Same reporting scheme as bindGoogle: status 1 on success, status 0 on
     * failure, both with code 151, and nothing on cancel.
     */
    public void unbindGoogle(JSONObject param) {
        Log.d(TAG, "unbindGoogle");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAuthGoogle.INSTANCE.unbind(new GCBindListener() {
                    @Override
                    public void success(String platformName) {
                        Log.d(TAG, "unbindGoogle success");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        String msg = Utils.assembleMsg("unbindGoogle", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(String platformName, Errors error) {
                        Log.d(TAG, "unbindGoogle failed");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 0);
                        String msg = Utils.assembleMsg("unbindGoogle", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * Mirror of bindGoogle for LINE: needs the activity for the sign-in flow, reports status 1 or
     * 0 with code 151 and sends nothing on cancel.
     */
    public void bindLine(JSONObject param) {
        Log.d(TAG, "bindLine");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAuthLine.INSTANCE.bind(mActivity, new GCBindListener() {
                    @Override
                    public void success(String platformName) {
                        Log.d(TAG, "bindLine success");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        String msg = Utils.assembleMsg("bindLine", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(String platformName, Errors error) {
                        Log.d(TAG, "bindLine failed");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 0);
                        String msg = Utils.assembleMsg("bindLine", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * Mirror of unbindGoogle for LINE, with the same status 1 or 0 reporting and silent cancel.
     */
    public void unbindLine(JSONObject param) {
        Log.d(TAG, "unbindLine");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAuthLine.INSTANCE.unbind(new GCBindListener() {
                    @Override
                    public void success(String platformName) {
                        Log.d(TAG, "unbindLine success");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 1);
                        String msg = Utils.assembleMsg("unbindLine", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(String platformName, Errors error) {
                        Log.d(TAG, "unbindLine failed");
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("status", 0);
                        String msg = Utils.assembleMsg("unbindLine", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }

    /**
     * The param is not read. Asks the SDK whether age verification is still required.
     */
    public void needAgeType(JSONObject param) {
        Log.d(TAG, "needAgeType");
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAgeVerification.INSTANCE.needAgeType(new GCNeedAgeVerificationListener() {
                    @Override
                    public void success(boolean need) {
                        Log.d(TAG, "needAgeType success");
                        // The boolean is sent as 1 or 0 under "need".
                        int needAge = need ? 1 : 0;

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("need", needAge);
                        String msg = Utils.assembleMsg("needAgeType", map);
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(Errors error) {
                        Log.d(TAG, "needAgeType failed");
                        String msg = Utils.assembleErrorMsg("needAgeType", error.getCode(), error.getMessage());
                        FastMixSDK.getInstance().onResult(152, msg);
                    }
                });
            }
        });
    }

    /**
     * Expects an integer "ageType" in param and passes it unchanged to the SDK.
     */
    public void updateAgeType(JSONObject param) {
        Log.d(TAG, "updateAgeType-->" + param.toString());
        int ageType = 0;

        try {
            // getInt also accepts a numeric string, so {"ageType":"2"} gives 2; a missing or
            // non-numeric value throws.
            ageType = param.getInt("ageType");
        } catch (JSONException e) {
            e.printStackTrace();
            // On a missing or bad ageType the call returns without sending any result, so the
            // caller gets no callback.
            return;
        }

        // Copied into an effectively final local so the anonymous Runnable can capture it.
        int finalAgeType = ageType;
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCAgeVerification.INSTANCE.updateAgeType(finalAgeType, new GCAgeVerificationListener() {
                    @Override
                    public void success() {
                        Log.d(TAG, "updateAgeType success");
                        String msg = Utils.assembleMsg("updateAgeType", new HashMap<String, Object>());
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(Errors error) {
                        Log.d(TAG, "updateAgeType failed");
                        String msg = Utils.assembleErrorMsg("updateAgeType", error.getCode(), error.getMessage());
                        FastMixSDK.getInstance().onResult(152, msg);
                    }
                });
            }
        });
    }

    /**
     * Requires a string "distinctId"; without it the call returns silently and tracking stays
     * uninitialised.
     */
    public void trackInit(JSONObject param) {
        Log.d(TAG, "trackInit-->" + param.toString());
        String distinctId = "";
        try {
            distinctId = param.getString("distinctId");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // Runs on the calling thread, not through runOnMainThread. It has no guard of its own, so
        // calling trackInit twice initialises the SDK twice.
        GCTrack.INSTANCE.init(mActivity, distinctId);
        isTrackInit = true;
        Log.d(TAG, "trackInit success A-->");
    }

    /**
     * Requires "distinctId" and "eventType"; "key" and "value" are optional and default to empty
     * strings. No result is sent back either way.
     */
    public void logEvent(JSONObject param) {
        Log.d(TAG, "logEvent-->" + param.toString());
        String distinctId = "";
        String eventType = "";
        String key = "";
        String value = "";

        try {
            distinctId = param.getString("distinctId");
            eventType = param.getString("eventType");
            key = param.optString("key", "");
            value = param.optString("value", "");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // If trackInit was never called, the first logEvent initialises tracking with its own
        // distinctId; later events reuse that setup even if they carry a different distinctId.
        if(!isTrackInit) {
            GCTrack.INSTANCE.init(mActivity, distinctId);
            isTrackInit = true;
            Log.d(TAG, "trackInit success B-->");
        }

        HashMap<String, String> map = new HashMap<>();
        // Only a non-empty key is added, so an event without a key is logged with an empty map; at
        // most one key-value pair is sent per event.
        if(!key.equals("")) {
            map.put(key, value);
        }
        GCTrack.INSTANCE.addLog(map, eventType);

        Log.d(TAG, "logEvent success-->");
    }

    /**
     * Runs on the calling thread. Asks the SDK to refresh the token and always reports through
     * code 151, whether the refresh succeeds or fails.
     */
    public void getAccessToken(JSONObject param) {
        Log.d(TAG, "getAccessToken-->" + param.toString());
        // The two Kotlin function objects are the success and failure callbacks; each must return
        // Unit.INSTANCE.
        GCAuth.INSTANCE.refreshToken(new Function1<Token, Unit>() {
                                         @Override
                                         public Unit invoke(Token token) {
                                             Log.d(TAG, "getAccessToken invoke success-->");

                                             HashMap<String, Object> map = new HashMap<>();
                                             map.put("accessToken", token.string());
                                             String msg = Utils.assembleMsg("getAccessToken", map);
                                             FastMixSDK.getInstance().onResult(151, msg);

                                             return Unit.INSTANCE;
                                         }
                                     },
                new Function1<Errors, Unit>() {
                    @Override
                    public Unit invoke(Errors errors) {
                        Log.d(TAG, "getAccessToken invoke failed-->" + errors.getMessage());

                        // On refresh failure the token last stored in the channel cache under
                        // "accessToken" is sent instead, in the same payload shape as a fresh
                        // token, so the caller cannot tell the two apart.
                        String accessToken = FastMixSDK.getInstance().getChannelCache("accessToken");

                        HashMap<String, Object> map = new HashMap<>();
                        map.put("accessToken", accessToken);
                        String msg = Utils.assembleMsg("getAccessToken", map);
                        FastMixSDK.getInstance().onResult(151, msg);

                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Requires a string "url"; without it the call returns silently.
     */
    public void showWebView(JSONObject param) {
        Log.d(TAG, "showWebView-->" + param.toString());
        String url = "";
        try {
            url = param.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String finalUrl = url;
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener can report success, failure or close; success sends an empty
                // payload, and the item map it receives is not forwarded.
                GCWebView.INSTANCE.showWebView(mActivity, finalUrl, new GCWebViewListener() {
                    @Override
                    public void success(HashMap<String, String> item) {
                        Log.d(TAG, "showWebView success-->");
                        String msg = Utils.assembleMsg("showWebView", new HashMap<String, Object>());
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void failed(Errors error) {
                        Log.d(TAG, "showWebView failed-->" + error.getCode());
                        Log.d(TAG, "showWebView failed-->" + error.getMessage());

                        String msg = Utils.assembleErrorMsg("showWebView", error.getCode(), error.getMessage());
                        FastMixSDK.getInstance().onResult(152, msg);
                    }

                    // Closing the web view is only logged; nothing is sent back.
                    @Override
                    public void close() {
                        Log.d(TAG, "showWebView close-->");
                    }
                });
            }
        });
    }

    /**
     * The param is not read, and the call is not moved to the main thread; the completion listener
     * reports whenever the token task finishes.
     */
    public void firebasetoken(JSONObject param) {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // On success the token goes out under the key "tgs_fmtoken".
                        if(task.isSuccessful()) {
                            String token = task.getResult();
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("tgs_fmtoken", token);
                            String msg = Utils.assembleMsg("firebasetoken", map);
                            FastMixSDK.getInstance().onResult(151, msg);
                        } else {
                            // Any failure is reported with the fixed code 1 and a fixed message;
                            // the task's exception is not passed on.
                            String msg = Utils.assembleErrorMsg("firebasetoken", 1L, "Get FirebaseToken Failed!");
                            FastMixSDK.getInstance().onResult(152, msg);
                        }
                    }
                });
    }

    /**
     * The param is not read. The reported list is fixed, so every call returns exactly one type,
     * "TWITTER".
     */
    public void getShareTypes(JSONObject param) {
        Log.d(TAG, "getShareTypes-->" + param.toString());
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                List<String> typeList = new ArrayList<>();
                typeList.add("TWITTER");
                map.put("shareTypes", typeList);
                String msg = Utils.assembleMsg("getShareTypes", map);
                FastMixSDK.getInstance().onResult(151, msg);
            }
        });
    }

    /**
     * Requires "imageData", which is used as a file path, not as encoded image bytes; without it
     * the call returns silently.
     */
    public void share(JSONObject param) {
        Log.d(TAG, "share-->" + param.toString());

        String imageData = "";
        try {
            imageData = param.getString("imageData");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        String finalImageData = imageData;
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                    // Fails fast with code 1 when the package com.twitter.android is not
                    // installed, before any file or URI work.
                    if(!checkAppInstalled("com.twitter.android")) {
                        Log.d(TAG, "share 推特未安装");

                        String msg = Utils.assembleErrorMsg("share", 1L, "必要なアプリがインストールされていません");
                        FastMixSDK.getInstance().onResult(152, msg);
                        return;
                    }

                    // The path is wrapped as is; whether the file exists is not checked before
                    // building the URI.
                    File file = new File(finalImageData);
                    // The authority is the app's package name plus ".imagefileprovider"; for
                    // example com.example.game gives com.example.game.imagefileprovider, and it
                    // has to match the authority the provider is registered with for getUriForFile
                    // to accept it.
                    Uri imageUri = ImageProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".imagefileprovider", file);
                    Log.d(TAG, "share authority-->" + mActivity.getPackageName() + ".imagefileprovider");

                    // The image is shared through the SDK's Twitter share using the content URI,
                    // which lets the other app read the file without direct file access.
                    GCShare.INSTANCE.twitterShare(mActivity, imageUri, new GCShareListener() {
                        @Override
                        public void success() {
                            Log.d(TAG, "share success-->");
                            String msg = Utils.assembleMsg("share", new HashMap<String, Object>());
                            FastMixSDK.getInstance().onResult(151, msg);
                        }

                        @Override
                        public void failed(Errors error) {
                            Log.d(TAG, "share failed-->" + error.getCode());
                            Log.d(TAG, "share failed-->" + error.getMessage());

                            String msg = Utils.assembleErrorMsg("share", error.getCode(), error.getMessage());
                            FastMixSDK.getInstance().onResult(152, msg);
                        }

                        // A cancelled share is only logged; no result is sent.
                        @Override
                        public void cancel() {
                            Log.d(TAG, "share cancel-->");
                        }
                    });
            }
        });
    }

    /**
     * Returns true only if an installed package has exactly this name; an empty or null name and
     * an empty package list both give false.
     */
    private boolean checkAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = mActivity.getPackageManager();
        // Flag 0 asks for basic package info only, which is enough because just packageName is
        // compared.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        if (packageInfoList.isEmpty()) {
            return false;
        }

        // Linear scan over every installed package; it stops at the first exact, case-sensitive
        // match.
        for (PackageInfo packageInfo : packageInfoList) {
            if (packageInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Saves a local file to the device gallery and reports the resulting URI.
     */
    public void saveMediaToGallery(JSONObject params) {
        Log.d(TAG, "saveMediaToGallery-->" + params.toString());
        try {
            // optString does not throw, so a missing "filePath" is passed on to the saver instead
            // of stopping the call.
            String localPath = params.optString("filePath");
            ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
            // The save runs on a new single-thread executor made for each call, off the main
            // thread, and shut down once the save is handed to it. An exception thrown inside the
            // lambda is not caught by the try below, which only covers scheduling.
            singleThreadExecutor.execute(() -> {
                Log.d(TAG, "saveMediaToGallery Start Process-----");
                // The second argument is passed as null; a null return is the only failure signal
                // checked here.
                Uri uri = GallerySaver.INSTANCE.saveMedia(localPath, null);
                if(uri == null) {
                    Log.d(TAG, "Save to Gallery Failed!");
                    String msg = Utils.assembleErrorMsg("saveMediaToGallery", 1L, "Save to Gallery Failed!");
                    FastMixSDK.getInstance().onResult(152, msg);
                    return;
                }

                Log.d(TAG, "Success: " + uri.toString());
                // Unlike most results, the URI string is passed to assembleMsg directly instead of
                // inside a map.
                String msg = Utils.assembleMsg("saveMediaToGallery", uri.toString());
                FastMixSDK.getInstance().onResult(151, msg);
            });
            singleThreadExecutor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "saveMediaToGallery e-->" + e.getMessage());
            String msg = Utils.assembleErrorMsg("saveMediaToGallery", 2L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, msg);
        }
    }

    /**
     * Set by requestPermission and read later by the rationale dialog, so the dialog always shows
     * the values from the most recent request.
     */
    private String[] permissionArray;
    private String title;
    private String message;
    private String accept;
    private String refuse;
    /**
     * Expects "permissionList" as an array of permission names plus "title", "message", "accept"
     * and "refuse" strings for a possible later rationale dialog. No result is sent back to the
     * caller.
     */
    public void requestPermission(JSONObject jsonObject) {
        Log.d(TAG, "requestPermission-->" + jsonObject.toString());

        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the activity's own preferences, not the "fivex" file; the flag defaults to
                // true and becomes false only when the user presses the dialog's refuse button,
                // after which every later request returns here without asking.
                boolean allow = mActivity.getPreferences(Context.MODE_PRIVATE).getBoolean("allow", true);
                Log.d(TAG, "allow-->" + allow);
                if (!allow) {
                    return;
                }

                try {
                    JSONArray array = jsonObject.getJSONArray("permissionList");
                    // The array is rebuilt on every call and overwrites the list from the previous
                    // request.
                    permissionArray = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        permissionArray[i] = array.getString(i);
                    }
                    title = jsonObject.getString("title");
                    message = jsonObject.getString("message");
                    accept = jsonObject.getString("accept");
                    refuse = jsonObject.getString("refuse");
                    // Request code 0 ties this request to the check in onRequestPermissionsResult.
                    // If any string key is missing, the JSONException stops the call before this
                    // line, so no permission is requested.
                    mActivity.requestPermissions(permissionArray, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 初回拒否後、選択Dialog
    private void showPermissionDialog() {
        // Posts to the main thread because it is reached from the permission-result callback and
        // must build UI.
        Log.d(TAG, "showPermissionDialog-->");

        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog dialog = new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting asks again for the same list with request code 0, so
                                // another denial can show this dialog again.
                                mActivity.requestPermissions(permissionArray, 0);
                            }
                        })
                        .setNegativeButton(refuse, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.d(TAG, "onClickNegativeButton-->");
                                // Writes the "allow" flag that requestPermission checks, so after
                                // this no further permission requests or dialogs are made from
                                // this code.
                                SharedPreferences.Editor editor = mActivity.getPreferences(Context.MODE_PRIVATE).edit();
                                editor.putBoolean("allow", false);
                                editor.apply();
                            }
                        })
                .create();
                // Neither back nor an outside tap dismisses the dialog, so it closes only through
                // one of its two buttons.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void notifyNative(JSONObject param) {

    }

    /**
     * The param is not read. Loads the server credentials and URLs from the channel cache, then
     * decides from the stored prompt count and time whether to show the in-app review now. When no
     * review is due, nothing is sent back to the caller.
     */
    public void review(JSONObject param) {
        Log.d(TAG, "review-->" + param.toString());
        fastUid = FastMixSDK.getInstance().getChannelCache("fastUid");
        fastToken = FastMixSDK.getInstance().getChannelCache("fastToken");
        getStoreRatingUrl = FastMixSDK.getInstance().getChannelCache("getStoreRatingUrl");
        setStoreRatingUrl = FastMixSDK.getInstance().getChannelCache("setStoreRatingUrl");

        // Both entries default to -1, which marks state never saved on this device.
        SharedPreferences preferences = mActivity.getSharedPreferences("fivex", Context.MODE_PRIVATE);
        number = preferences.getInt("number", -1);
        time = preferences.getLong("time", -1);

        // If either value is missing, the count and time are fetched from the server and the
        // decision is made in its response instead of here.
        if(number == -1 || time == -1) {
            getStoreRating(getStoreRatingUrl, fastUid, fastToken);
        } else {
            // A count of 0 prompts at once; 1 waits 13 days after the last prompt; any other value
            // waits 365 days.
            if(number == 0) {
                googleReview();
            } else if(number == 1) {
                // 13日
                long gap = 24L * 3600 * 1000 * 13;
                // Example: with count 1 and the last prompt 14 days ago, the elapsed 1,209,600,000
                // ms exceeds the 1,123,200,000 ms gap, so the review is shown.
                if(System.currentTimeMillis() - time > gap) {
                    googleReview();
                }
            } else {
                // 1年
                long gap = 24L * 3600 * 1000 * 365;
                // The gap, 31,536,000,000 ms, is larger than an int can hold, which is why the
                // product starts from the long literal 24L; computed in int it would overflow.
                if(System.currentTimeMillis() - time > gap) {
                    googleReview();
                }
            }
        }

    }

    /**
     * Posts the user id to the rating URL and, on a status of 1, takes the server's count and last
     * time as the new local state and applies the same gap rules as review. Failures, other
     * statuses and bad JSON are only logged, so no review is shown and no result is sent.
     */
    private void getStoreRating(String url, String fastUid, String fastToken) {
        Log.d(TAG, "getStoreRating-->" + url);

        HashMap<String, String> params = new HashMap<>();
        params.put("fast_uid", fastUid);
        // The response arrives through the listener; which thread runs it depends on HttpUtil, and
        // googleReview moves the UI part onto the main thread either way.
        HttpUtil.post(url, fastUid, fastToken, params, new ResponseListener() {
            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "G onFailure-->" + msg);
            }

            @Override
            public void onResponse(String result) {
                Log.d(TAG, "G onResponse-->" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if(status == 1) {
                        // "num" and "lasttime" are read from the nested "data" object; "lasttime"
                        // is compared with System.currentTimeMillis, so it must be in epoch
                        // milliseconds.
                        number = object.getJSONObject("data").getInt("num");
                        time = object.getJSONObject("data").getLong("lasttime");

                        // Saving the fetched values means later review calls use the local copy
                        // and skip this request.
                        SharedPreferences preferences = mActivity.getSharedPreferences("fivex", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("number", number);
                        editor.putLong("time", time);
                        editor.apply();

                        // Same branch rule as review: 0 prompts at once, 1 waits 13 days, any
                        // other value waits a year.
                        if(number == 0) {
                            googleReview();
                        } else if(number == 1) {
                            // 13日
                            long gap = 24L * 3600 * 1000 * 13;
                            if(System.currentTimeMillis() - time > gap) {
                                googleReview();
                            }
                        } else {
                            // 1年
                            long gap = 24L * 3600 * 1000 * 365;
                            if(System.currentTimeMillis() - time > gap) {
                                googleReview();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Posts the updated count and time as decimal strings; the response and any failure are only
     * logged.
     */
    private void setStoreRating(String url, String fastUid, String fastToken, int number, long time) {
        Log.d(TAG, "setStoreRating-->" + url);

        HashMap<String, String> params = new HashMap<>();
        params.put("fast_uid", fastUid);
        // Concatenating with an empty string turns the numbers into text, for example count 2
        // becomes "2" and the time its full millisecond value.
        params.put("num", number + "");
        params.put("lasttime", time + "");
        HttpUtil.post(url, fastUid, fastToken, params, new ResponseListener() {
            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "S onFailure-->" + msg);
            }

            @Override
            public void onResponse(String result) {
                Log.d(TAG, "S onResponse-->" + result);
            }
        });
    }

    /**
     * Shows the in-app review, then advances the local count and time and posts them to the
     * server.
     */
    private void googleReview() {
        Log.d(TAG, "googleReview-->");

        // The review is only posted to the main thread here; the code below runs straight away
        // without waiting for the listener's success or failure.
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                GCReview.INSTANCE.review(mActivity, new GCReviewListener() {
                    @Override
                    public void reviewSuccess() {
                        Log.d(TAG, "reviewSuccess");

                        String msg = Utils.assembleMsg("review", new HashMap<String, Object>());
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void reviewFailed(Errors error) {
                        Log.d(TAG, "reviewFailed");

                        String msg = Utils.assembleErrorMsg("review", error.getCode(), error.getMessage());
                        FastMixSDK.getInstance().onResult(152, msg);
                    }
                });
            }
        });

        // The count is bumped as soon as a review is requested, whatever the review's outcome. For
        // example 0 becomes 1, so the next prompt waits 13 days; 1 becomes 2, after which each
        // prompt waits a year.
        number++;
        time = System.currentTimeMillis();
        SharedPreferences preferences = mActivity.getSharedPreferences("fivex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("number", number);
        editor.putLong("time", time);
        editor.apply();

        // Uses the URL and credentials loaded by the latest review call, so googleReview relies on
        // review having filled those fields first.
        setStoreRating(setStoreRatingUrl, fastUid, fastToken, number, time);
    }

}
