/*
 * Bridges JSON requests from the game layer to the Efun SDK and Android, replying through
 * FastMixSDK.onResult. Most replies use code 151 with Utils.assembleMsg on success and 152 with
 * Utils.assembleErrorMsg on failure; changeAccount uses 111 and 112 with plain strings. Most
 * methods move to the main thread with runOnMainThread before calling the SDK, while roleLogout,
 * trackEvent, getThirdSDKInfo and changeAccount run on the caller's thread, and saveMediaToGallery
 * replies from a worker thread. Binding, bind-status queries and getThirdSDKInfo need a non-empty
 * "channel_uid" in the channel cache, which login must fill first. Replies to asynchronous SDK
 * calls come from SDK callbacks, after the public method has returned.
 */
package com.fast.ext.channel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.efun.interfaces.feature.share.util.EfunDiscordShare;
import com.efun.interfaces.feature.share.util.EfunFacebookShare;
import com.efun.interfaces.feature.share.util.EfunInstagramShare;
import com.efun.interfaces.feature.share.util.EfunLineShare;
import com.efun.interfaces.feature.share.util.EfunWhatsAppShare;
import com.efun.sdk.callback.EfunActivityPurCallback;
import com.efun.sdk.callback.EfunBindResultCallback;
import com.efun.sdk.callback.EfunShareCallback;
import com.efun.sdk.callback.EfunWebviewCallback;
import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.efun.sdk.entrance.entity.EfunAccountExpandsEntity;
import com.efun.sdk.entrance.entity.EfunActivityPurEntity;
import com.efun.sdk.entrance.entity.EfunBindEntity;
import com.efun.sdk.entrance.entity.EfunChangeAccountEntity;
import com.efun.sdk.entrance.entity.EfunShareEntity;
import com.efun.sdk.entrance.entity.EfunTrackingEventEntity;
import com.efun.sdk.entrance.entity.EfunWebPageEntity;
import com.efun.service.callback.OnChangeAccountCallback;
import com.efun.service.login.entity.ChangeAccountResultEntity;
import com.fast.ext.Utils;
import com.fast.ext.gallery.GallerySaver;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.utils.Logger;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EFunExtImpl {
    private static final String TAG = "Fast-" + EFunExtImpl.class.getSimpleName();

    /**
     * Accepted values of the "shareType" request field. buildEfunShareEntity matches these exact
     * upper-case strings, so "facebook" would be reported as unsupported.
     */
    public static final String SHARE_TYPE_FACEBOOK = "FACEBOOK";
    public static final String SHARE_TYPE_WHATSAPP = "WHATSAPP";
    public static final String SHARE_TYPE_INSTAGRAM = "INSTAGRAM";
    public static final String SHARE_TYPE_LINE = "LINE";
    public static final String SHARE_TYPE_DISCORD = "DISCORD";

    /**
     * Values of the "contentType" request field. Only 0 continues to sharing; 1 and 2 are rejected
     * with 152. Any other integer matches no case in share and goes on to the image path.
     */
    public static final int SHARE_CONTENT_IMAGE = 0;
    public static final int SHARE_CONTENT_LINK = 1;
    public static final int SHARE_CONTENT_VIDEO = 2;

    /**
     * Created on the first getInstance call. Every later call returns the same object, so the
     * cached channelUid is shared by all requests.
     */
    private static EFunExtImpl instance;

    public static EFunExtImpl getInstance() {
        if (instance == null) {
            instance = new EFunExtImpl();
        }
        return instance;
    }

    /**
     * Cached channel user id. It starts empty, and getChannelUid fills it the first time it is
     * needed.
     */
    private String channelUid = "";

    /**
     * Reads "channel_uid" from the FastMixSDK channel cache only while the field is null or empty.
     * Once a non-empty id is stored, later changes to the cache are not picked up here. A null
     * from the cache leaves the field null, so the next call tries the cache again.
     */
    private String getChannelUid() {
        if (channelUid == null || channelUid.isEmpty()) {
            channelUid = FastMixSDK.getInstance().getChannelCache("channel_uid");
        }
        return channelUid;
    }

    /**
     * Ends the role session and then tears down the Efun platform, in that order, on the caller's
     * thread. params is unused, and no result is sent through onResult.
     */
    public void roleLogout(JSONObject params) {
        Log.i(TAG, "Role Logout and Destroy Platform");
        EfunSDK.getInstance().efunRoleLogout(FastMixSDK.getInstance().getContext());
        EfunSDK.getInstance().efunDestoryPlatform(FastMixSDK.getInstance().getContext());
    }

    /**
     * Fire-and-forget tracking that sends no onResult reply. Missing string fields become ""
     * through optString. A missing or non-object "extra_data" gives null, which
     * getBundleWithSavedData turns into an empty Bundle. The user id comes from the cached
     * getChannelUid, not from params.
     */
    public void trackEvent(JSONObject params) {
        Logger.d("FastMixSDK_Ext", "trackEvent\n" + params.toString());
        String eventName = params.optString("event_name");
        String roleId = params.optString("role_id");
        String roleName = params.optString("role_name");
        String roleLevel = params.optString("role_level");
        String serverCode = params.optString("server_code");
        String serverName = params.optString("server_name");
        JSONObject extraInfos = params.optJSONObject("extra_data");

        EfunTrackingEventEntity entity = new EfunTrackingEventEntity.TrackingEventBuilder(eventName)
            .setUserId(getChannelUid())
            .setRoleInfo(roleId, roleName, roleLevel)
            .setServerInfo(serverCode, serverName)
            .setExtraData(getBundleWithSavedData(extraInfos))
            .build();

        EfunSDK.getInstance().efunTrackEvent(FastMixSDK.getInstance().getContext(), entity);
    }

    /**
     * Copies only String, Integer, Double and Boolean values into the Bundle. Long values (large
     * numbers parsed by org.json), nested objects, arrays and JSONObject.NULL are dropped
     * silently. For example, {"lvl":5,"vip":true,"bag":{}} yields lvl as an int 5 and vip as true,
     * and bag is skipped. An exception stops the loop and returns the keys copied so far.
     */
    private Bundle getBundleWithSavedData(JSONObject savedData) {
        Bundle bundle = new Bundle();
        try {
            if (savedData != null) {
                Iterator<String> iterator = savedData.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = savedData.get(key);
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bundle;
    }

    public void getShareTypes(JSONObject params) {
        FastMixSDK.getInstance().runOnMainThread(() -> {
            // The list is a fixed JSON literal of all five share types. It does not depend on
            // which apps are installed, so a listed type can still fail later in share.
            String msg = Utils.assembleMsg("getShareTypes",
                    "{\"shareTypes\":[\"" + SHARE_TYPE_FACEBOOK + "\"," + "\"" + SHARE_TYPE_WHATSAPP + "\"," + "\"" + SHARE_TYPE_INSTAGRAM + "\"," + "\"" + SHARE_TYPE_LINE + "\"," + "\"" + SHARE_TYPE_DISCORD + "\"]}");
            FastMixSDK.getInstance().onResult(151, msg);
        });
    }

    /**
     * Validates on the main thread in order: "contentType" must be present, or getInt throws into
     * the catch below. For type 0, "imageData" must be a non-empty path to an existing file. Then
     * an SDK share entity is built for "shareType". Each rejection reports 152 and returns before
     * anything reaches the SDK.
     */
    public void share(JSONObject params) {
        Logger.i("FastMixSDK_Ext", "share\n" + params.toString());
        FastMixSDK.getInstance().runOnMainThread(() -> {
            try {
                int shareContentType = params.getInt("contentType");
                switch (shareContentType) {
                    case EFunExtImpl.SHARE_CONTENT_IMAGE:
                        String imageData = params.optString("imageData");
                        if (imageData.isEmpty()) {
                            String msg = Utils.assembleErrorMsg("share", 152L, "'imageData' is empty");
                            FastMixSDK.getInstance().onResult(152, msg);
                            return;
                        }

                        // imageData is treated as a local file path, not as encoded image data, so
                        // only an on-disk file passes this check.
                        File file = new File(imageData);
                        if (!file.exists()) {
                            String msg = Utils.assembleErrorMsg("share", 152L, "'imageData' does not exists under " + imageData);
                            FastMixSDK.getInstance().onResult(152, msg);
                            return;
                        }
                        break;
                    // Link and video sharing are refused outright for this channel. The return
                    // skips entity building entirely.
                    case EFunExtImpl.SHARE_CONTENT_LINK:
                    case EFunExtImpl.SHARE_CONTENT_VIDEO:
                        String msg = Utils.assembleErrorMsg("share", 152L, "This 'contentType: " + shareContentType + "' of sharing is not supported by the current channel");
                        FastMixSDK.getInstance().onResult(152, msg);
                        return;
                }

                // A missing "shareType" becomes "". That matches no case in buildEfunShareEntity,
                // so it is reported below as unsupported.
                String shareType = params.optString("shareType");
                // The path is read again with getString. For a contentType outside 0–2,
                // "imageData" may be absent, in which case this throws and the catch reports 152
                // with the JSON error message.
                EfunShareEntity entityImage = buildEfunShareEntity(shareType, new Bitmap[]{BitmapFactory.decodeFile(params.getString("imageData"))}, new EfunShareCallback() {
                    // Called later by the Efun SDK. Success and failure replies come from these
                    // two callbacks, not from the efunShare call itself.
                    @Override
                    public void onShareSuccess(Bundle bundle) {
                        // 分享成功回调
                        Logger.d("Success: " + (bundle != null ? bundle.toString() : "success"));
                        // "result": true
                        String msg = Utils.assembleMsg("share", "success");
                        FastMixSDK.getInstance().onResult(151, msg);
                    }

                    @Override
                    public void onShareFail(Bundle bundle) {
                        // 分享失败回调
                        Logger.w("error: " + (bundle != null ? bundle.toString() : "failed"));
                        // "result": false
                        String msg = Utils.assembleErrorMsg("share", 152L, "failed");
                        FastMixSDK.getInstance().onResult(152, msg);
                    }
                });

                // A null entity means shareType matched none of the five supported names.
                if (entityImage == null) {
                    String msg = Utils.assembleErrorMsg("share", 152L, "'ShareType: " + shareType + "' is not supported");
                    FastMixSDK.getInstance().onResult(152, msg);
                    return;
                }

                // Only hands the share to the SDK. The outcome arrives through the callback above.
                EfunSDK.getInstance().efunShare(FastMixSDK.getInstance().getContext(), entityImage);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("FastMixSDK_Ext", e.getMessage());
                String msg = Utils.assembleErrorMsg("share", 152L, e.getMessage());
                FastMixSDK.getInstance().onResult(152, msg);
            }
        });
    }

    /**
     * Maps a share type to an SDK entity. Facebook receives the whole image array, while the other
     * four use only images[0], and WhatsApp and Line get empty strings for their text arguments.
     * An unknown type leaves entity null. The caller always passes at least one element, so
     * images[0] does not go out of bounds.
     */
    private EfunShareEntity buildEfunShareEntity(String shareType, Bitmap[] images, EfunShareCallback callback) {
        EfunShareEntity entity = null;
        switch (shareType) {
            case SHARE_TYPE_FACEBOOK:
                entity = EfunFacebookShare.getFBLocalPicShareEntity(images, callback);
                break;
            case SHARE_TYPE_WHATSAPP:
                entity = EfunWhatsAppShare.getWhatsAppShareEntity(images[0], "", "", callback);
                break;
            case SHARE_TYPE_INSTAGRAM:
                entity = EfunInstagramShare.getInstagramShareEntity(images[0], callback);
                break;
            case SHARE_TYPE_LINE:
                entity = EfunLineShare.getLineShareEntity("", "", images[0], callback);
                break;
            case SHARE_TYPE_DISCORD:
                entity = EfunDiscordShare.getDiscordImageShareEntity(images[0], callback);
                break;
        }
        return entity;
    }

    /**
     * Opens the SDK's app-comment web page with the role fields, each "" when missing. The 151
     * "close" reply is sent only when the web view reports onFinish. Only exceptions thrown while
     * building or opening the page produce 152.
     */
    public void openWebPage(JSONObject params) {
        Logger.i(TAG, "openWebPage\n" + params.toString());
        FastMixSDK.getInstance().runOnMainThread(() -> {
            try {
                String gameRoleId = params.optString("role_id");
                String gameRoleName = params.optString("role_name");
                String gameServerCode = params.optString("server_code");
                String gameLevel = params.optString("role_level");

                EfunWebPageEntity webPageEntity = EfunWebPageEntity.getAppCommentEntity(gameRoleId, gameRoleName, gameServerCode, gameLevel, new EfunWebviewCallback() {
                    @Override
                    public void onFinish() {
                        Log.i(TAG, "onFinish");
                        String msg = Utils.assembleMsg("openWebPage", "close");
                        FastMixSDK.getInstance().onResult(151, msg);
                    }
                });

                EfunSDK.getInstance().efunOpenWebPage(FastMixSDK.getInstance().getContext(), webPageEntity);
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, e.getMessage() != null ? e.getMessage() : "Exception");
                String msg = Utils.assembleErrorMsg("openWebPage", 152L, e.getMessage());
                FastMixSDK.getInstance().onResult(152, msg);
            }
        });
    }

    /**
     * Shares the bind path with bind(), using the check-state type. The reply is labelled
     * "queryAccountBindStatus" and carries the status JSON built in getBindResultCallback.
     */
    public void queryAccountBindStatus(JSONObject params) {
        Logger.i(TAG, "queryAccountBindStatus\n" + params.toString());
        FastMixSDK.getInstance().runOnMainThread(() -> {
            String gameRoleId = params.optString("role_id");
            String gameServerCode = params.optString("server_code");

            alreadyToBind("queryAccountBindStatus", gameRoleId, gameServerCode, EfunBindEntity.EfunBindingType.CHECK_ACCOUNT_BINDING_STATE);
        });
    }

    public void bind(JSONObject params) {
        Logger.i(TAG, "bind\n" + params.toString());
        FastMixSDK.getInstance().runOnMainThread(() -> {
            String gameRoleId = params.optString("role_id");
            String gameServerCode = params.optString("server_code");
            // A missing "bind_type" yields 0 through optInt, which falls into the invalid branch
            // below. Only 1 (account), 2 (phone) and 3 (email) reach the SDK.
            int bindType = params.optInt("bind_type");

            EfunBindEntity.EfunBindingType efunBindType;
            if (bindType == 1) {
                // 绑定账号
                efunBindType = EfunBindEntity.EfunBindingType.BIND_ACCOUNT;
            } else if (bindType == 2) {
                // 绑定手机号
                efunBindType = EfunBindEntity.EfunBindingType.BIND_PHONE;
            } else if (bindType == 3) {
                // 绑定邮箱
                efunBindType = EfunBindEntity.EfunBindingType.BIND_EMAIL;
            } else {
                String msg = Utils.assembleErrorMsg("bind", 152L, "Invalid bind type");
                FastMixSDK.getInstance().onResult(152, msg);
                return;
            }
            alreadyToBind("bind", gameRoleId, gameServerCode, efunBindType);
        });
    }

    /**
     * 使用已登录用户的Uid发起账号绑定或查询绑定状态
     *
     * @param method   回调结果使用的方法名
     * @param bindType 绑定类型
     */
    private void alreadyToBind(String method, String gameRoleId, String gameServerCode, EfunBindEntity.EfunBindingType bindType) {
        try {
            Log.i(TAG, "Binding type: " + bindType.name());
            // Reads the cache directly, not the cached channelUid field, so a cleared or changed
            // login is seen on each call. An empty id stops the request before the SDK is called.
            String userId = FastMixSDK.getInstance().getChannelCache("channel_uid");
            if (userId == null || userId.isEmpty()) {
                Log.w(TAG, "Please login first");
                String msg = Utils.assembleErrorMsg(method, 152L, "Please login first");
                FastMixSDK.getInstance().onResult(152, msg);
                return;
            }
            EfunBindEntity efunBindEntity = new EfunBindEntity.Builder()
                    .bindType(bindType)
                    .userId(userId)
                    .roleInfo(gameRoleId, gameServerCode)
                    .bindCallback(getBindResultCallback(method)).build();
            EfunSDK.getInstance().efunBind(FastMixSDK.getInstance().getContext(), efunBindEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage());
            String msg = Utils.assembleErrorMsg(method, 152L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, msg);
        }
    }

    /**
     * Builds the SDK callback shared by bind and status queries. Code 1 is treated as success and
     * becomes JSON such as
     * {"is_bind_account":true,"is_bind_phone":false,"is_bind_email":false,"is_bind_third_platform":true,"third_platform":["x"],"account_expands":[{"platform":"x","name":"n"}]}.
     * Null or empty lists become [].
     */
    private EfunBindResultCallback getBindResultCallback(String method) {
        return entity -> {
            if (entity.getCode() == 1) {
                // 获取用户账号绑定状态成功
                // isBindAccount属性表示用户是否绑定了账号
                // isBindPhone属性表示用户是否绑定手机号
                // isBindEmail属性表示用户是否绑定邮箱地址
                // isBindThirdPlatform属性表示用户是否绑定了第三方账号
                JSONObject result = new JSONObject();
                try {
                    Log.d(TAG, "bind result msg: " + entity.getMsg());
                    result.put("is_bind_account", entity.isBindAccount());
                    result.put("is_bind_phone", entity.isBindPhone());
                    result.put("is_bind_email", entity.isBindEmail());
                    result.put("is_bind_third_platform", entity.isBindThirdPlatform());
                    JSONArray thirdPlatforms = new JSONArray();
                    if (entity.getThirdPlatform() != null && !entity.getThirdPlatform().isEmpty()) {
                        for (String platform : entity.getThirdPlatform()) {
                            thirdPlatforms.put(platform);
                        }
                    }
                    result.put("third_platform", thirdPlatforms);
                    JSONArray accountExpands = new JSONArray();
                    if (entity.getAccountExpands() != null && !entity.getAccountExpands().isEmpty()) {
                        for (EfunAccountExpandsEntity accountExpandsEntity : entity.getAccountExpands()) {
                            JSONObject accountExpand = new JSONObject();
                            accountExpand.put("platform", accountExpandsEntity.getPlatform());
                            accountExpand.put("name", accountExpandsEntity.getName());
                            accountExpands.put(accountExpand);
                        }
                    }
                    result.put("account_expands", accountExpands);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(TAG, e.getMessage());
                    String msg = Utils.assembleErrorMsg(method, 152L, e.getMessage());
                    FastMixSDK.getInstance().onResult(152, msg);
                    // Returning here keeps a partly built result from also being sent as a 151
                    // success after the 152 error.
                    return;
                }
                Log.i(TAG, "bind status Success: " + result);
                String msg = Utils.assembleMsg(method, result.toString());
                FastMixSDK.getInstance().onResult(151, msg);
            } else {
                // 获取失败，entity.getMsg() 描述失败原因
                Log.i(TAG, "bind status Failed: " + entity.getMsg());
                // Any code other than 1 is a failure, and the SDK message is passed through as the
                // error text.
                String msg = Utils.assembleErrorMsg(method, 152L, entity.getMsg());
                FastMixSDK.getInstance().onResult(152, msg);
            }
        };
    }

    /**
     * Accepts the call and does nothing. No result is reported.
     */
    public void notifyNative(JSONObject params) {
    }

    /**
     * 返回已登录用户的渠道信息（loginDomain、gameCode、userId、sign、timestamp），需先登录
     */
    public void getThirdSDKInfo(JSONObject params) {
        try {
            // Checks "channel_uid", "channel_sign" and "channel_timestamp" in that order. Only the
            // first missing one is reported, each as 152. Runs on the caller's thread.
            String userId = FastMixSDK.getInstance().getChannelCache("channel_uid");
            if (userId == null || userId.isEmpty()) {
                Log.w(TAG, "Missing userId. Please login first");
                String msg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, "Missing userId. Please login first");
                FastMixSDK.getInstance().onResult(152, msg);
                return;
            }

            String sign = FastMixSDK.getInstance().getChannelCache("channel_sign");
            if (sign == null || sign.isEmpty()) {
                Log.w(TAG, "Missing sign. Please login first");
                String msg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, "Missing sign. Please login first");
                FastMixSDK.getInstance().onResult(152, msg);
                return;
            }

            String timestamp = FastMixSDK.getInstance().getChannelCache("channel_timestamp");
            if (timestamp == null || timestamp.isEmpty()) {
                Log.w(TAG, "Missing timestamp. Please login first");
                String msg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, "Missing timestamp. Please login first");
                FastMixSDK.getInstance().onResult(152, msg);
                return;
            }

            // getString throws if "game_code" or "login_domain" is absent from the SDK params,
            // which ends in the catch with 152.
            String gameCode = FastMixSDK.getInstance().getSDKParams().getString("game_code");
            String loginDomain = FastMixSDK.getInstance().getSDKParams().getString("login_domain");

            JSONObject resParams = new JSONObject();
            resParams.put("loginDomain", loginDomain);
            resParams.put("gameCode", gameCode);
            resParams.put("userId", userId);
            resParams.put("sign", sign);
            resParams.put("timestamp", timestamp);

            String msg = Utils.assembleMsg("getThirdSDKInfo", resParams.toString());
            FastMixSDK.getInstance().onResult(151, msg);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(TAG, e.getMessage());
            String msg = Utils.assembleErrorMsg("getThirdSDKInfo", 152L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, msg);
        }
    }

    /**
     * 跳转至 google play 并打开自己的 APP 页面
     */
    public void jumpToGoogleStore(JSONObject params) {
        Logger.i(TAG, "jumpToGoogleStore\n" + params.toString());
        FastMixSDK.getInstance().runOnMainThread(() -> {
            // Both reply messages are built before the try, so the error reply always has an empty
            // description rather than the exception text.
            String successMsg = Utils.assembleMsg("jumpToGoogleStore", "");
            String errMsg = Utils.assembleErrorMsg("jumpToGoogleStore", 152L, "");
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK lets startActivity work even when the SDK context is not an Activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + FastMixSDK.getInstance().getContext().getPackageName());
                i.setData(uri);
                FastMixSDK.getInstance().getContext().startActivity(i);
                // Success only means startActivity returned. If no app can handle the URL, it
                // throws, and the catch sends 152 instead.
                FastMixSDK.getInstance().onResult(151, successMsg); // Success
            } catch (Exception e) {
                Log.w(TAG, "jumpToGoogleStore Exception: " + e.getMessage());
                e.printStackTrace();
                FastMixSDK.getInstance().onResult(152, errMsg); // Failed
            }
        });
    }

    public void saveMediaToGallery(JSONObject params) {
        Logger.d("FastMixSDK_Ext", "saveMediaToGallery\n" + params.toString());
        // Each call creates its own single-thread executor, shut down once the save is handed to
        // it. The result is reported from that worker thread, not the main thread. A missing
        // "filePath" is passed on as "".
        try {
            String media = params.optString("filePath");
            // Save thread
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                Log.d("FastMixSDK_Ext", "saveMediaToGallery Start Process-----");
                // A null Uri from GallerySaver is the only failure signal checked. On success, the
                // Uri string is the result payload.
                Uri saveResult = GallerySaver.INSTANCE.saveMedia(media, null);
                if (saveResult == null) {
                    Log.i("FastMixSDK_Ext", "Save to Gallery Failed!");
                    String errMsg = Utils.assembleErrorMsg("saveMediaToGallery", 152L, "Save to Gallery Failed!");
                    FastMixSDK.getInstance().onResult(152, errMsg);
                    return;
                }
                Log.i("FastMixSDK_Ext", "Success: " + saveResult.toString());
                String successMsg = Utils.assembleMsg("saveMediaToGallery", saveResult.toString());
                FastMixSDK.getInstance().onResult(151, successMsg);
            });
            // shutdown does not cancel the queued save. The worker thread ends after that one task
            // finishes.
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FastMixSDK_Ext", e.getMessage());
            String msg = Utils.assembleErrorMsg("saveMediaToGallery", 152L, e.getMessage());
            FastMixSDK.getInstance().onResult(152, msg);
        }
    }

    public void getSystemLanguage(JSONObject params) {
        FastMixSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reports the device's default locale as a BCP 47 tag such as "en-US", not the
                // language chosen through setSDKLanguage.
                String language = Locale.getDefault().toLanguageTag();
                String msg = Utils.assembleMsg("getSystemLanguage", language);
                FastMixSDK.getInstance().onResult(151, msg);
            }
        });
    }


    public void openActivityPur(JSONObject params) {
        Logger.d(TAG, "openActivityPur: " + params);
        FastMixSDK.getInstance().runOnMainThread(() -> {
            // "point_area" defaults to "normal" when absent. The only reply is the 151 "close"
            // sent from onFinish when the page is closed.
            String activityType = params.optString("point_area", "normal");
            EfunActivityPurEntity efunActivityPurEntity = new EfunActivityPurEntity(activityType, new EfunActivityPurCallback() {
                @Override
                public void onFinish() {
                    Log.i("", "储值礼包，关闭页面");
                    String msg = Utils.assembleMsg("openActivityPur", "close");
                    FastMixSDK.getInstance().onResult(151, msg);
                }
            });
            EfunSDK.getInstance().efunOpenActivityPur(FastMixSDK.getInstance().getContext(), efunActivityPurEntity);
        });
    }

    /**
     * Runs on the caller's thread and replies with 111 and the JSON fields, or 112 with a plain
     * string, instead of the 151/152 assembled messages. It does not update the cached channelUid.
     */
    public void changeAccount(JSONObject params) {
        Logger.d(TAG, "changeAccount: " + params);
        EfunSDK.getInstance().efunChangeAccount(FastMixSDK.getInstance().getContext(), new EfunChangeAccountEntity(new OnChangeAccountCallback() {
            @Override
            public void onSuccess(ChangeAccountResultEntity loginResultEntity) {
                // A null entity in onSuccess is still reported as a failure with 112.
                if (loginResultEntity == null) {
                    FastMixSDK.getInstance().onResult(112, "loginResultEntity is null");
                } else {
                    Logger.i(TAG, "code: ${loginResultEntity.code}, status: ${loginResultEntity.status}, message: ${loginResultEntity.message}");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("session_token", loginResultEntity.getSessionToken());
                        jsonObject.put("thirdPlateId", loginResultEntity.getThirdPlateId());
                        jsonObject.put("loginType", loginResultEntity.getLoginType());
                        FastMixSDK.getInstance().onResult(111, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FastMixSDK.getInstance().onResult(112, "Login exception");
                    }
                }
            }

            @Override
            public void onBackPressed() {
                // Backing out of the account switch is reported as a cancel with 112.
                FastMixSDK.getInstance().onResult(112, "Login Cancel");
            }
        }));
    }

    public void setSDKLanguage(JSONObject params) {
        Log.i(TAG, "setSDKLanguage: " + params);
        FastMixSDK.getInstance().runOnMainThread(() -> {
            String language = params.optString("language");
            // Maps "CN", "EN", "TH", "JP", "ID" and "TW" to SDK languages; for example, "JP"
            // selects ja_JP. Any other value, including a missing "language" read as "", falls
            // back to en_US.
            switch (language) {
                case "CN":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.zh_CH);
                    break;
                case "EN":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.en_US);
                    break;
                case "TH":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.th_TH);
                    break;
                case "JP":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.ja_JP);
                    break;
                case "ID":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.en_ID);
                    break;
                case "TW":
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.zh_TW);
                    break;
                default:
                    EfunSDK.getInstance().efunSetLanguage(FastMixSDK.getInstance().getContext(), EfunLanguageEnum.en_US);
                    break;
            }
            Log.i(TAG, "EFunSDK Language set success: " + language);
            // Success is reported unconditionally, including when an unknown code fell back to
            // en_US.
            String msg = Utils.assembleMsg("setSDKLanguage", "success");
            FastMixSDK.getInstance().onResult(151, msg);
        });
    }

}
