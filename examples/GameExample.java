/*
 * Drives the SDK layer end to end under Robolectric in three tests that JUnit runs in name order
 * (a_, b_, c_). The first starts a StubServer and points the SDK's config entries at its URL. It
 * then launches IconActivity twice and builds the game activity from the intent the launcher
 * starts. Each SDK call after that goes through step, which waits for its result code among the
 * messages UnityPlayer collects. The other two tests build a bare activity and drive the
 * com.quicksdk host and an alliance channel utility directly, printing what their listeners get.
 * All waiting pumps the main looper against wall-clock deadlines through idle.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bellefen.fcsdk.sdk.FCSDK;
import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.lcxui.IconActivity;
import com.fast.mixsdk.model.pay.FastPayParams;
import com.fast.mixsdk.model.user.FastGameData;
import com.fast.stubserver.StubServer;
import com.fastsdk.bridge.FastUnityContext;
import com.unity3d.player.UnityPlayer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The game's part, run under Robolectric by the README's start command: the app starts, the
 * launcher screen asks the stand-in server for the icon and hands over to the game activity, then
 * the game makes its SDK calls. Every result the game receives is printed by the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameExample {
    /**
     * Set and stopped by the first test only; the other two tests never read it.
     */
    private StubServer server;

    /**
     * One method, so the server, the launched activities and the SDK singletons carry over from
     * each call to the next in the printed order.
     */
    @Test
    public void a_lcxChannel() throws Exception {
        server = StubServer.start();
        // The icon index and the domain entry are both in place before the launcher runs, since
        // IconActivity asks that URL when it is created.
        server.iconIndex.put(FastMixSDK.getInstance().getChannelID(), "2");
        FastMixSDK.getInstance().getSDKParams().put("Fast_Center_Domain", server.url());

        System.out.println("== launcher: IconActivity asks " + server.url() + " for the icon");
        // The first launch gets an empty intent; launch returns the intent IconActivity starts, or
        // null after 10 seconds without one.
        Intent next = launch(new Intent());
        System.out.println("   icon switched, started " + next.getComponent().getClassName());
        // Relaunching with the started intent replays the launcher once the icon has switched, and
        // the printed line expects it to stay as it is.
        next = launch(next);
        System.out.println("   same icon, started " + next.getComponent().getClassName());
        // setup() runs create, start and resume, so the game activity is live before init receives
        // it.
        FastUnityContext game = Robolectric.buildActivity(FastUnityContext.class, next).setup().get();

        // Each number is the result code step waits for, e.g. 101 after init and 111 after login;
        // a code that never comes costs 10 seconds and does not fail the test.
        step("init", 101, () -> FastMixSDK.getInstance().init(game));
        step("login", 111, () -> FastMixSDK.getInstance().login());
        step("role data", 1601, () -> FastMixSDK.getInstance().submitGameData(new FastGameData(
                "{\"dataType\":2,\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"1\",\"createRoleTime\":\"1700000000\","
                        + "\"serverId\":\"s1\",\"serverName\":\"One\",\"partyName\":\"\",\"vipLevel\":\"0\",\"moneyNum\":0}")));
        step("product list", 1501, () -> FastMixSDK.getInstance().dealProductList(
                "{\"product_list\":[{\"product_id\":\"com.fennemex.gem60\"},{\"product_id\":\"unknown\"}]}"));
        FastPayParams order = new FastPayParams("{\"productId\":\"com.fennemex.gem60\",\"orderID\":\"o-1\",\"serverId\":\"s1\"}");
        step("pay (the stand-in store answers unpaid)", 122, () -> FastMixSDK.getInstance().pay(order));
        // Clearing FCSDK's purchase error between two identical orders is what moves the awaited
        // code from 122 on the first pay to 121 on the second.
        FCSDK.setPurchaseError(null);
        step("pay (set paid by this example)", 121, () -> FastMixSDK.getInstance().pay(order));
        System.out.println("== extension calls of the Lcx extension");
        FastMixSDK.getInstance().getSDKParams().put("dynamicCodeDomain", server.url());
        FastMixSDK.getInstance().getSDKParams().put("translateUrl", server.url() + "/translate");
        // The glossary key is the target and the text joined as "en:"+text, matching the translate
        // call below.
        server.glossary.put("en:你好", "hello");
        // Every extension call waits for 151, the success shape built by Utils.assembleMsg; a 152
        // error reply leaves step waiting the full 10 seconds.
        step("getThirdSDKInfo", 151, () -> FastMixSDK.getInstance().callExtension("getThirdSDKInfo", "{}"));
        step("getDynamicCode", 151, () -> FastMixSDK.getInstance().callExtension("getDynamicCode", "{}"));
        step("translate", 151, () -> FastMixSDK.getInstance().callExtension("translate", "{\"text\":\"你好\",\"target\":\"en\"}"));
        step("getBalance", 151, () -> FastMixSDK.getInstance().callExtension("getBalance", "{\"zoneId\":\"s1\"}"));
        // Each pair is an extension class's simple name and the method to call on it; the loop
        // names the class under FAST_CHANNEL_EXT before each call.
        String[][] others = {{"EFunExtImpl", "getShareTypes"}, {"FiveXExtImpl", "getShareTypes"},
                {"KuniuExtImpl", "getThirdSDKInfo"}, {"MiaoyueExtImpl", "getThirdSDKInfo"}};
        FastMixSDK.getInstance().onResult(111, "{\"kuniu_channel_Id\":\"kn1\"}"); // as a Kuniu login would report
        for (String[] other : others) {
            // callExtension resolves the extension again on every call with no caching, so the
            // next call reaches the class named in this pass.
            FastMixSDK.getInstance().getSDKParams().put("FAST_CHANNEL_EXT", "com.fast.ext.channel." + other[0]);
            step(other[0] + "." + other[1] + " (the config names this extension)", 151,
                    () -> FastMixSDK.getInstance().callExtension(other[1], "{}"));
        }
        // Puts the Lcx extension back as the configured one before logout.
        FastMixSDK.getInstance().getSDKParams().put("FAST_CHANNEL_EXT", "com.fast.ext.channel.LcxExtImpl");
        step("logout", 161, () -> FastMixSDK.getInstance().logout());

        System.out.println("== notch helper (the device table of the stand-in service knows this model)");
        // Keyed by the running Build.MODEL, so the entry matches whatever model Robolectric
        // reports.
        server.devices.put(android.os.Build.MODEL, "{\"f\":1,\"out_time\":\"3600\"}");
        com.fast.defaultnotch.Notch notch = com.fast.defaultnotch.Notch.getInstance();
        // The activity field and the center URL are both set before the first notch call.
        notch.activity = game;
        notch.setCenterURl(server.url() + "/notch");
        step("getNotchScreen", 700, notch::getNotchScreen);
        step("openNotchScreen", 702, notch::openNotchScreen);
        step("getDeviceInfo", 701, notch::getDeviceInfo);
        // Reached only when nothing above throws; an exception leaves the server running.
        server.stop();
    }

    /** The QuickSDK host with its channel plug-in game8u: init, login, role, verified info, pay. */
    @Test
    @Config(application = com.quicksdk.QuickSdkApplication.class)
    public void b_quickSdkGame8u() {
        System.out.println("== QuickSDK channel game8u");
        // setup() brings the plain Activity to resumed before the SDK receives it.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.quicksdk.QuickSDK sdk = com.quicksdk.QuickSDK.getInstance();
        // All three notifiers are registered before onCreate, init, login and pay, so each answer
        // finds a listener whenever it comes.
        sdk.setInitNotifier(new com.quicksdk.notifier.InitNotifier() {
            public void onSuccess() {
                System.out.println("   init: success");
            }

            public void onFailed(String message, String code) {
                System.out.println("   init failed: " + message);
            }
        });
        sdk.setLoginNotifier(new com.quicksdk.notifier.LoginNotifier() {
            public void onSuccess(com.quicksdk.entity.UserInfo userInfo) {
                System.out.println("   login: uid " + userInfo.getUID());
            }

            public void onCancel() {
                System.out.println("   login cancelled");
            }

            public void onFailed(String message, String code) {
                System.out.println("   login failed: " + message);
            }
        });
        sdk.setPayNotifier(new com.quicksdk.notifier.PayNotifier() {
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                System.out.println("   pay: paid " + cpOrderID);
            }

            public void onCancel(String cpOrderID) {
                System.out.println("   pay: cancelled " + cpOrderID);
            }

            public void onFailed(String cpOrderID, String message, String trace) {
                System.out.println("   pay failed (the stand-in channel answers unpaid): " + cpOrderID + " " + message);
            }
        });
        com.quicksdk.Sdk.getInstance().onCreate(activity);
        com.quicksdk.Sdk.getInstance().init(activity, "15002011", "key");
        com.quicksdk.User.getInstance().login(activity);
        // Pumps the main looper for about 300 ms so that answers posted there for init and login
        // are printed before the role is reported.
        idleFor(300);
        com.quicksdk.entity.GameRoleInfo role = new com.quicksdk.entity.GameRoleInfo();
        role.setGameRoleID("r1");
        role.setGameRoleName("Ann");
        role.setServerID("1");
        role.setServerName("One");
        role.setRoleCreateTime("1700000000");
        role.setGameUserLevel("1");
        com.quicksdk.User.getInstance().setGameRoleInfo(activity, role, true);
        System.out.println("   role reported, channel codes " + com.junyu.sdk.Game8USDK.getInstance().getRoleInfoCodes());
        System.out.println("   function 105 supported: " + com.quicksdk.Extend.getInstance().isFunctionSupported(105));
        // Called whatever isFunctionSupported printed; args[0] is printed as given.
        com.quicksdk.Extend.getInstance().callFunctionWithParamsCallBack(activity, 105, new com.quicksdk.BaseCallBack() {
            public void onSuccess(Object... args) {
                System.out.println("   verified info: " + args[0]);
            }

            public void onFailed(Object... args) {
                System.out.println("   verified info failed");
            }
        });
        com.quicksdk.entity.OrderInfo order = new com.quicksdk.entity.OrderInfo();
        order.setCpOrderID("cp-1");
        order.setGoodsName("Gem");
        order.setCount(60);
        order.setAmount(0.99);
        // The role from above goes with the order, and the idle that follows lets the pay answer
        // arrive before the test ends.
        com.quicksdk.Payment.getInstance().pay(activity, order, role);
        idleFor(300);
    }

    /** The alliance host's part for the channel dachen: find the utility, then drive it. */
    @Test
    @Config(application = com.bellefen.allianceutils.BelleFenAllianceApplication.class)
    public void c_allianceDachen() throws Exception {
        System.out.println("== alliance channel dachen");
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The channel name found for this activity maps to a utility class name. Its static
        // getInstance supplies the instance, and a missing class, or a type that is not an
        // AllianceUtility, throws out of the test.
        com.bellefen.fcsdk.store.alliance.FCClassMap classMap = new com.bellefen.fcsdk.store.alliance.FCClassMap();
        String className = classMap.get(classMap.getChannelName(activity));
        System.out.println("   channel utility: " + className);
        com.bellefen.alliance.common.interfaces.AllianceUtility utility = (com.bellefen.alliance.common.interfaces.AllianceUtility)
                Class.forName(className).getMethod("getInstance").invoke(null);
        utility.onCreate(activity);
        utility.signIn(activity, "https://game.example/back", new com.bellefen.alliance.common.interfaces.AllianceInterface.OnSignInListener() {
            public void onSuccess(java.util.Map<String, String> result) {
                System.out.println("   signIn: " + result);
            }

            public void onCancel() {
                System.out.println("   signIn cancelled");
            }

            public void onFailed(int code, String message) {
                System.out.println("   signIn failed: " + code + " " + message);
            }
        });
        System.out.println("   the player grants the permissions asked");
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so this reports two granted
        // answers for request code 1, with an empty permissions array.
        utility.onRequestPermissionsResult(activity, 1, new String[0], new int[]{0, 0});
        idleFor(300);
        utility.setExtData(activity, "{\"_id\":\"createRole\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"1\","
                + "\"zoneId\":\"1\",\"zoneName\":\"One\",\"roleCTime\":1700000000123}");
        idleFor(100);
        utility.purchase(activity, "", "{\"orderId\":\"o-1\",\"productName\":\"Gem\",\"price\":\"6.00\",\"productId\":\"p1\"}",
                new com.bellefen.alliance.common.interfaces.AllianceInterface.OnPurchaseListener() {
                    public void onSuccess(String goodsType, String result, String signature) {
                        System.out.println("   purchase: paid " + result);
                    }

                    public void onCancel(String message) {
                        System.out.println("   purchase cancelled: " + message);
                    }

                    public void onFailed(int code, String message) {
                        System.out.println("   purchase failed (the stand-in channel answers unpaid): " + code + " " + message);
                    }
                });
        idleFor(300);
        utility.quit(activity);
        // ShadowDialog.getLatestDialog gives the most recently created dialog, and null when none
        // was created.
        System.out.println("   quit: the channel's exit dialog is showing: " + org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Stops at a wall-clock deadline, not after a task count: at 10 ms sleep per pass, 300 gives
     * about 30 passes, fewer when tasks take time.
     */
    private static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
        }
    }

    /**
     * Pumps the main looper so the server answer and the hand-over can run, polling until
     * IconActivity has started another activity; null after 10 seconds with no start.
     */
    private Intent launch(Intent intent) {
        IconActivity icon = Robolectric.buildActivity(IconActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        Intent next;
        while ((next = shadowOf(icon).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idle();
        }
        return next;
    }

    /**
     * Unlike Runnable, run may throw checked exceptions, which step lets through to the test.
     */
    interface Call {
        void run() throws Exception;
    }

    private void step(String name, int code, Call call) throws Exception {
        System.out.println("== " + name);
        // Counting the messages first means only messages added after the call are searched.
        int before = UnityPlayer.messages.size();
        call.run();
        long end = System.currentTimeMillis() + 10000;
        // The match needs the comma after the code, so waiting for 151 ignores "code":1510 and
        // also a message where code is the last field; with no match the loop ends after 10
        // seconds and step returns quietly.
        while (System.currentTimeMillis() < end && UnityPlayer.messages.subList(before, UnityPlayer.messages.size())
                .stream().noneMatch(m -> m.contains("\"code\":" + code + ","))) {
            idle();
        }
    }

    /**
     * Runs every task due on the paused main looper, then sleeps 10 ms so background threads can
     * post more. An interrupt is rethrown unchecked because idle declares no exceptions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
