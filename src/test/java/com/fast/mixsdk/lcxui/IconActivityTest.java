/*
 * Runs IconActivity against a local StubServer whose iconIndex map answers, for each channel ID,
 * which launcher alias to use. A valid new index makes the launcher enable that activity-alias,
 * disable the others, store the index and start the alias. Any other answer, or no answer, hands
 * over to FastUnityContext. Each launch is polled, because the server call completes off the main
 * looper.
 */
package com.fast.mixsdk.lcxui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fast.mixsdk.FastMixSDK;
import com.fast.mixsdk.SdkTestSupport;
import com.fast.mixsdk.utils.SharedPrefUtils;
import com.fast.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J2: the launcher asks the server for the channel's icon index and switches the alias, or hands
 * over to the game activity.
 */
@RunWith(RobolectricTestRunner.class)
public class IconActivityTest {
    private static final String GAME = "com.fastsdk.bridge.FastUnityContext";
    private StubServer server;
    private String channel;

    @Before
    public void setUp() {
        SdkTestSupport.reset();
        server = StubServer.start();
        // Points the SDK's center domain at the local server, so the icon query goes there; the
        // channel ID is the key the server looks up.
        FastMixSDK.getInstance().getSDKParams().put("Fast_Center_Domain", server.url());
        channel = FastMixSDK.getInstance().getChannelID();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds and sets up a new IconActivity, polls until it starts some activity, and returns the
     * class name of that activity.
     */
    private String launch() {
        IconActivity activity = Robolectric.buildActivity(IconActivity.class).setup().get();
        Intent[] next = new Intent[1];
        SdkTestSupport.until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    /**
     * Reads the enabled state of an alias in the lcxui package from the package manager.
     */
    private int aliasState(String alias) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, "com.fast.mixsdk.lcxui." + alias));
    }

    @Test
    public void newIndexEnablesItsAliasStoresItAndStartsIt() {
        // Index "4" must enable IconActivity4, disable both the default alias and IconActivity1,
        // and keep 4 in shared preferences.
        server.iconIndex.put(channel, "4");
        assertEquals("com.fast.mixsdk.lcxui.IconActivity4", launch());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState("IconActivity4"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("IconActivityDefault"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("IconActivity1"));
        assertEquals(4, SharedPrefUtils.getInstance().getInt("iconIndex"));

        // Started again through the alias: the same index goes on to the game.
        assertEquals(GAME, launch());
    }

    @Test
    public void everyOtherAnswerGoesToTheGame() {
        // An index with no alias ("5"), a non-number and an empty string all go to the game, as do
        // a missing entry and an unreachable server.
        for (String index : new String[]{"5", "x", ""}) {
            server.iconIndex.put(channel, index);
            assertEquals(GAME, launch());
        }
        server.iconIndex.remove(channel);
        assertEquals(GAME, launch());
        server.stop();
        assertEquals(GAME, launch());
        // After these answers, getInt("iconIndex") gives -1, so no index has been kept.
        assertEquals(-1, SharedPrefUtils.getInstance().getInt("iconIndex"));
    }
}
