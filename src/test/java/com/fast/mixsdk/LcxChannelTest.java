/*
 * Drives the Lcx channel the way a game does: every test starts from a fresh SDK core that has
 * already been initialised, and calls FastMixSDK. Results arrive asynchronously on the recording
 * listener, and the test waits for them by code. FCSDK's static switches (setSignInError,
 * setPurchaseError, reset) choose how the channel answers. Its getters (getLastUserInfo) show what
 * the channel was sent. Later steps rely on earlier ones: payment and role data need a login
 * first, and logout changes how role data is answered.
 */
package com.fast.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bellefen.fcsdk.sdk.FCSDK;
import com.bellefen.fcsdk.sdk.FCSDKErrorCode;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.mixsdk.utils.SharedPrefUtils;
import com.fastsdk.bridge.FastUnityContext;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J3, J5 to J9: the Lcx channel (LcxUser, LcxPay, LcxSDK) over the FCSDK stand-in, through the
 * game's calls to FastMixSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class LcxChannelTest {
    /**
     * A role JSON template: %d fills dataType and %s fills roleLevel, so one string covers every
     * action type as well as the case of a level that is not a number.
     */
    private static final String ROLE = "{\"dataType\":%d,\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"%s\","
            + "\"createRoleTime\":\"1700000000\",\"serverId\":\"s1\",\"serverName\":\"One\",\"partyName\":\"p\","
            + "\"vipLevel\":\"2\",\"moneyNum\":12.5}";
    private SdkTestSupport.Results results;
    private FastUnityContext game;

    @Before
    public void setUp() {
        // Order matters here: reset builds a new core and listener, the activity is fully set up
        // before init uses it, and waiting for 101 means every test begins with init finished.
        results = SdkTestSupport.reset();
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        FastMixSDK.getInstance().init(game);
        results.await(101);
    }

    /**
     * Signs in, waits for code 111 and parses its message as the user JSON that holds uid and
     * token.
     */
    private JSONObject login() throws Exception {
        FastMixSDK.getInstance().login();
        return new JSONObject(results.await(111));
    }

    @Test
    public void initStartsDmpSessionAndRepeatedInitSendsNothing() {
        // Init has already stored a non-empty DMP session id in shared preferences before any test
        // step runs.
        String session = SharedPrefUtils.getInstance().getString(DMPManager.SESSION_KEY);
        assertFalse(session.isEmpty());
        // A second init on an initialised SDK must send neither another 101 nor a 102 failure, so
        // the count of 101 stays at one.
        FastMixSDK.getInstance().init(game);
        SdkTestSupport.idle();
        assertEquals(1, results.codes.stream().filter(c -> c == 101).count());
        assertFalse(results.codes.contains(102));
    }

    @Test
    public void loginReportsUidAndTokenAndCachesCurrency() throws Exception {
        JSONObject user = login();
        // The token the channel returns embeds the uid, and the uid is also copied into the
        // channel cache.
        assertTrue(user.getString("token").contains(user.getString("uid")));
        assertEquals(user.getString("uid"), FastMixSDK.getInstance().getChannelCache("uid"));
        // The currency code is filled in after login on another path, so the test polls instead of
        // reading it once.
        SdkTestSupport.until(() -> "USD".equals(FastMixSDK.getInstance().getChannelCache("currencyCode")));

        // Signed in already: the second sign-in sends nothing.
        FastMixSDK.getInstance().login();
        SdkTestSupport.idle();
        // Code 111 still appears once after the second login call.
        assertEquals(1, results.codes.stream().filter(c -> c == 111).count());
        assertFalse(results.codes.contains(112));
    }

    @Test
    public void eachSignInErrorGoesOutAs112WithItsMessage() throws Exception {
        // LinkedHashMap keeps insertion order, so the errors are tried in a fixed sequence;
        // results are cleared each round so await(112) reads only that round's message.
        Map<FCSDKErrorCode, String> messages = new LinkedHashMap<>();
        messages.put(FCSDKErrorCode.TOTP_FAILED, "验证失败：用户未使用当地实时时间进行游戏");
        messages.put(FCSDKErrorCode.REAL_NAME_REQUIRED, "实名过程中用户取消实名");
        messages.put(FCSDKErrorCode.USER_TEMPORARILY_BANNED, "用户被临时冻结，详情请联系客服。");
        messages.put(FCSDKErrorCode.USER_PERMANENTLY_BANNED, "用户被永久冻结，详情请联系客服。");
        messages.put(FCSDKErrorCode.USER_CANCEL, "用户取消登录，需要展示登录页面，以便用户可点击再次发起登录。");
        messages.put(FCSDKErrorCode.RISK_ERROR, "风控拦截返回的错误");
        messages.put(FCSDKErrorCode.UNKNOWN_ERROR, "登录失败，需要展示登录页面，以便用户可点击再次发起登录。");
        for (Map.Entry<FCSDKErrorCode, String> entry : messages.entrySet()) {
            results.clear();
            // Makes the next sign-in fail with this code; the error JSON must carry the numeric
            // code from getErrorCode and the exact message mapped to it.
            FCSDK.setSignInError(entry.getKey());
            FastMixSDK.getInstance().login();
            JSONObject error = new JSONObject(results.await(112));
            assertEquals(entry.getKey().getErrorCode(), error.getInt("errorCode"));
            assertEquals(entry.getValue(), error.getString("errorMsg"));
        }
    }

    @Test
    public void logoutReports161AndExitShowsTheSdkPrompt() throws Exception {
        login();
        FastMixSDK.getInstance().logout();
        // Logout answers 161 with the plain text "logout suc.", not JSON.
        assertEquals("logout suc.", results.await(161));
        FastMixSDK.getInstance().exit();
        SdkTestSupport.idle();
        // Exit produces no result code here; the channel shows its own dialog instead.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void roleDataMapsDataTypeToAction() throws Exception {
        login();
        // Indexed by dataType, with slot 0 unused: dataType 1 and 3 become StartPlay, 2 becomes
        // CreateRole and 4 becomes LevelUp. For example, type 2 traces to actions[2],
        // "CreateRole".
        String[] actions = {"StartPlay", "StartPlay", "CreateRole", "StartPlay", "LevelUp"};
        for (int type = 1; type <= 4; type++) {
            results.clear();
            FastMixSDK.getInstance().submitGameData(new FastGameData(String.format(ROLE, type, "3")));
            assertEquals("submit suc", results.await(1601));
            assertEquals(actions[type], FCSDK.getLastUserInfo().getRoleAction());
        }
        // Once signed out, the same role data is answered with 1602 instead of 1601.
        FastMixSDK.getInstance().logout();
        results.await(161);
        FastMixSDK.getInstance().submitGameData(new FastGameData(String.format(ROLE, 1, "3")));
        results.await(1602);
    }

    @Test
    public void roleDataWithBadNumberFailsBeforeSending() throws Exception {
        login();
        try {
            // A level of "three" throws NumberFormatException straight out of submitGameData, and
            // the listener gets neither 1601 nor 1602.
            FastMixSDK.getInstance().submitGameData(new FastGameData(String.format(ROLE, 1, "three")));
            fail("a level that is not a number is refused");
        } catch (NumberFormatException expected) {
            SdkTestSupport.idle();
            assertFalse(results.codes.contains(1601) || results.codes.contains(1602));
        }
    }

    @Test
    public void productListAddsLocalPricesAndPassesUnknownOnes() throws Exception {
        // The input mixes an extra top-level key, an upper-case product id known to the channel
        // and an id it does not know.
        FastMixSDK.getInstance().dealProductList("{\"other\":1,\"product_list\":[{\"product_id\":\"COM.FENNEMEX.GEM300\"},{\"product_id\":\"none\"}]}");
        JSONObject list = new JSONObject(results.await(1501));
        // Only product_list is carried into the 1501 result, so the extra key is dropped.
        assertFalse(list.has("other"));
        JSONObject local = list.getJSONArray("product_list").getJSONObject(0).getJSONObject("local");
        // The known product gets a "local" object with the store's formatted price and currency
        // code.
        assertEquals("$4.99", local.getString("price"));
        assertEquals("USD", local.getString("currencyCode"));
        assertFalse(list.getJSONArray("product_list").getJSONObject(1).has("local"));

        // A list whose entries have no product_id is rejected with 1502.
        FastMixSDK.getInstance().dealProductList("{\"product_list\":[{\"id\":\"x\"}]}");
        results.await(1502);
    }

    @Test
    public void productListFailureEchoesInputThen1504() {
        // With FCSDK reset after setUp's init, the price query fails. 1501 still goes out carrying
        // the input unchanged, and 1504 follows with an empty message.
        FCSDK.reset();
        FastMixSDK.getInstance().dealProductList("{\"product_list\":[]}");
        assertEquals("", results.await(1504));
        assertEquals("{\"product_list\":[]}", results.msgs.get(results.codes.indexOf(1501)));
    }

    @Test
    public void payIsUnpaidUntilSetPaidAndEachErrorHasItsMessage() throws Exception {
        login();
        FastPayParams order = new FastPayParams("{\"productId\":\"com.fennemex.gem60\",\"orderID\":\"o1\",\"serverId\":\"s1\","
                + "\"extension\":\"{\\\"notify_url\\\":\\\"http://127.0.0.1/notify\\\"}\"}");
        Map<FCSDKErrorCode, String> messages = new LinkedHashMap<>();
        messages.put(FCSDKErrorCode.USER_CANCEL, "用户取消支付");
        messages.put(FCSDKErrorCode.PURCHASE_IN_PROGRESS, "前一笔订单尚未完成，必须等前一笔完成或取消后，才能发起另一笔交易。");
        messages.put(FCSDKErrorCode.PURCHASE_REACHED_LIMIT, "支付金额达到上限，如果疑问，请联系客服人员");
        messages.put(FCSDKErrorCode.PURCHASE_PENDING, "交易在队列中，但其最终状态有待外部操作");
        messages.put(FCSDKErrorCode.PURCHASE_CHANNEL_CLOSED, "交易通道关闭，如有疑问，请联系客服人员");
        messages.put(FCSDKErrorCode.PURCHASE_UNSAFE, "您的账号存在代充安全风险，交易已取消，如有疑问，请联系客服人员");
        messages.put(FCSDKErrorCode.PURCHASE_FAILED, "支付失败，请重试！");
        // The first round sets no error, so with no error chosen the purchase ends with the
        // user-cancel message. Each later round selects the next error before paying.
        boolean first = true;
        for (Map.Entry<FCSDKErrorCode, String> entry : messages.entrySet()) {
            if (!first) {
                FCSDK.setPurchaseError(entry.getKey());
            }
            first = false;
            results.clear();
            FastMixSDK.getInstance().pay(order);
            assertEquals(entry.getValue(), new JSONObject(results.await(122)).getString("errorMsg"));
        }
        // Clearing the error is what lets the purchase complete, and that is answered with 121
        // "pay suc.".
        FCSDK.setPurchaseError(null);
        FastMixSDK.getInstance().pay(order);
        assertEquals("pay suc.", results.await(121));

        results.clear();
        // A product id with no configuration fails with 122 and a plain-text message rather than
        // the JSON error form.
        FastMixSDK.getInstance().pay(new FastPayParams("{\"productId\":\"nothing\"}"));
        assertEquals("未找到该商品配置", results.await(122));
        assertNotEquals(-1, results.codes.indexOf(122));
    }
}
