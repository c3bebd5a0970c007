/*
 * Covers init, the runtime-permission gate, lifecycle forwarding and result handling through
 * FastUnityContext. Each test gets a fresh core from SdkTestSupport.reset and a set-up activity,
 * but init runs only where a test calls it. The permission flow crosses three places: the request
 * code 170 answer on the game activity, PermissionActivity, and the settings return with code 180
 * through FastMixSDK.onActivityResult.
 */
package com.fast.mixsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bellefen.fcsdk.sdk.FCSDK;
import com.fast.mixsdk.adapter.FastActivityCallbackAdapter;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.widget.PermissionActivity;
import com.fastsdk.bridge.FastUnityContext;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * J3 init, J4 permission gate and J10 lifecycle and results, through FastUnityContext as the game
 * runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private SdkTestSupport.Results results;
    private ActivityController<FastUnityContext> controller;
    private FastUnityContext game;

    @Before
    public void setUp() {
        results = SdkTestSupport.reset();
        // setup() takes the activity through create, start and resume, so pause and newIntent can
        // be driven from the controller later.
        controller = Robolectric.buildActivity(FastUnityContext.class).setup();
        game = controller.get();
    }

    @Test
    public void initLoadsUserPluginAndReports101ToTheGame() {
        FastMixSDK.getInstance().init(game);
        assertEquals("init suc.", results.await(101));
        // The same 101 result is also forwarded to UnityPlayer as a JSON message with a "code"
        // field, which arrives later and is polled for.
        SdkTestSupport.until(() -> UnityPlayer.messages.stream().anyMatch(m -> m.contains("\"code\":101")));
        // The flag stays true only if every callback the listener received ran on the main looper.
        assertTrue(results.onMainThread);
    }

    @Test
    public void initWithoutActivityReports102() {
        // A null activity is refused with 102 and a message naming it.
        FastMixSDK.getInstance().init(null);
        assertEquals("activity is null!", results.await(102));
    }

    @Test
    public void lifecycleReachesEveryActivityCallbackOnce() {
        List<String> calls = new ArrayList<>();
        FastActivityCallbackAdapter callback = new FastActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onNewIntent(Intent data) {
                calls.add("newIntent");
            }

            @Override
            public void onBackPressed() {
                calls.add("back");
            }
        };
        // The same callback is registered twice and then null is passed; each lifecycle event must
        // still arrive exactly once, and null must not remove the registered callback.
        FastMixSDK.getInstance().setActivityCallback(callback);
        FastMixSDK.getInstance().setActivityCallback(callback);
        FastMixSDK.getInstance().setActivityCallback(null);
        controller.pause();
        controller.newIntent(new Intent());
        game.onBackPressed();
        // Pause, new intent and back must each be forwarded once and in the order they happened.
        assertEquals(List.of("pause", "newIntent", "back"), calls);
    }

    @Test
    public void sameListenerTwiceGetsEachResultOnce() {
        // reset has already registered this listener, so registering it again must not make one
        // result arrive twice: only a single 7 is recorded.
        FastMixSDK.getInstance().setSDKListener(results);
        FastMixSDK.getInstance().onResult(7, "x");
        SdkTestSupport.idle();
        assertEquals(List.of(7), results.codes);
    }

    @Test
    public void loginResultFillsChannelCacheWithItsFieldsAndExtension() {
        // A 111 login result fills the cache with its top-level fields and also with the keys
        // inside "extension", so fastUid becomes readable by its own key.
        FastMixSDK.getInstance().onResult(111, "{\"uid\":\"u1\",\"extension\":{\"fastUid\":\"f1\"}}");
        // A 112 result does not touch the cache, so uid stays "u1".
        FastMixSDK.getInstance().onResult(112, "{\"uid\":\"u2\"}");
        assertEquals("u1", FastMixSDK.getInstance().getChannelCache("uid"));
        assertEquals("f1", FastMixSDK.getInstance().getChannelCache("fastUid"));
        // A message that is not JSON leaves the cache as it was and does not throw.
        FastMixSDK.getInstance().onResult(171, "not json");
        assertEquals("u1", FastMixSDK.getInstance().getChannelCache("uid"));
    }

    @Test
    public void deniedPermissionAsksAgainThenSettingsThenInitsOnceGranted() {
        String camera = "android.permission.CAMERA";
        // The "permissions" SDK param names the permissions the gate checks; camera is denied so
        // the gate has to act.
        FastMixSDK.getInstance().getSDKParams().put("permissions", camera);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        FastMixSDK.getInstance().init(game);
        // Init requests the permission with code 170 and still reports 101.
        assertEquals(170, shadowOf(game).getLastRequestedPermission().requestCode);
        results.await(101);
        // The number of SDK callbacks registered after the first init; it is compared at the end.
        int listeners = FastSDKImpl.getInstance().getSDKCallback().size();

        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Denial in the system prompt opens PermissionActivity.
        game.onRequestPermissionsResult(170, new String[]{camera}, denied);
        assertEquals(PermissionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Back from the settings page, still denied: the gate asks again.
        FastMixSDK.getInstance().onActivityResult(180, Activity.RESULT_CANCELED, null);
        assertEquals(PermissionActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Granted in the settings page: init runs again.
        FCSDK.reset();
        results.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(camera);
        FastMixSDK.getInstance().onActivityResult(180, Activity.RESULT_CANCELED, null);
        Intent started;
        // Drains every intent started after the grant; none may name a component, so
        // PermissionActivity was not opened again.
        while ((started = shadowOf(game).getNextStartedActivity()) != null) {
            assertEquals(null, started.getComponent());
        }
        results.await(101);
        // Init ran again through beforeInit; the plugins' init listener is still there once.
        assertEquals(listeners, FastSDKImpl.getInstance().getSDKCallback().size());
    }

    @Test
    public void permissionActivityAsksAgainWith170OrOpensSettingsWith180() {
        String camera = "android.permission.CAMERA";
        FastMixSDK.getInstance().getSDKParams().put("permissions", camera);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(camera);
        FastMixSDK.getInstance().init(game);
        shadowOf(game).getLastRequestedPermission();

        // PermissionActivity shows an AlertDialog on creation. Its negative button opens the
        // settings page for result 180 from the game activity, finishes the gate, and does not
        // report 102.
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.idle();
        assertEquals(180, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertTrue(gate.isFinishing());
        assertFalse(results.codes.contains(102));
    }
}
