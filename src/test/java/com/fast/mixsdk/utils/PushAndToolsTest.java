/*
 * Exercises the push plugin and FastTools once the SDK holds the game activity. setUp initialises
 * the SDK and clears FastTools' static instance. Device facts come either directly as return
 * values or, for battery, as a result code on the SDK listener. The APK download test runs against
 * a local StubServer and polls for the install intent, which is started from the application
 * context.
 */
package com.fast.mixsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.mixsdk.impl.DefaultPush;
import com.fast.mixsdk.plugin.FastPush;
import com.fast.stubserver.StubServer;
import com.fastsdk.bridge.FastUnityContext;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * J11 push plugin and J12 device tools, as the game calls them once the SDK has its activity.
 */
@RunWith(RobolectricTestRunner.class)
public class PushAndToolsTest {
    private SdkTestSupport.Results results;
    private FastUnityContext game;

    @Before
    public void setUp() throws Exception {
        results = SdkTestSupport.reset();
        game = Robolectric.buildActivity(FastUnityContext.class).setup().get();
        FastMixSDK.getInstance().init(game);
        // Clears FastTools' static fastTools field so each test's getInstance does not reuse an
        // instance from an earlier test's SDK core.
        java.lang.reflect.Field tools = FastTools.class.getDeclaredField("fastTools");
        tools.setAccessible(true);
        tools.set(null, null);
    }

    @Test
    public void pushWithoutPluginAnswersThroughDefaultPush() {
        // With no push plugin present, FastPush routes registerToken, turnOnPush and the command
        // listener to DefaultPush. Each of the three answers carries NO_PUSH_PLUGIN with its
        // message.
        FastPush.INSTANCE.init();
        List<String> answers = new ArrayList<>();
        FastPush.INSTANCE.registerToken(game, (code, token) -> answers.add(code + ":" + token));
        FastPush.INSTANCE.turnOnPush(game, (code, msg) -> answers.add(code + ":" + msg));
        FastPush.INSTANCE.setOnCommandResultListener(game, (code, data) -> answers.add(code + ":" + data));
        String none = DefaultPush.NO_PUSH_PLUGIN + ":" + DefaultPush.NO_PUSH_PLUGIN_MSG;
        assertEquals(List.of(none, none, none), answers);
    }

    @Test
    public void deviceFacts() throws Exception {
        FastTools tools = FastTools.getInstance();
        // getMemory returns JSON in which the free memory never exceeds the maximum.
        JSONObject memory = new JSONObject(tools.getMemory());
        assertTrue(memory.getLong("maxMemory") >= memory.getLong("freeMemory"));

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
        // The sticky battery broadcast is what getBatteryInfo reads. Its answer arrives on the
        // listener under BATTERY_INFO_SUC, with level 42 of scale 100 reported as 42 and charging
        // reported as 1.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        tools.getBatteryInfo();
        JSONObject info = new JSONObject(results.await(FastTools.BATTERY_INFO_SUC));
        assertEquals(42, info.getInt("level"));
        assertEquals(1, info.getInt("isCharging"));

        Application app = RuntimeEnvironment.getApplication();
        // The carrier type is the SIM operator name exactly as TelephonyManager gives it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperatorName("Carrier A");
        assertEquals("Carrier A", tools.getCarrierType());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active Wi-Fi network reports "WIFI", and no active network reports "NONE".
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", tools.getNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("NONE", tools.getNetworkType());
        assertEquals(android.os.Build.VERSION.RELEASE, tools.getOSVersion());
        // Build tags of "test-keys" make isRoot return the string "true".
        org.robolectric.shadows.ShadowBuild.setTags("test-keys");
        assertEquals("true", tools.isRoot());

        // The settings page is opened from the game activity with the app-details action.
        tools.launchSettings();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void ussIsCachedWithinItsWindow() throws Exception {
        FastTools tools = FastTools.getInstance();
        // Seeds the private uss and lastTime fields directly to test the cache: a fresh timestamp
        // returns the cached 12345 unchanged.
        java.lang.reflect.Field uss = FastTools.class.getDeclaredField("uss");
        java.lang.reflect.Field lastTime = FastTools.class.getDeclaredField("lastTime");
        uss.setAccessible(true);
        lastTime.setAccessible(true);
        uss.set(tools, 12345);
        lastTime.set(tools, System.currentTimeMillis());
        assertEquals("12345", tools.getUSS());
        // A timestamp 2000 ms old is outside the window, so getUSS measures again and moves
        // lastTime forward.
        long expired = System.currentTimeMillis() - 2000;
        lastTime.set(tools, expired);
        tools.getUSS();
        assertTrue((long) lastTime.get(tools) > expired);
    }

    @Test
    public void downloadsApkIntoUpdateFolderAndInstallsThroughFileProvider() throws Exception {
        StubServer server = StubServer.start();
        try {
            // The server serves four bytes as game.apk; the version string "2.0.1" becomes the
            // file name under the update folder.
            server.files.put("game.apk", new byte[]{1, 2, 3, 4});
            FastTools.getInstance().downloadAndInstallApk("2.0.1", server.url() + "/download/game.apk");
            Intent[] install = new Intent[1];
            SdkTestSupport.until(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
            // The install intent points at the saved file through the FileProvider path and
            // carries the package-archive MIME type.
            assertEquals("content://com.fennemex.g15002011.android1.fileProvider/fast_force_update/2.0.1.apk",
                    install[0].getData().toString());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File saved = new File(game.getFilesDir(), "fast-force-update/2.0.1.apk");
            assertEquals(4, Files.readAllBytes(saved.toPath()).length);

            // A failed download closes the progress dialog.
            FastTools.getInstance().downloadAndInstallApk("2.0.2", server.url() + "/download/missing.apk");
            android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            SdkTestSupport.until(() -> !progress.isShowing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void apkNameEscapingTheUpdateFolderIsRefused() {
        // A version that climbs out of the update folder with "../" is refused before anything
        // starts: no progress dialog appears and no file is written.
        FastTools.getInstance().downloadAndInstallApk("../../evil", "http://127.0.0.1:9/x.apk");
        SdkTestSupport.idle();
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertFalse(new File(game.getFilesDir(), "evil.apk").exists());
    }
}
