/*
 * Runs EFunExtImpl, FiveXExtImpl, KuniuExtImpl and MiaoyueExtImpl through the same base as
 * LcxExtTest, one extension per test. Each test first clears the extension's static instance field
 * by reflection and then starts, so a singleton kept from an earlier test and its old activity are
 * not reused. loginAs pushes a 111 result carrying channel fields, as though a channel login had
 * finished. image writes a small PNG, and clickDialog presses a button on the latest dialog. Tests
 * check replies, error messages, dialogs, started intents, preferences and the state held by the
 * SDK singletons.
 */
package com.fast.ext.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.efun.sdk.entrance.EfunSDK;
import com.efun.sdk.entrance.constant.EfunLanguageEnum;
import com.fivexgames.sdk.auth.GCAgeVerification;
import com.fivexgames.sdk.auth.GCAuth;
import com.fivexgames.track.GCTrack;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.SdkTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J15 to J17: the Efun, 5x, Kuniu and Miaoyue extensions, each named in the developer config in
 * turn and reached through FastMixSDK's extension call.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherChannelExtTest extends ExtTestBase {

    /**
     * The extension must declare a static field named instance, since set is called with a null
     * target. Otherwise reflection throws and the test fails. This must happen before start, so
     * that start's init builds a fresh object.
     */
    private void startFresh(Class<?> extension) throws Exception {
        Field instance = extension.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        start(extension);
    }

    private File image() throws Exception {
        // The file name shot.png is what later appears at the end of the shared content URI.
        File image = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    private void loginAs(String fields) {
        // Sends 111 with the given fields through onResult, lets the looper run its handlers, then
        // drops the results this produced.
        FastMixSDK.getInstance().onResult(111, fields);
        SdkTestSupport.idle();
        results.clear();
    }

    private void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // idle after the click lets the dialog's callbacks post their replies.
        SdkTestSupport.idle();
    }

    @Test
    public void efunTrackingKeepsPlainValuesOnly() throws Exception {
        startFresh(EFunExtImpl.class);
        loginAs("{\"channel_uid\":\"u1\"}");
        // extra_data mixes types: an int, a double, an array, a number beyond int range, a string
        // and a boolean.
        call("trackEvent", "{\"event_name\":\"lv\",\"extra_data\":{\"a\":1,\"b\":2.5,\"c\":[1],\"d\":3000000000,\"e\":\"s\",\"f\":true}}");
        List<com.efun.sdk.entrance.entity.EfunTrackingEventEntity> events = EfunSDK.getInstance().getTrackedEvents();
        com.efun.sdk.entrance.entity.EfunTrackingEventEntity event = events.get(events.size() - 1);
        assertEquals("u1", event.getUserId());
        Bundle extra = event.getExtraData();
        assertEquals(1, extra.getInt("a"));
        assertEquals(2.5, extra.getDouble("b"), 0);
        assertEquals("s", extra.getString("e"));
        assertTrue(extra.getBoolean("f"));
        // Only the plain values are carried into the Bundle. The array c and the too large number
        // d are both dropped.
        assertFalse(extra.containsKey("c") || extra.containsKey("d"));
        call("roleLogout", "{}");
        // roleLogout brings the platform down.
        assertFalse(EfunSDK.getInstance().isPlatformUp());
    }

    @Test
    public void efunShareAndPages() throws Exception {
        startFresh(EFunExtImpl.class);
        call("getShareTypes", "{}");
        assertTrue(reply("getShareTypes").contains("DISCORD"));
        // contentType 1 is refused for this channel. The clear that follows lets the next error
        // lookup see the facebook refusal instead.
        call("share", "{\"contentType\":1}");
        assertTrue(error("share").getString("msg").contains("not supported by the current channel"));
        results.clear();
        String image = image().getPath();
        call("share", "{\"contentType\":0,\"imageData\":\"" + image + "\",\"shareType\":\"facebook\"}");
        assertEquals("'ShareType: facebook' is not supported", error("share").getString("msg"));
        call("share", "{\"contentType\":0,\"imageData\":\"" + image + "\",\"shareType\":\"LINE\"}");
        assertEquals("success", reply("share"));

        call("openWebPage", "{\"role_id\":\"r1\"}");
        SdkTestSupport.idle();
        // openWebPage and openActivityPur each show a dialog, and pressing its positive button
        // sends the reply "close".
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("close", reply("openWebPage"));
        call("openActivityPur", "{}");
        SdkTestSupport.idle();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals("close", reply("openActivityPur"));
        call("jumpToGoogleStore", "{}");
        reply("jumpToGoogleStore");
        // The store intent's data ends with id= followed by the game's own package name.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("id=" + game.getPackageName()));
    }

    @Test
    public void efunBindingNeedsLoginAndKeepsStatePerRole() throws Exception {
        startFresh(EFunExtImpl.class);
        call("queryAccountBindStatus", "{}");
        // Asking for the bind status before any login is refused.
        assertEquals("Please login first", error("queryAccountBindStatus").getString("msg"));
        loginAs("{\"channel_uid\":\"u1\"}");
        call("bind", "{\"bind_type\":7}");
        // bind_type 7 is rejected, and 2 binds a phone for the r1 and s1 role.
        assertEquals("Invalid bind type", error("bind").getString("msg"));
        call("bind", "{\"role_id\":\"r1\",\"server_code\":\"s1\",\"bind_type\":2}");
        assertTrue(new JSONObject(reply("bind")).getBoolean("is_bind_phone"));
        call("queryAccountBindStatus", "{\"role_id\":\"r1\",\"server_code\":\"s1\"}");
        JSONObject state = new JSONObject(reply("queryAccountBindStatus"));
        assertTrue(state.getBoolean("is_bind_phone"));
        assertFalse(state.getBoolean("is_bind_account"));
        // The bind state is kept per role. Results are cleared so that the lookup below returns
        // r2's reply and not r1's.
        results.clear();
        call("queryAccountBindStatus", "{\"role_id\":\"r2\",\"server_code\":\"s1\"}");
        assertFalse(new JSONObject(reply("queryAccountBindStatus")).getBoolean("is_bind_phone"));
    }

    @Test
    public void efunThirdSdkInfoNamesTheFirstMissingField() throws Exception {
        startFresh(EFunExtImpl.class);
        loginAs("{\"channel_uid\":\"u1\",\"channel_timestamp\":\"17\"}");
        call("getThirdSDKInfo", "{}");
        // The first login has no channel_sign, so the error names sign as the first missing field.
        assertEquals("Missing sign. Please login first", error("getThirdSDKInfo").getString("msg"));
        loginAs("{\"channel_sign\":\"sig\"}");
        FastMixSDK.getInstance().getSDKParams().put("game_code", "g15");
        results.clear();
        call("getThirdSDKInfo", "{}");
        // With the sign and game_code present, the next missing field named is login_domain.
        assertTrue(error("getThirdSDKInfo").getString("msg").contains("login_domain"));
        FastMixSDK.getInstance().getSDKParams().put("login_domain", "https://login.example");
        // A reply lookup searches code 151 only, so the earlier 152 errors for this method do not
        // get in the way.
        call("getThirdSDKInfo", "{}");
        JSONObject info = new JSONObject(reply("getThirdSDKInfo"));
        assertEquals("g15", info.getString("gameCode"));
        assertEquals("sig", info.getString("sign"));
    }

    @Test
    public void efunChangeAccountAndLanguage() throws Exception {
        startFresh(EFunExtImpl.class);
        call("changeAccount", "{}");
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // Pressing the positive button ends in a new 111 login with loginType efun, and the
        // negative button ends in 112 "Login Cancel". await returns the message text.
        assertEquals("efun", new JSONObject(results.await(111)).getString("loginType"));
        call("changeAccount", "{}");
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("Login Cancel", results.await(112));
        call("setSDKLanguage", "{\"language\":\"JP\"}");
        reply("setSDKLanguage");
        assertEquals(EfunLanguageEnum.ja_JP, EfunSDK.getInstance().getLanguage());
        call("setSDKLanguage", "{\"language\":\"KR\"}");
        // idle is used instead of reply, because reply would return the earlier JP reply. KR is
        // not mapped and falls back to en_US.
        SdkTestSupport.idle();
        assertEquals(EfunLanguageEnum.en_US, EfunSDK.getInstance().getLanguage());
        call("getSystemLanguage", "{}");
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), reply("getSystemLanguage"));
    }

    @Test
    public void fivexBindingThroughThePlatformPage() throws Exception {
        startFresh(FiveXExtImpl.class);
        // GCAuth is a singleton, so bindings left from earlier tests are cleared first.
        GCAuth.INSTANCE.getBoundPlatforms().clear();
        call("bindGoogle", "{}");
        SdkTestSupport.idle();
        // bindGoogle starts an activity for result with request code 9001. Sending that code back
        // through FastMixSDK's onActivityResult completes the bind with status 1.
        assertEquals(9001, shadowOf(game).getNextStartedActivityForResult().requestCode);
        FastMixSDK.getInstance().onActivityResult(9001, Activity.RESULT_OK, null);
        assertEquals(1, new JSONObject(reply("bindGoogle")).getInt("status"));
        call("checkBind", "{}");
        JSONObject bound = new JSONObject(reply("checkBind"));
        assertEquals(1, bound.getInt("isBindGoogle"));
        assertEquals(0, bound.getInt("isBindLine"));
        call("unbindLine", "{}");
        // Unbinding line, which was never bound, replies with status 0.
        assertEquals(0, new JSONObject(reply("unbindLine")).getInt("status"));
    }

    @Test
    public void fivexAgeTrackingTokenWebViewAndFirebase() throws Exception {
        startFresh(FiveXExtImpl.class);
        GCAgeVerification.INSTANCE.setAgeType(0);
        call("needAgeType", "{}");
        // An age type of 0 means an age type is still needed.
        assertEquals(1, new JSONObject(reply("needAgeType")).getInt("need"));
        call("updateAgeType", "{\"ageType\":\"x\"}");
        call("updateAgeType", "{\"ageType\":9}");
        // 9 is outside 1 to 3 and is refused, and 2 is then stored on GCAgeVerification.
        assertEquals("age type must be 1 to 3", error("updateAgeType").getString("msg"));
        call("updateAgeType", "{\"ageType\":2}");
        reply("updateAgeType");
        assertEquals(2, GCAgeVerification.INSTANCE.getAgeType());

        call("logEvent", "{\"distinctId\":\"d1\",\"eventType\":\"login\",\"key\":\"k\",\"value\":\"v\"}");
        // GCTrack logs the distinct id, the event type and the key and value as a map.
        assertEquals("d1 login {k=v}", GCTrack.INSTANCE.getLogs().get(GCTrack.INSTANCE.getLogs().size() - 1));

        call("getAccessToken", "{}");
        assertFalse(new JSONObject(reply("getAccessToken")).getString("accessToken").isEmpty());
        results.clear();
        loginAs("{\"accessToken\":\"cached-token\"}");
        // While GCAuth is offline, getAccessToken answers with the token from the last login
        // fields. Going online again restores the state for the rest of the test.
        GCAuth.INSTANCE.setOnline(false);
        call("getAccessToken", "{}");
        GCAuth.INSTANCE.setOnline(true);
        assertEquals("cached-token", new JSONObject(reply("getAccessToken")).getString("accessToken"));

        call("showWebView", "{\"url\":\"ftp://x\"}");
        // An ftp URL is refused, while an https URL is accepted.
        error("showWebView");
        call("showWebView", "{\"url\":\"https://game.example/news\"}");
        reply("showWebView");
        call("firebasetoken", "{}");
        // The firebase token reply holds 32 characters.
        assertEquals(32, new JSONObject(reply("firebasetoken")).getString("tgs_fmtoken").length());
    }

    @Test
    public void fivexShareNeedsTwitterAndSharesThroughImageProvider() throws Exception {
        startFresh(FiveXExtImpl.class);
        call("getShareTypes", "{}");
        assertTrue(reply("getShareTypes").contains("TWITTER"));
        String image = image().getPath();
        call("share", "{\"imageData\":\"" + image + "\"}");
        // Sharing fails with this message while the package checked for is not installed.
        assertEquals("必要なアプリがインストールされていません", error("share").getString("msg"));
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        // Installing a PackageInfo with that package name into the shadow package manager is
        // enough to pass the check.
        shadowOf(game.getPackageManager()).installPackage(twitter);
        call("share", "{\"imageData\":\"" + image + "\"}");
        reply("share");
        Intent sent = shadowOf(game).getNextStartedActivity();
        // The shared stream is the image exposed through the package's imagefileprovider authority
        // under images, with the file's own name.
        assertEquals("content://" + game.getPackageName() + ".imagefileprovider/images/shot.png",
                sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void fivexPermissionRefusalIsRemembered() throws Exception {
        startFresh(FiveXExtImpl.class);
        // Clears the activity preferences where the refusal is stored, so a flag from an earlier
        // test cannot skip the request.
        game.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        String request = "{\"permissionList\":[\"android.permission.CAMERA\"],\"title\":\"T\",\"message\":\"M\",\"accept\":\"OK\",\"refuse\":\"No\"}";
        call("requestPermission", request);
        SdkTestSupport.idle();
        // The first request goes to the system with request code 0.
        assertEquals(0, shadowOf(game).getLastRequestedPermission().requestCode);
        shadowOf(game.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        FastMixSDK.getInstance().onRequestPermissionsResult(0, new String[]{"android.permission.CAMERA"}, new int[]{PackageManager.PERMISSION_DENIED});
        SdkTestSupport.idle();
        // After a denial while a rationale should be shown, the extension shows a dialog. Refusing
        // it stores allow as false.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(game.getPreferences(Context.MODE_PRIVATE).getBoolean("allow", true));
        Object asked = shadowOf(game).getLastRequestedPermission();
        call("requestPermission", request);
        SdkTestSupport.idle();
        // The last requested permission is still the same object, so the second call did not ask
        // the system again.
        assertTrue(asked == shadowOf(game).getLastRequestedPermission());
    }

    private int reviews() {
        // Counts every 151 result, which here are only the review prompts since results are
        // cleared before each call.
        return (int) results.codes.stream().filter(code -> code == 151).count();
    }

    @Test
    public void fivexReviewThrottle() throws Exception {
        startFresh(FiveXExtImpl.class);
        // The rating URLs point at the local server, and fastUid f1 is the key the server keeps
        // the count under.
        loginAs("{\"fastUid\":\"f1\",\"fastToken\":\"t1\",\"getStoreRatingUrl\":\"" + server.url()
                + "/rating/get\",\"setStoreRatingUrl\":\"" + server.url() + "/rating/set\"}");
        android.content.SharedPreferences prefs = game.getSharedPreferences("fivex", Context.MODE_PRIVATE);
        prefs.edit().clear().commit();
        // Nothing stored: the server's count (0) is fetched, the prompt shows, the count is set.
        call("review", "{}");
        SdkTestSupport.until(() -> server.ratings.containsKey("f1"));
        // The first review raises the count to 1, both on the server and in the stored number.
        assertEquals(1, server.ratings.get("f1")[0]);
        assertEquals(1, prefs.getInt("number", -1));
        long day = 24L * 3600 * 1000;
        // Each row gives the stored count, the days since the last prompt, and the number of
        // prompts expected. For example, {1, 14, 1} sets time to now minus 14 times 86,400,000 ms
        // and expects one prompt, while the same count after 12 days expects none. Count 2 after
        // 300 days gives none, and count 3 after 366 days gives one.
        long[][] cases = {{1, 12, 0}, {1, 14, 1}, {2, 300, 0}, {3, 366, 1}};
        for (long[] c : cases) {
            prefs.edit().putInt("number", (int) c[0]).putLong("time", System.currentTimeMillis() - c[1] * day).commit();
            results.clear();
            call("review", "{}");
            SdkTestSupport.idle();
            assertEquals("count " + c[0] + " after " + c[1] + " days", c[2], reviews());
        }
    }

    @Test
    public void kuniuStoreTypeComesFromTheCache() throws Exception {
        startFresh(KuniuExtImpl.class);
        call("getThirdSDKInfo", "{}");
        // Before any login carries kuniu_channel_Id there is no store type, so the call ends in an
        // error.
        error("getThirdSDKInfo");
        loginAs("{\"kuniu_channel_Id\":\"kn7\"}");
        call("getThirdSDKInfo", "{}");
        // The store type is the kuniu_channel_Id value taken from the login fields.
        assertEquals("kn7", new JSONObject(reply("getThirdSDKInfo")).getString("storeType"));
    }

    @Test
    public void miaoyueQqGroupCancellationAndChannel() throws Exception {
        startFresh(MiaoyueExtImpl.class);
        FastMixSDK.getInstance().notifyNative(1201, "{\"server_list\":[{\"q_key\":\"m1\"}]}");
        call("joinQQGroup", "{}");
        // The 1201 notice is sent first, so the group key is already known and joinQQGroup
        // succeeds on its first call.
        assertTrue(new JSONObject(reply("joinQQGroup")).getBoolean("result"));
        call("showAccountCancellation", "{}");
        SdkTestSupport.idle();
        assertEquals("Account cancellation", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        call("getThirdSDKInfo", "{}");
        // The store type 3011 is returned without any login fields.
        assertEquals("3011", new JSONObject(reply("getThirdSDKInfo")).getString("storeType"));
    }
}
