/*
 * Robolectric tests that resolve the channel's AllianceUtility through FCClassMap from the
 * application, then drive sign-in, permissions, role reporting, purchase, quit and lifecycle,
 * recording every listener callback as a tagged string in events. setUp clears the DaChenUtility
 * singleton by reflection, so each test builds a fresh instance. The Game8USDK used here is
 * steered through its pay outcome and its list of role codes. Callbacks that arrive later are
 * awaited with SdkTestSupport.until, and queued main-thread work is run with SdkTestSupport.idle.
 */
package com.bellefen.dachen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.bellefen.alliance.common.interfaces.AllianceInterface;
import com.bellefen.alliance.common.interfaces.AllianceUtility;
import com.bellefen.allianceutils.BelleFenAllianceApplication;
import com.bellefen.fcsdk.store.alliance.FCClassMap;
import com.fast.mixsdk.SdkTestSupport;
import com.junyu.sdk.Game8USDK;
import com.junyu.sdk.PayActivity;
import com.quicksdk.User;
import com.quicksdk.apiadapter.game8u.ActivityAdapter;
import com.quicksdk.entity.GameRoleInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J20: the alliance channel dachen, found and driven as the alliance host does, down to the
 * QuickSDK host and its game8u channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BelleFenAllianceApplication.class)
public class DaChenChannelTest {
    /**
     * Role JSON template. %s fills _id, which names the event, and %d fills roleCTime. The tests
     * pass both milliseconds and seconds to show that both are stored in seconds.
     */
    private static final String ROLE = "{\"_id\":\"%s\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"3\","
            + "\"zoneId\":\"1\",\"zoneName\":\"One\",\"roleCTime\":%d}";
    /**
     * Each callback appends one tagged string, for example "signIn:{json}" or
     * "payFailed:400:message", so a test can check order and content together.
     */
    private final List<String> events = new ArrayList<>();
    private AllianceUtility utility;
    private Activity activity;
    private Application app;

    private final AllianceInterface.OnSignInListener signIn = new AllianceInterface.OnSignInListener() {
        public void onSuccess(Map<String, String> result) {
            events.add("signIn:" + new JSONObject(result));
        }

        public void onCancel() {
            events.add("signInCancel");
        }

        public void onFailed(int code, String message) {
            events.add("signInFailed:" + code);
        }
    };

    private final AllianceInterface.OnPurchaseListener purchase = new AllianceInterface.OnPurchaseListener() {
        public void onSuccess(String goodsType, String result, String signature) {
            events.add("paid:" + result);
        }

        public void onCancel(String message) {
            events.add("payCancel:" + message);
        }

        public void onFailed(int code, String message) {
            events.add("payFailed:" + code + ":" + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The static mInstance is reset, so getInstance below builds a new DaChenUtility. Without
        // this, sign-in and role state from an earlier test would carry over.
        Field instance = DaChenUtility.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FCClassMap classMap = new FCClassMap();
        // Resolves the class the way the alliance host does: channel name from the application,
        // class name from the map, then the static getInstance called with a null receiver.
        utility = (AllianceUtility) Class.forName(classMap.get(classMap.getChannelName(app)))
                .getMethod("getInstance").invoke(null);
        // onCreate comes before any sign-in, as in the host, so the channel's adapters hold the
        // activity.
        utility.onCreate(activity);
        // A sign-out raised by the channel is recorded as "signOut", which the first test waits
        // for.
        utility.setSignOutListener(activity, message -> events.add("signOut"));
    }

    private String signedIn() {
        // Waits until some sign-in success is recorded, then returns the first one with its
        // "signIn:" tag.
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.startsWith("signIn:")));
        return events.stream().filter(e -> e.startsWith("signIn:")).findFirst().get();
    }

    private void firstSignIn() {
        utility.signIn(activity, "https://game.example/back", signIn);
        // Answers request code 1 as granted, which lets the channel go on to init and login.
        utility.onRequestPermissionsResult(activity, 1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        signedIn();
    }

    @Test
    public void firstSignInAsksPermissionsThenInitsAndLogsIn() throws Exception {
        utility.signIn(activity, "https://game.example/back", signIn);
        // The first sign-in only asks for permissions with request code 1 and notes in
        // dachenSDK_sp that it has asked. No listener has been called yet, as the empty events
        // list shows.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(new SharedPreferencesUtil(activity, "dachenSDK_sp").contain("isRequestPermissions"));
        assertTrue(events.isEmpty());
        utility.onRequestPermissionsResult(activity, 1, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        JSONObject user = new JSONObject(signedIn().substring("signIn:".length()));
        // The success map carries the channel code, the redirect URL given to signIn, and a uid
        // with the "g8u" prefix.
        assertEquals("233", user.getString("channel_code"));
        assertEquals("https://game.example/back", user.getString("redirectUrl"));
        assertTrue(user.getString("uid").startsWith("g8u"));

        // Signed out by the channel after a login: the sign-out listener hears of it.
        User.getInstance().logout(activity);
        // A logout started on QuickSDK's User after login reaches the sign-out listener set in
        // setUp.
        SdkTestSupport.until(() -> events.contains("signOut"));
    }

    @Test
    public void deniedPermissionOffersRetryOrExit() {
        utility.signIn(activity, "", signIn);
        shadowOf(activity).getLastRequestedPermission();
        // A denied result shows a dialog, and its positive button asks again for the two
        // permissions checked below.
        utility.onRequestPermissionsResult(activity, 1, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SdkTestSupport.idle();
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

        // Granted by now: retry goes straight to init and login.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No grant results are given this time. The test clicks retry on the latest dialog, and
        // because both permissions are now granted, init and login complete.
        utility.onRequestPermissionsResult(activity, 1, new String[0], new int[0]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        signedIn();
    }

    @Test
    public void laterSignInInitsOrLogsInDirectly() {
        // With the asked-before flag already stored, sign-in skips the permission request. Both
        // sign-ins complete, and no permission request is recorded at all.
        new SharedPreferencesUtil(activity, "dachenSDK_sp").put("isRequestPermissions", "true");
        utility.signIn(activity, "", signIn);
        signedIn();
        events.clear();
        utility.signIn(activity, "", signIn);
        signedIn();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void grantedAtInstallSignsInAgainAfterSignOut() {
        // Permissions granted up front: sign-in, sign-out and sign-in again all complete without a
        // single permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        utility.signIn(activity, "", signIn);
        signedIn();
        utility.signOut(activity);
        events.clear();
        utility.signIn(activity, "", signIn);
        signedIn();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void extDataReportsRoleByEventWithTimeInSeconds() throws Exception {
        firstSignIn();
        List<Integer> codes = Game8USDK.getInstance().getRoleInfoCodes();
        codes.clear();
        // A creation time of 1500000000123 ms is stored as 1500000000 seconds. The createRole
        // event reports codes 3 and then 2 to Game8USDK, in that order.
        utility.setExtData(activity, String.format(ROLE, "createRole", 1500000000123L));
        SdkTestSupport.idle();
        assertEquals(List.of(3, 2), codes);
        Field roleInfo = DaChenUtility.class.getDeclaredField("roleInfo");
        roleInfo.setAccessible(true);
        assertEquals("1500000000", ((GameRoleInfo) roleInfo.get(utility)).getRoleCreateTime());

        codes.clear();
        // An event name outside those handled reports no code, and the stored creation time still
        // reads 1500000000.
        utility.setExtData(activity, String.format(ROLE, "unknown", 1500000000L));
        SdkTestSupport.idle();
        assertTrue(codes.isEmpty());
        assertEquals("1500000000", ((GameRoleInfo) roleInfo.get(utility)).getRoleCreateTime());
    }

    @Test
    public void purchaseNeedsRoleThenEndsPaidCancelledOrFailed() throws Exception {
        // Before any role is set, purchase fails at once with code 400 and an errMsg JSON.
        // events.get(0) holds it without waiting, so the call is synchronous.
        utility.purchase(activity, "", "{\"orderId\":\"o1\"}", purchase);
        assertEquals("payFailed:400:{\"errMsg\":\"未设置角色信息\"}", events.get(0));

        firstSignIn();
        // A role must be set after sign-in before purchases can reach the pay SDK.
        utility.setExtData(activity, String.format(ROLE, "startPlay", 1500000000L));
        SdkTestSupport.idle();
        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.PAID);
        // extraInfo comes back as extrasParams, and orderId comes back as cpOrderID in the paid
        // result.
        utility.purchase(activity, "", "{\"orderId\":\"o2\",\"productName\":\"Gem\",\"price\":\"6.00\",\"productId\":\"p1\",\"extraInfo\":\"x\"}", purchase);
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.startsWith("paid:")));
        JSONObject paid = new JSONObject(events.get(events.size() - 1).substring("paid:".length()));
        assertEquals("x", paid.getString("extrasParams"));
        assertEquals("o2", paid.getString("cpOrderID"));

        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.CANCELLED);
        utility.purchase(activity, "", "{\"orderId\":\"o3\",\"productName\":\"Gem\",\"price\":\"6\",\"productId\":\"p1\"}", purchase);
        // A cancelled payment ends in onCancel, with a message that names the order id.
        SdkTestSupport.until(() -> events.contains("payCancel:user cancel, cpOrderID: o3"));

        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.PAID);
        utility.purchase(activity, "", "{\"orderId\":\"o4\",\"productName\":\"Gem\",\"price\":\"6\",\"productId\":\"p1\"}", purchase);
        // Without extraInfo, extrasParams carries the order id, here o4.
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.contains("\"extrasParams\":\"o4\"")));

        Game8USDK.getInstance().setPayOutcome(Game8USDK.PayOutcome.FAILED);
        utility.purchase(activity, "", "{\"orderId\":\"o5\",\"productName\":\"Gem\",\"price\":\"6\",\"productId\":\"p1\"}", purchase);
        // A failed payment ends in onFailed with code 400 and a message that contains the order
        // id.
        SdkTestSupport.until(() -> events.stream().anyMatch(e -> e.startsWith("payFailed:400:") && e.contains("o5")));
    }

    @Test
    public void payPageClosedWithoutAnswerFailsOnce() {
        firstSignIn();
        utility.setExtData(activity, String.format(ROLE, "startPlay", 1500000000L));
        utility.purchase(activity, "", "{\"orderId\":\"o6\"}", purchase);
        events.clear();
        // A pay page destroyed without any pay answer fails the pending purchase with code 400 and
        // a message naming the destroyed page.
        ActivityController<PayActivity> page = Robolectric.buildActivity(PayActivity.class).setup();
        page.destroy();
        assertEquals(List.of("payFailed:400:{\"message\":\"onActivityDestroyed payActivity\"}"), events);
        // The pages built, finished or destroyed after this point add only one event between them,
        // not one each, as the final size of 2 shows.
        Robolectric.buildActivity(PayActivity.class).setup();
        page.get().finish();
        Robolectric.buildActivity(PayActivity.class).create().destroy();
        assertEquals(2, events.size());
    }

    @Test
    public void quitShowsTheChannelExitDialogAndLifecycleReachesTheChannel() {
        // quit returns true and shows the channel's own exit dialog instead of leaving at once.
        assertTrue(utility.quit(activity));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        utility.onDestroy(activity);
        try {
            // After onDestroy, the channel's ActivityAdapter holds no context, so a resource
            // lookup throws NullPointerException. That exception is the proof that destroy was
            // forwarded.
            ActivityAdapter.getResId("app_name", "string");
            throw new AssertionError("the channel's context is released on destroy");
        } catch (NullPointerException expected) {
            // onDestroy reached the channel's ActivityAdapter.
        }
        // The activity created again: the channel's resources are found again.
        utility.onCreate(activity);
        // A non-zero id means the resource lookup works again after the new onCreate.
        assertTrue(ActivityAdapter.getResId("app_name", "string") != 0);
    }

    @Test
    public void splashStartsGameActivity() {
        DaChenSplashActivity splash = Robolectric.buildActivity(DaChenSplashActivity.class).setup().get();
        // Running 1500 ms of main-looper time is enough for the splash to start FastUnityContext
        // and finish itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("com.fastsdk.bridge.FastUnityContext", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void classMapResolvesMappedAndDerivedNames() {
        FCClassMap map = new FCClassMap();
        assertEquals("dachen", map.getChannelName(app));
        assertEquals(DaChenUtility.class.getName(), map.get("dachen"));
        // A name that is not mapped is turned into a class name by pattern: "dachen_new" gives
        // package dachennew, with the underscore dropped, and class DachenNewUtility, with each
        // part capitalised.
        assertEquals("com.bellefen.dachennew.DachenNewUtility", map.getUtilityClassName("dachen_new"));
        // getUtilityClassName only derives the name. The first get stores it, so containsKey turns
        // true only after that get.
        assertFalse(map.containsKey("dachen_new"));
        assertEquals("com.bellefen.dachennew.DachenNewUtility", map.get("dachen_new"));
        assertTrue(map.containsKey("dachen_new"));
        // An empty channel name resolves to no class.
        assertNull(map.get(""));
    }

    @Test
    public void preferencesPickTheGetterByDefaultType() {
        SharedPreferencesUtil prefs = new SharedPreferencesUtil(activity, "test_sp");
        prefs.put("s", "v");
        prefs.put("i", 3);
        prefs.put("b", true);
        prefs.put("f", 1.5f);
        prefs.put("l", 9L);
        // A type that has no typed setter is stored as text, so the StringBuilder reads back as
        // "sb" when the default is null.
        prefs.put("o", new StringBuilder("sb"));
        // get picks the typed getter from the default's type, and a missing key returns that
        // default, for example 7.
        assertEquals("v", prefs.get("s", ""));
        assertEquals(3, prefs.get("i", 0));
        assertEquals(true, prefs.get("b", false));
        assertEquals(1.5f, prefs.get("f", 0f));
        assertEquals(9L, prefs.get("l", 0L));
        assertEquals("sb", prefs.get("o", null));
        assertEquals(7, prefs.get("missing", 7));
        prefs.remove("s");
        assertFalse(prefs.contain("s"));
        prefs.clear();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void allianceApplicationFallsBackToItself() {
        BelleFenAllianceApplication application = (BelleFenAllianceApplication) app;
        // getApplication returns the Application set from outside, or the alliance application
        // itself when none is set or null was set.
        assertSame(application, application.getApplication());
        Application other = new Application();
        application.setApplication(other);
        assertSame(other, application.getApplication());
        application.setApplication(null);
        assertSame(application, application.getApplication());
    }
}
