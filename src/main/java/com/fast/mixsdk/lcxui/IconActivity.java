/*
 * Asks the channel init endpoint which launcher icon variant to show, then either switches which
 * of five entry components is enabled and opens that one, or falls through to the FastUnityContext
 * screen. onCreate sends the request. A string reply goes to switchIcon, while request errors and
 * exceptions go straight to startFastContext. switchIcon enables exactly one component, records
 * the chosen index in SharedPrefUtils under "iconIndex" so the same answer is not applied twice,
 * and hands off to startIconActivity. Every path ends by starting another activity and calling
 * finish, so this activity never stays on screen.
 */
package com.fast.mixsdk.lcxui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.request.Callback;
import com.fast.mixsdk.request.HttpRequestMethod;
import com.fast.mixsdk.request.RequestUtilsKt;
import com.fast.mixsdk.utils.Logger;
import com.fast.mixsdk.utils.ResourceUtil;
import com.fast.mixsdk.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IconActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is looked up by name through ResourceUtil rather than by a generated
        // constant, so a layout named "activity_icon" must exist among the host app's resources.
        setContentView(ResourceUtil.getLayoutId(this, "activity_icon"));
        try {
            String fastCenterDomain = FastMixSDK.getInstance().getSDKParams().getString("Fast_Center_Domain");
            String channelID = FastMixSDK.getInstance().getChannelID();
            // The channel ID is appended directly after "/api/p" with no separator. With domain D
            // and channel 7 the URL becomes D/api/p7/init_channel.
            String url = fastCenterDomain + "/api/p" + channelID + "/init_channel";
            Logger.w("123", "url=" + url);
            // Only the String overload of onSuccess does any work. The JSONObject overload is left
            // empty, so the reply is parsed as text in switchIcon.
            RequestUtilsKt.request(url, HttpRequestMethod.GET, null, null, new Callback() {
                @Override
                public void onSuccess(String response) {
                    Logger.w("123", "onSuccess=" + response);
                    switchIcon(response);
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                }

                @Override
                public void onError(String errorMessage) {
                    Log.w("123", "onError=" + errorMessage);
                    // A failed request still moves on to FastUnityContext, so startup does not
                    // wait on a working server.
                    startFastContext();
                }
            }, null, true);
        } catch (Exception e) {
            // Any exception while reading the SDK params or starting the request takes the same
            // fallback as a request error.
            e.printStackTrace();
            startFastContext();
        }
    }

    /**
     * 切换icon
     */
    private void switchIcon(String response) {
        // The reply must carry status 1 and a numeric data.iconIndex from 0 to 4 that differs from
        // the stored one. Every other case ends in startFastContext without touching any component
        // state: another status, a missing or empty index, a repeated index, an out-of-range
        // index, or unparsable JSON or number.
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                // A missing "data" object is treated like an empty iconIndex, so it falls back
                // instead of throwing on null.
                String iconIndexStr = data == null ? "" : data.optString("iconIndex");
                if (iconIndexStr.isEmpty()) {
                    startFastContext();
                    return;
                }
                // iconIndex arrives as a string. A non-numeric value such as "a" throws
                // NumberFormatException, which the catch at the end turns into the fallback.
                int iconIndex = Integer.parseInt(iconIndexStr);
                int iconIndexTemp = SharedPrefUtils.getInstance().getInt("iconIndex");
                // Example: a stored 2 and a received 2 skip the switch and open FastUnityContext.
                // A stored 1 and a received 2 go on to switch. A stored -1 never counts as a
                // match.
                if (iconIndexTemp != -1 && iconIndexTemp == iconIndex) {
                    Logger.w("123", "不需要切换icon");
                    startFastContext();
                    return;
                }
                Logger.w("123", "需要切换icon，切换为" + iconIndex);
                ComponentName iconActivityDefault = new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivityDefault");
                ComponentName iconActivity1 = new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity1");
                ComponentName iconActivity2 = new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity2");
                ComponentName iconActivity3 = new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity3");
                ComponentName iconActivity4 = new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity4");
                // Each case enables one component and disables the other four, so exactly one of
                // the five is enabled afterwards. DONT_KILL_APP asks the system not to stop the
                // running process while the states change. Example: index 2 leaves only
                // IconActivity2 enabled.
                switch (iconIndex) {
                    case 0:
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivityDefault, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity3, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity4, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        break;
                    case 1:
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivityDefault, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity1, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity3, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity4, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        break;
                    case 2:
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivityDefault, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity2, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity3, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity4, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        break;
                    case 3:
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivityDefault, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity3, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity4, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        break;
                    case 4:
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivityDefault, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity1, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity2, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity3, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        IconActivity.this.getPackageManager().setComponentEnabledSetting(iconActivity4, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        break;
                    // An index outside 0 to 4 is not stored, so the same out-of-range answer leads
                    // to the fallback again on every launch.
                    default:
                        startFastContext();
                        return;
                }
                // The index is saved only after the component states have been changed. The next
                // launch that gets the same answer therefore takes the no-switch path.
                SharedPrefUtils.getInstance().put("iconIndex", iconIndex, true);
                startIconActivity(iconIndex);
            } else {
                startFastContext();
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            startFastContext();
        }
    }

    /**
     * 启动对应的IconActivity
     */
    private void startIconActivity(int iconIndex) {
        // Maps the index to the same component names that switchIcon enables, so the activity
        // launched is the one just made active.
        Intent intent = new Intent();
        switch (iconIndex) {
            case 0:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivityDefault"));
                break;
            case 1:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity1"));
                break;
            case 2:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity2"));
                break;
            case 3:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity3"));
                break;
            case 4:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fast.mixsdk.lcxui.IconActivity4"));
                break;
            default:
                intent.setComponent(new ComponentName(IconActivity.this, "com.fastsdk.bridge.FastUnityContext"));
                break;
        }
        // The new-task and multiple-task flags start the chosen component in a task separate from
        // the one this activity runs in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
        // Finishing here keeps back navigation from returning to this routing screen.
        finish();
    }

    /**
     * 启动FastContext
     */
    private void startFastContext() {
        // Launches FastUnityContext in the current task without extra flags, then finishes so this
        // screen is removed from the back stack.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(IconActivity.this, "com.fastsdk.bridge.FastUnityContext"));
        startActivity(intent);
        finish();
    }

}
