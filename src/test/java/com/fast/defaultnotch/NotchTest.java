/*
 * Robolectric tests of the Notch singleton against a local StubServer that answers per device
 * model. setUp clears the singleton by reflection, empties UnityPlayer.messages, points Notch's
 * service URL at the stub, and reads the platform status bar height, which answers that come from
 * the service give as the notch size. Each call's answer is read back from UnityPlayer.messages
 * through await, which checks the code and returns the msg.
 */
package com.fast.defaultnotch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Rect;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.fast.defaultnotch.youkia.utils.SharePreferencesUtil;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.stubserver.StubServer;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * J18: the notch helper as the game's scripts call it; every answer reaches the game through
 * UnityPlayer.UnitySendMessage.
 */
@RunWith(RobolectricTestRunner.class)
public class NotchTest {
    /**
     * Each captured message is the object name, the method name and a space, followed by the JSON,
     * so this prefix is cut off before parsing.
     */
    private static final String PREFIX = "(fastsdk_callback).OnAndroidResult ";
    private StubServer server;
    private Notch notch;
    private Activity activity;
    /**
     * Set to 0 when the platform has no status_bar_height dimen.
     */
    private int statusBar;

    @Before
    public void setUp() throws Exception {
        Field instance = Notch.class.getDeclaredField("notch");
        instance.setAccessible(true);
        instance.set(null, null);
        UnityPlayer.messages.clear();
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        notch = Notch.getInstance();
        notch.activity = activity;
        notch.setCenterURl(server.url() + "/notch");
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits for the next answer of that code and gives its msg. */
    private String await(int code) throws Exception {
        int before = UnityPlayer.messages.size();
        // Waits until a new message arrives or one with this code is already present. The last
        // message is then taken as the answer.
        SdkTestSupport.until(() -> UnityPlayer.messages.size() > before
                || UnityPlayer.messages.stream().anyMatch(m -> m.contains("\"code\":" + code)));
        // The message is removed, so a later await for the same code is not satisfied by this old
        // answer.
        String last = UnityPlayer.messages.remove(UnityPlayer.messages.size() - 1);
        JSONObject result = new JSONObject(last.substring(PREFIX.length()));
        assertEquals(code, result.getInt("code"));
        return result.getString("msg");
    }

    private void setCutout() {
        // The top inset is 80 px, and the bounding rect is 120 px wide (600 − 480) and 80 px high.
        // Portrait answers 80, the inset height, and landscape answers 120, the rect width.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(480, 0, 600, 80), null, null);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(cutout);
    }

    @Test
    public void reportedCutoutGivesSizeByOrientation() throws Exception {
        setCutout();
        notch.getNotchScreen();
        JSONObject portrait = new JSONObject(await(Notch.NOTCH_SUC));
        assertEquals("true", portrait.getString("hasNotchScreen"));
        assertEquals(80, portrait.getInt("notchWight"));
        assertEquals("top", portrait.getString("notchLocation"));

        // After switching to landscape the cutout is set again before asking, and the reported
        // size becomes the rect width, 120.
        RuntimeEnvironment.setQualifiers("+land");
        setCutout();
        notch.getNotchScreen();
        assertEquals(120, new JSONObject(await(Notch.NOTCH_SUC)).getInt("notchWight"));

        // With a cutout on the display, hasNotch sets the public flag to true.
        notch.hasNotch();
        assertTrue(notch.hasNotch);
    }

    @Test
    public void withoutCutoutTheServiceIsAskedOnceThenItsFlagIsCached() throws Exception {
        // The stub answers this model with f set to 1 and out_time 3600. The answer has a notch,
        // with the status bar height as its size.
        server.devices.put(android.os.Build.MODEL, "{\"f\":1,\"out_time\":\"3600\"}");
        notch.getNotchScreen();
        JSONObject first = new JSONObject(await(Notch.NOTCH_SUC));
        assertEquals("true", first.getString("hasNotchScreen"));
        assertEquals(statusBar, first.getInt("notchWight"));

        // With the server stopped, the second answer can only come from what the first call
        // stored.
        server.stop();
        notch.getNotchScreen();
        JSONObject cached = new JSONObject(await(Notch.NOTCH_SUC));
        assertEquals("true", cached.getString("hasNotchScreen"));
        assertEquals(statusBar, cached.getInt("notchWight"));
        // With no cutout on the display, hasNotch leaves the flag false, even though the cached
        // answer says there is a notch.
        notch.hasNotch();
        assertFalse(notch.hasNotch);
    }

    @Test
    public void unknownDeviceHasNoNotch() throws Exception {
        // With no stub entry for this model and no cutout, the answer is no notch and a size of 0.
        notch.getNotchScreen();
        JSONObject answer = new JSONObject(await(Notch.NOTCH_SUC));
        assertEquals("false", answer.getString("hasNotchScreen"));
        assertEquals(0, answer.getInt("notchWight"));
    }

    @Test
    public void openNotchScreenLetsTheGameUseTheCutout() throws Exception {
        notch.openNotchScreen();
        assertEquals("open Notch Success", await(Notch.OPEN_NOTCH_SUC));
        // Opening the notch sets the window to short-edges cutout mode, so content may be drawn
        // into the cutout area.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    @Test
    public void deviceInfoIsFetchedCachedUntilExpiryThenFetchedAgain() throws Exception {
        // A fixed model name, so that the stub entry below applies to this device.
        ShadowBuild.setModel("Fennex Tab 8");
        server.devices.put("Fennex Tab 8", "{\"f\":0,\"brand\":\"A\",\"out_time\":\"3600\"}");
        notch.getDeviceInfo();
        JSONObject info = new JSONObject(await(Notch.DEVICEINFO_SUC));
        assertEquals("A", info.getString("brand"));
        assertTrue(info.has("isEmulator"));
        long expiry = SharePreferencesUtil.getDeviceInfo(activity).getLong("expirationTime");
        // The expiry is the current time plus out_time seconds. 3600 s gives more than now + 3590
        // s, which leaves 10 s for the test to run.
        assertTrue(expiry > System.currentTimeMillis() + 3590 * 1000L);

        server.devices.put("Fennex Tab 8", "{\"f\":0,\"brand\":\"B\",\"out_time\":\"3600\"}");
        notch.getDeviceInfo();
        // The stub now says brand B, but the fresh cache still answers A, so no fetch took place.
        assertEquals("A", new JSONObject(await(Notch.DEVICEINFO_SUC)).getString("brand"));

        // Saving with an expiry 1 ms in the past makes the next call fetch again and get B.
        SharePreferencesUtil.saveDeviceInfo(activity, info.toString(), System.currentTimeMillis() - 1);
        notch.getDeviceInfo();
        assertEquals("B", new JSONObject(await(Notch.DEVICEINFO_SUC)).getString("brand"));
    }

    @Test
    public void deviceInfoFailuresAnswerStatusMinusOne() throws Exception {
        notch.getDeviceInfo();
        // A model with no stub entry answers {"status":-1} under the success code.
        assertEquals("{\"status\":-1}", await(Notch.DEVICEINFO_SUC));
        server.devices.put(android.os.Build.MODEL, "{\"f\":0}");
        notch.getDeviceInfo();
        // An entry that lacks the device fields also answers {"status":-1}, and nothing is cached
        // for it.
        assertEquals("{\"status\":-1}", await(Notch.DEVICEINFO_SUC));
        assertEquals(null, SharePreferencesUtil.getDeviceInfo(activity));
    }
}
