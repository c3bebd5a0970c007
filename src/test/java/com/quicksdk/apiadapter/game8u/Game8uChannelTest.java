/*
 * Drives the game8u channel through the QuickSDK host classes as a game would. Every notifier
 * appends a tagged string to events, so the tests assert on the order and text of those strings.
 * setUp registers all notifiers before Sdk.onCreate, which loads the channel configuration.
 * Game8USDK exposes test controls: getRoleInfoCodes records the role report codes sent, and
 * setPayOutcome chooses how the next payment ends. Login comes first wherever role data or payment
 * is tested.
 */
package com.quicksdk.apiadapter.game8u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.fast.mixsdk.SdkTestSupport;
import com.junyu.sdk.Game8USDK;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.QuickSdkApplication;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J19: the game8u channel plug-in, driven through the QuickSDK host as a game does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = QuickSdkApplication.class)
public class Game8uChannelTest {
    /**
     * The channel's answers in arrival order, each prefixed by its kind, such as "login:" or
     * "payFailed:".
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        QuickSDK sdk = QuickSDK.getInstance();
        sdk.setInitNotifier(new InitNotifier() {
            public void onSuccess() {
                events.add("init");
            }

            public void onFailed(String message, String code) {
                events.add("initFailed:" + message);
            }
        });
        sdk.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {
                events.add("login:" + userInfo.getUID());
            }

            public void onCancel() {
                events.add("loginCancel");
            }

            public void onFailed(String message, String code) {
                events.add("loginFailed:" + message);
            }
        });
        sdk.setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                events.add("logout");
            }

            public void onFailed(String message, String code) {
                events.add("logoutFailed:" + message);
            }
        });
        sdk.setSwitchAccountNotifier(new SwitchAccountNotifier() {
            public void onSuccess(UserInfo userInfo) {
                events.add("switch:" + userInfo.getUID());
            }

            public void onCancel() {
            }

            public void onFailed(String message, String code) {
            }
        });
        sdk.setPayNotifier(new PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // The paid entry also records whether the SDK order id begins with "QK", so the
                // test can check the prefix without knowing the rest of the id.
                events.add("paid:" + cpOrderID + ":" + extrasParams + ":" + sdkOrderID.startsWith("QK"));
            }

            public void onCancel(String cpOrderID) {
                events.add("payCancel:" + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                events.add("payFailed:" + cpOrderID + ":" + message);
            }
        });
        sdk.setExitNotifier(new ExitNotifier() {
            public void onSuccess() {
                events.add("exit");
            }

            public void onFailed(String message, String code) {
                events.add("exitFailed:" + message);
            }
        });
        // Sdk.onCreate must load the channel settings: the appid and the tag are checked right
        // after it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sdk.getInstance().onCreate(activity);
        assertEquals("80012", ActivityAdapter.getInstance().appid);
        assertEquals("channel.game8u", ActivityAdapter.tag);
    }

    /**
     * Login answers asynchronously, so the helper polls until a login entry appears.
     */
    private void login() {
        User.getInstance().login(activity);
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.startsWith("login:")));
    }

    /**
     * Builds a fixed role in which only the level varies between calls.
     */
    private static GameRoleInfo role(String level) {
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("Ann");
        role.setServerID("1");
        role.setServerName("One");
        role.setRoleCreateTime("1700000000");
        role.setGameUserLevel(level);
        return role;
    }

    @Test
    public void initAndExitThroughTheChannelDialog() {
        // A successful init sends only "init" and turns on the host's exit dialog flag.
        Sdk.getInstance().init(activity, "15002011", "key");
        assertEquals(List.of("init"), events);
        assertTrue(QuickSDK.getInstance().isShowExitDialog());
        Sdk.getInstance().exit(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.idle();
        assertEquals("exitFailed:cancel", events.get(1));
        // A channel exit that throws is still reported to the game as an exit.
        SdkAdapter.getInstance().exit(null);
        assertEquals("exit", events.get(2));
    }

    @Test
    public void loginLogoutAndSwitchAccount() {
        login();
        // The same uid is reported to the game, kept by UserAdapter and copied into
        // ActivityAdapter.
        String uid = UserAdapter.getInstance().getUserInfo(activity).getUID();
        assertEquals("login:" + uid, events.get(0));
        assertEquals(uid, ActivityAdapter.getInstance().uid);
        User.getInstance().logout(activity);
        SdkTestSupport.until(() -> events.contains("logout"));
        // Logout clears the stored user info, so getUserInfo returns null.
        assertNull(UserAdapter.getInstance().getUserInfo(activity));
        // A switch reported by the channel reaches the game as a switch entry with the new uid.
        UserAdapter.getInstance().switchAccountSuccessed(activity, "u2", "u2", "t2");
        assertEquals("switch:u2", events.get(events.size() - 1));
    }

    @Test
    public void roleReportsCreateEnterLevelUpAndSameLevel() {
        login();
        List<Integer> codes = Game8USDK.getInstance().getRoleInfoCodes();
        codes.clear();
        // Creating a role sends code 3 and then 2. The same level again sends nothing, and a
        // changed level sends 4: for example, level 1 then 2 gives [4].
        User.getInstance().setGameRoleInfo(activity, role("1"), true);
        assertEquals(List.of(3, 2), codes);
        codes.clear();
        User.getInstance().setGameRoleInfo(activity, role("1"), false);
        assertEquals(List.of(), codes);
        User.getInstance().setGameRoleInfo(activity, role("2"), false);
        assertEquals(List.of(4), codes);
        codes.clear();
        User.getInstance().setGameRoleInfo(activity, role("2"), false);
        assertEquals(List.of(), codes);
    }

    @Test
    public void payEndsPaidCancelledOrFailed() {
        login();
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp1");
        order.setGoodsName("Gem");
        order.setCount(3);
        order.setAmount(6.0);
        order.setExtrasParams("ext");
        // A failed payment reports cp1 and a message whose start and end are checked, without the
        // whole text being compared.
        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.FAILED);
        Payment.getInstance().pay(activity, order, role("1"));
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.startsWith("payFailed:cp1:J") && e.endsWith(",,,unpaid")));
        // The goods description puts the count before the name when the count is 3, and the order
        // id passed on carries the "QK" prefix.
        assertEquals("3Gem", PayAdapter.getInstance().getGoodsDes());
        assertTrue(PayAdapter.getInstance().getOrderId().startsWith("QK"));

        // The same order can be paid again, each time with the outcome chosen just before.
        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.CANCELLED);
        Payment.getInstance().pay(activity, order, role("1"));
        SdkTestSupport.until(() -> events.contains("payCancel:cp1"));

        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.PAID);
        Payment.getInstance().pay(activity, order, role("1"));
        SdkTestSupport.until(() -> events.contains("paid:cp1:ext:true"));
    }

    @Test
    public void payWithoutOrderOrWithBrokenRoleFails() {
        // Without an order, payment fails at once with the no-order message.
        PayAdapter.getInstance().pay(activity, "QK1", "", null, role("1"));
        assertTrue(events.get(events.size() - 1).endsWith(":没有订单信息"));
        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp9");
        order.setCount(1);
        order.setGoodsName("Gem");
        // A null role fails this payment for cp9. With a count of 1 the description is the bare
        // name, and with no SDK order id the cp order id is used.
        PayAdapter.getInstance().pay(activity, "", "", order, null);
        assertTrue(events.get(events.size() - 1).startsWith("payFailed:cp9:"));
        assertEquals("Gem", PayAdapter.getInstance().getGoodsDes());
        assertEquals("cp9", PayAdapter.getInstance().getOrderId());
    }

    @Test
    public void verifiedInfoIsFunction105Only() throws Exception {
        login();
        List<Object> answers = new ArrayList<>();
        BaseCallBack callBack = new BaseCallBack() {
            public void onSuccess(Object... args) {
                answers.add(args[0]);
            }

            public void onFailed(Object... args) {
                answers.add("failed");
            }
        };
        // Function 7 is unsupported: the call gives no answer at all, not even onFailed.
        Extend.getInstance().callFunctionWithParamsCallBack(activity, 7, callBack);
        assertFalse(Extend.getInstance().isFunctionSupported(7));
        assertTrue(answers.isEmpty());
        assertTrue(Extend.getInstance().isFunctionSupported(105));
        // Function 105 answers synchronously with a JSON object that holds the uid and an age of
        // -1; afterwards getRealName reads "0".
        Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, callBack);
        JSONObject info = (JSONObject) answers.get(0);
        assertEquals(UserAdapter.getInstance().getUserInfo(activity).getUID(), info.getString("uid"));
        assertEquals(-1, info.getInt("age"));
        assertEquals("0", UserAdapter.getInstance().getUserInfo(activity).getRealName());
    }

    @Test
    public void utilesParseWithFallbackAndFillEmptyRoleFields() {
        // Text that is not a whole number falls back to the default, so "1.5" yields 7.
        // "2147483648" is one past Integer.MAX_VALUE, so stringToInt yields its fallback of 9.
        assertEquals(7L, Utiles.stringToLong("1.5", 7L));
        assertEquals(-3L, Utiles.stringToLong("-3", 7L));
        assertEquals(9, Utiles.stringToInt("2147483648", 9));
        GameRoleInfo role = role("");
        role.setServerName(" ");
        // checkRoleInfo fills an empty level with the given default "0" and an unset friend list
        // with "{}". It leaves the blank " " server name and the set role id unchanged.
        Utiles.checkRoleInfo(role, "0");
        assertEquals("0", role.getGameRoleLevel());
        assertEquals(" ", role.getServerName());
        assertEquals("{}", role.getFriendlist());
        assertEquals("r1", role.getGameRoleID());
    }

    @Test
    public void splashStartsTheGameActivity() {
        ChannelSplashActivity splash = Robolectric.buildActivity(ChannelSplashActivity.class).setup().get();
        // Moves the main looper 1500 ms ahead, after which the splash has started FastUnityContext
        // and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("com.fastsdk.bridge.FastUnityContext", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
