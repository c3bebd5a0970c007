/*
 * Drives LcxExtImpl through callExtension as a game would and checks its replies, error messages,
 * the dialogs it shows, the activities it starts, and what FCSDK records as events and
 * notifications. Because find returns the oldest match, a test that queries the same method twice
 * clears results in between whenever the earlier reply would otherwise be returned. Some tests
 * change SDK params partway through and expect the next call to follow the new value.
 */
package com.fast.ext.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;

import com.bellefen.fcsdk.sdk.FCSDK;
import com.bellefen.fcsdk.sdk.FCSDKDayType;
import com.bellefen.fcsdk.sdk.FCSDKErrorCode;
import com.bellefen.fcsdk.sdk.FCSDKWeekNotificationTrigger;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.mixsdk.model.pay.FastPayParams;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J13 and J14: the Lcx extension, reached through FastMixSDK's extension call as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class LcxExtTest extends ExtTestBase {

    @Before
    public void setUp() {
        start(LcxExtImpl.class);
        // These params are set after start has already signed in, so they only affect what the
        // extension reads on later calls. They point getDynamicCode and translate at the local
        // server.
        FastMixSDK.getInstance().getSDKParams().put("dynamicCodeDomain", server.url());
        FastMixSDK.getInstance().getSDKParams().put("translateUrl", server.url() + "/translate");
    }

    @Test
    public void gameReachesPublicMethodsByName() throws Exception {
        // Empty arguments are accepted here, while "not json" is refused, so an empty string is
        // treated differently from malformed JSON.
        call("getThirdSDKInfo", "");
        assertEquals("google", new JSONObject(reply("getThirdSDKInfo")).getString("storeType"));
        assertFalse(FastMixSDK.getInstance().callExtension("noSuchMethod", "{}"));
        assertFalse(FastMixSDK.getInstance().callExtension("getThirdSDKInfo", "not json"));
    }

    @Test
    public void qqGroupKeyComesWithNotice1201AndShowsAnnouncement() throws Exception {
        call("joinQQGroup", "{}");
        // Before any 1201 notice arrives there is no group key, so the reply carries result false.
        // Clearing it means the later reply lookup cannot return this one.
        assertFalse(new JSONObject(reply("joinQQGroup")).getBoolean("result"));
        results.clear();
        // The key is read from the first entry of server_list. idle runs the main looper so the
        // announcement dialog has time to show.
        FastMixSDK.getInstance().notifyNative(1201, "{\"server_list\":[{\"q_key\":\"k42\"}]}");
        SdkTestSupport.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call("joinQQGroup", "{\"needBack\":false}");
        assertTrue(new JSONObject(reply("joinQQGroup")).getBoolean("result"));
        // The started intent's data ends with the key, here k42, which shows the key reached the
        // intent.
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().endsWith("k42"));
    }

    @Test
    public void accountAndStoreQueries() throws Exception {
        call("getCountryCode", "{}");
        assertEquals(java.util.Locale.getDefault().getCountry(), new JSONObject(reply("getCountryCode")).getString("countryCode"));
        // The currency code reaches the channel cache asynchronously after sign-in, so the test
        // polls for it before asking.
        SdkTestSupport.until(() -> FastMixSDK.getInstance().getChannelCache("currencyCode") != null);
        call("getCurrencyCode", "{}");
        assertEquals("USD", new JSONObject(reply("getCurrencyCode")).getString("currencyCode"));

        call("getDynamicCode", "{}");
        JSONObject code = new JSONObject(reply("getDynamicCode"));
        // 65002011 is the product id that the later DMP test relies on when it skips splash
        // events.
        assertEquals("65002011", code.getString("productId"));
        assertEquals(6, code.getString("code").length());

        call("bindAccount", "{}");
        // Without a type the call ends with a 152 error. Clearing results keeps the list to this
        // test's later replies.
        assertEquals("type is null", error("bindAccount").getString("msg"));
        results.clear();
        call("bindAccount", "{\"type\":\"google\"}");
        reply("bindAccount");
        call("getAccountBindInfo", "{}");
        JSONArray bindings = new JSONObject(reply("getAccountBindInfo")).getJSONArray("lcxAccountBindInfo");
        // After binding the google type, the first entry of the bind list is bound and the second
        // is not, so the test depends on the order of the entries.
        assertTrue(bindings.getJSONObject(0).getBoolean("bound"));
        assertFalse(bindings.getJSONObject(1).getBoolean("bound"));
    }

    @Test
    public void balancesHaveTheirOwnEmptyListRules() throws Exception {
        // An empty zoneId is refused by getBalance, yet a valid zone with no purchases gets the
        // reply "[]". getWalletBalance, by contrast, turns having nothing into an error.
        call("getBalance", "{\"zoneId\":\"\"}");
        assertEquals("The ZoneId is null", error("getBalance").getString("msg"));
        results.clear();
        call("getBalance", "{\"zoneId\":\"s1\"}");
        assertEquals("[]", reply("getBalance"));
        call("getWalletBalance", "{}");
        assertEquals("获取钱包余额失败", error("getWalletBalance").getString("msg"));

        FCSDK.setPurchaseError(null);
        FastMixSDK.getInstance().pay(new FastPayParams("{\"productId\":\"com.fennemex.gem60\",\"orderID\":\"o1\",\"serverId\":\"s1\"}"));
        results.await(121);
        // This clear is required: without it, the next reply lookups would return the earlier "[]"
        // and the earlier wallet error instead of the new results.
        results.clear();
        call("getWalletBalance", "{}");
        // One purchase of gem60 yields one balance entry with an amount of 0.99, compared within
        // 0.001.
        assertEquals(0.99, new JSONArray(reply("getWalletBalance")).getJSONObject(0).getDouble("amount"), 0.001);
        call("getBalance", "{\"zoneId\":\"s1\"}");
        assertEquals(1, new JSONArray(reply("getBalance")).length());
    }

    @Test
    public void incompletePurchasesAreListedAndRetried() throws Exception {
        // A pending purchase error makes pay end with 122 instead of 121, and the order is kept as
        // incomplete.
        FCSDK.setPurchaseError(FCSDKErrorCode.PURCHASE_PENDING);
        FastMixSDK.getInstance().pay(new FastPayParams("{\"productId\":\"com.fennemex.gem60\",\"orderID\":\"o7\",\"serverId\":\"s2\"}"));
        results.await(122);
        call("getIncompletePurchases", "{}");
        assertEquals("o7", new JSONObject(reply("getIncompletePurchases")).getJSONArray("transactions").getJSONObject(0).getString("orderId"));
        call("retryIncompletePurchases", "{}");
        // The first retry has no zoneId and returns a 152 error. The second retry's 151 reply is
        // found separately, because the two use different codes.
        assertEquals("ZoneId is null", error("retryIncompletePurchases").getString("msg"));
        call("retryIncompletePurchases", "{\"zoneId\":\"s2\"}");
        assertEquals("o7", new JSONObject(reply("retryIncompletePurchases")).getString("orderId"));
    }

    @Test
    public void screensOpenAndAchievementsAndCustomerServiceReach() throws Exception {
        // Each row pairs a method with the title of the AlertDialog it opens. idle lets the dialog
        // show before the latest one is read.
        for (String[] screen : new String[][]{{"showPrivacyAgreement", "Privacy agreement"}, {"showUserAgreement", "User agreement"},
                {"showCustomerService", "Customer service"}, {"showUserCenter", "User center"},
                {"showAccountCancellation", "Account cancellation"}, {"showAchievements", "Achievements"}}) {
            call(screen[0], "{}");
            SdkTestSupport.idle();
            assertEquals(screen[1], shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        }
        call("unlockAchievement", "{\"achieveID\":\"a1\"}");
        call("achievementIncrement", "{\"achieveID\":\"a2\",\"step\":3}");
        SdkTestSupport.idle();
        // The achievement calls are checked through the events FCSDK recorded, as the event name
        // followed by the id and, for an increment, the step.
        assertTrue(FCSDK.getReportedEvents().containsAll(List.of("achievement_unlock a1", "achievement_increment a2 3")));
        call("setCustomerServiceListener", "{}");
        assertEquals("0", reply("setCustomerServiceListener"));
    }

    @Test
    public void translateThroughTheConfiguredEndpoint() throws Exception {
        // The glossary key is the lowercase target, a colon and the text. The call below passes
        // the target as EN.
        server.glossary.put("en:你好 世界", "hello world");
        call("translate", "{\"text\":\"你好 世界\",\"source\":\"zh-CN\",\"target\":\"EN\"}");
        assertEquals("hello world", reply("translate"));
        call("translate", "{\"text\":\"\",\"target\":\"en\"}");
        // Empty text is refused before any request is made. Clearing results stops the next error
        // lookup from returning this message.
        assertEquals("required arguments is Empty, Please check", error("translate").getString("msg"));
        results.clear();
        call("translate", "{\"text\":\"unknown\",\"target\":\"en\"}");
        // Text with no glossary entry also ends in a 152 error.
        error("translate");
    }

    @Test
    public void dmpReportsCarryTypedBodyAndSession() throws Exception {
        // fail_reason and a_rst arrive as JSON held in strings, and state arrives as the string
        // "1".
        call("reportDMP", "{\"event_name\":\"client_role_login\",\"state\":\"1\",\"fail_reason\":\"{\\\"a\\\":1}\",\"level\":5,\"a_rst\":\"{\\\"ok\\\":1}\"}");
        SdkTestSupport.idle();
        // Each recorded event is the event name, a space, and the event JSON, so the JSON is cut
        // off after the name and its space.
        String report = FCSDK.getReportedEvents().get(FCSDK.getReportedEvents().size() - 1);
        assertTrue(report.startsWith("client_role_login "));
        JSONObject event = new JSONObject(report.substring("client_role_login ".length()));
        assertEquals(com.fast.mixsdk.utils.SharedPrefUtils.getInstance().getString("DMP_SESSION_ID"), event.getString("session_id"));
        JSONObject aTar = event.getJSONObject("body").getJSONObject("a_tar");
        assertEquals(100110, aTar.getInt("event_id"));
        // Inside body.a_tar, the string state becomes the integer 1, and the fail_reason string is
        // parsed into an object.
        assertEquals(1, aTar.getInt("state"));
        assertEquals(1, aTar.getJSONObject("fail_reason").getInt("a"));
        // The level is placed into role_info, which is itself stored as a JSON string and has to
        // be parsed again.
        assertEquals(5, new JSONObject(event.getString("role_info")).getInt("level"));

        // Product 65002011 does not report the splash events.
        int before = FCSDK.getReportedEvents().size();
        call("reportDMP", "{\"event_name\":\"client_splash_start\",\"splash_id\":1}");
        SdkTestSupport.idle();
        assertEquals(before, FCSDK.getReportedEvents().size());
        // With ProductId 1 in LCX_JSON, the same splash event is now reported, so the product id
        // is read from this param at call time.
        FastMixSDK.getInstance().getSDKParams().put("LCX_JSON", "{\"ProductId\":\"1\"}");
        call("reportDMP", "{\"event_name\":\"client_splash_start\",\"splash_id\":1}");
        SdkTestSupport.idle();
        assertEquals(before + 1, FCSDK.getReportedEvents().size());

        call("reportDMP230206", "{\"event_name\":\"event_gacha\",\"role_info\":{\"role_id\":\"r1\",\"level\":\"7\"}}");
        SdkTestSupport.idle();
        // role_info is normalised: level "7" becomes 7, and the missing zone_id and vip default to
        // 0, in the key order shown.
        assertEquals("event_gacha {\"role_id\":\"r1\",\"zone_id\":0,\"level\":7,\"vip\":0}",
                FCSDK.getReportedEvents().get(FCSDK.getReportedEvents().size() - 1));

        call("getDMPData", "{}");
        JSONObject data = new JSONObject(reply("getDMPData"));
        // lid is the FC user id kept by CommonCapabilities.
        assertEquals(com.bellefen.fcsdk.sdk.common.CommonCapabilities.getInstance().getFCUserId(), data.getString("lid"));
        assertEquals("Android", data.getString("os"));
    }

    @Test
    public void dmpV2KeepsATarAsObjectArrayOrText() throws Exception {
        // Each case pairs the a_tar text that is sent with what the report should contain: escaped
        // object text becomes an object, array text becomes an array, and any other text stays a
        // quoted string.
        String[][] cases = {{"{\\\"a\\\":1}", "{\"a\":1}"}, {"[1,2]", "[1,2]"}, {"plain", "\"plain\""}};
        for (String[] c : cases) {
            call("reportDMP_v2", "{\"event_name\":\"custom\",\"a_tar\":\"" + c[0] + "\"}");
            SdkTestSupport.idle();
            String report = FCSDK.getReportedEvents().get(FCSDK.getReportedEvents().size() - 1);
            assertTrue(report, report.contains("\"a_tar\":" + c[1]));
        }
        int before = FCSDK.getReportedEvents().size();
        call("reportDMP_v2", "{\"a_tar\":\"x\"}");
        SdkTestSupport.idle();
        // A call without event_name records nothing, as the unchanged event count shows.
        assertEquals(before, FCSDK.getReportedEvents().size());
    }

    @Test
    public void reportEventFollowsTheSchema() throws Exception {
        HashMap<String, String> schema = new HashMap<>();
        schema.put("name", Constants.string);
        schema.put("count", Constants.integer);
        JSONObject out = new JSONObject();
        // An event name that is unknown or blank adds nothing to out.
        LcxDMPKt.reportEvent(schema, new JSONObject("{\"event_name\":\"unknown_event\",\"name\":\"x\"}"), out);
        LcxDMPKt.reportEvent(schema, new JSONObject("{\"event_name\":\" \",\"name\":\"x\"}"), out);
        assertEquals(0, out.length());
        // For client_guide_start, event_id 5 is copied across, the name text that holds JSON
        // becomes an object, and count "n" is not a number and becomes 0.
        LcxDMPKt.reportEvent(schema, new JSONObject("{\"event_name\":\"client_guide_start\",\"event_id\":5,\"name\":\"{\\\"k\\\":2}\",\"count\":\"n\"}"), out);
        assertEquals(5, out.getInt("event_id"));
        assertEquals(2, out.getJSONObject("name").getInt("k"));
        assertEquals(0, out.getInt("count"));
        // A new out object keeps keys from the last call out of the assertions below.
        out = new JSONObject();
        // client_stage_enter takes the same fields but not event_id. Here a plain name stays text
        // and count 3 is kept.
        LcxDMPKt.reportEvent(schema, new JSONObject("{\"event_name\":\"client_stage_enter\",\"event_id\":5,\"name\":\"abc\",\"count\":3}"), out);
        assertFalse(out.has("event_id"));
        assertEquals("abc", out.getString("name"));
        assertEquals(3, out.getInt("count"));
    }

    @Test
    public void systemLanguageShareTypesAndShareChecks() throws Exception {
        call("getSystemLanguage", "{}");
        assertEquals(java.util.Locale.getDefault().toLanguageTag(), reply("getSystemLanguage"));
        call("getShareTypes", "{}");
        // The second share type in the list is twitter.
        assertEquals("twitter", new JSONObject(reply("getShareTypes")).getJSONArray("shareTypes").getString(1));

        // Each contentType, 0, 1 or 2, needs its own field: imageData, shareUrl or mediaPath.
        // Results are cleared each round so that error returns this round's message.
        String[][] refused = {{"0", "'imageData' is empty"}, {"1", "'shareUrl' is empty"}, {"2", "'mediaPath' is empty"}};
        for (String[] c : refused) {
            results.clear();
            call("share", "{\"contentType\":" + c[0] + ",\"shareType\":\"twitter\",\"sceneType\":0}");
            assertEquals(c[1], error("share").getString("msg"));
        }
        results.clear();
        call("share", "{\"contentType\":0,\"imageData\":\"/nope.png\",\"shareType\":\"twitter\",\"sceneType\":0}");
        // A path to a file that does not exist fails with a message that starts with the prefix
        // shown.
        assertTrue(error("share").getString("msg").startsWith("'imageData' does not exists"));
        call("share", "{\"contentType\":1,\"shareUrl\":\"https://game.example\",\"shareType\":\"twitter\",\"sceneType\":0}");
        assertEquals("shared to twitter", reply("share"));
    }

    @Test
    public void saveMediaToGalleryStoresTheImage() throws Exception {
        // Writes a real 4 by 4 PNG into the cache directory so that there is an existing file to
        // save.
        File image = new File(game.getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        call("saveMediaToGallery", "{\"filePath\":\"" + image.getPath() + "\"}");
        // A successful save replies with a MediaStore content URI, and a missing file gives the
        // failure message below.
        assertTrue(reply("saveMediaToGallery").startsWith("content://media/"));
        call("saveMediaToGallery", "{\"filePath\":\"/missing.png\"}");
        assertEquals("Save to Gallery Failed!", error("saveMediaToGallery").getString("msg"));
    }

    @Test
    public void localNotificationsByDayOrWeekAndRemoval() throws Exception {
        // n1 has an hour and a delay but no dayOfWeek, so it gets a trigger that is not weekly.
        call("addLocalNotification", "{\"id\":\"n1\",\"title\":\"t\",\"body\":\"b\",\"hour\":8,\"delay\":1}");
        call("addLocalNotification", "{\"id\":\"n2\",\"dayOfWeek\":3,\"repeat\":true}");
        call("addLocalNotification", "{\"id\":\"n3\",\"dayOfWeek\":9}");
        assertEquals(FCSDKDayType.WEDNESDAY, ((FCSDKWeekNotificationTrigger) FCSDK.getNotifications().get("n2").getTrigger()).getDayOfWeek());
        // dayOfWeek 3 maps to WEDNESDAY, and the out of range 9 falls back to MONDAY.
        assertEquals(FCSDKDayType.MONDAY, ((FCSDKWeekNotificationTrigger) FCSDK.getNotifications().get("n3").getTrigger()).getDayOfWeek());
        assertFalse(FCSDK.getNotifications().get("n1").getTrigger() instanceof FCSDKWeekNotificationTrigger);
        call("removeLocalNotification", "{\"id\":\"n1\"}");
        // Removing n1 leaves n2 and n3 in the order they were added.
        assertEquals(List.of("n2", "n3"), List.copyOf(FCSDK.getNotifications().keySet()));
        call("removeAllLocalNotifications", "{}");
        assertTrue(FCSDK.getNotifications().isEmpty());
    }
}
