/*
 * Gives every test a fresh SDK core, because FastSDKImpl's instance and FCSDK's static state
 * outlive each Robolectric application. reset replays the application hooks in order and registers
 * a Results listener that records every code and message. until and idle run the main looper, so
 * results posted to it reach the listener. until also sleeps between passes, which lets work on
 * other threads progress.
 */
package com.fast.mixsdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bellefen.fcsdk.sdk.FCSDK;
import com.fast.mixsdk.impl.FastSDKImpl;
import com.fast.mixsdk.interfaces.IFastSDKCallback;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support: a fresh SDK core for each test (the singletons outlive Robolectric's
 * application), a recording game listener, and a wait that runs the main looper.
 */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /**
     * Order matters: the old FastSDKImpl instance is dropped first so getInstance builds a new
     * one. The hooks are then replayed as attachBaseContext followed by onCreate, and only after
     * that is the new listener registered.
     */
    public static Results reset() {
        FastSDKImpl.instance = null;
        FCSDK.reset();
        UnityPlayer.messages.clear();
        Application app = RuntimeEnvironment.getApplication();
        FastMixSDK.getInstance().onAppAttachBaseContext(app, app);
        FastMixSDK.getInstance().onAppCreate(app);
        Results results = new Results();
        FastMixSDK.getInstance().setSDKListener(results);
        return results;
    }

    /**
     * Each pass idles the main looper, then tests the condition and sleeps 10 ms. The test fails
     * once 10000 ms have passed without the condition holding.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A single pass over the main looper; unlike until, it does not wait for work on other
     * threads.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every result the game listener got, in order. */
    public static class Results implements IFastSDKCallback {
        /**
         * codes and msgs are parallel: index i of each belongs to the same onResult call.
         */
        public final List<Integer> codes = new ArrayList<>();
        public final List<String> msgs = new ArrayList<>();
        public boolean onMainThread = true;

        @Override
        public void onResult(int code, String msg) {
            // The &= keeps the flag false once any call has arrived off the main looper.
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            codes.add(code);
            msgs.add(msg);
        }

        public void clear() {
            codes.clear();
            msgs.clear();
        }

        /** Waits for the code and gives its latest message. */
        public String await(int code) {
            until(() -> codes.contains(code));
            // lastIndexOf picks the newest message for a repeated code; with codes [101, 111, 101]
            // it returns msgs.get(2).
            return msgs.get(codes.lastIndexOf(code));
        }
    }
}
