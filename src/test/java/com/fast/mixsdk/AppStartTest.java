/*
 * Checks the start-up path in one run: the application built from the manifest is a
 * FastApplication, and its hooks have reached FastSDKImpl. The channel ID has been loaded as
 * "1001". Creating FastUnityContext logs APP_INIT as its first new event, and starting and
 * stopping that activity turns AppUtil's foreground flag on and off.
 */
package com.fast.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.bellefen.fcsdk.sdk.common.FCEventLogger;
import com.bellefen.fcsdk.sdk.common.domain.model.LogEvent;
import com.bellefen.fcsdk.sdk.common.utils.AppUtil;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fastsdk.bridge.FastUnityContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J1: the manifest's FastApplication starts, hands its hooks to FastMixSDK by name, and the
 * FCSDK application side counts activities in the foreground.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationHooksLoadConfigAndCountForeground() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof FastApplication);
        assertSame(RuntimeEnvironment.getApplication(), FastSDKImpl.getInstance().getApplication());
        assertEquals("1001", FastMixSDK.getInstance().getChannelID());

        // Events already logged during application start-up are skipped by index, so get(before)
        // is the first event that the activity's creation adds.
        int before = FCEventLogger.getEvents().size();
        ActivityController<FastUnityContext> game = Robolectric.buildActivity(FastUnityContext.class).create();
        assertEquals(LogEvent.APP_INIT, FCEventLogger.getEvents().get(before));
        // This test starts no other activity, so start must make the app foreground and stop must
        // return it to background.
        game.start();
        assertTrue(AppUtil.isAppForeground());
        game.stop();
        assertFalse(AppUtil.isAppForeground());
    }
}
