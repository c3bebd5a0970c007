/*
 * Decides whether the app runs on an emulator. It first looks at build fields such as the
 * fingerprint, model, manufacturer, hardware and product, then probes for files that emulators
 * expose.
 */
package com.fast.defaultnotch.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by the build fields and the files emulators show.
 */
public class EmulatorDetector {
    /**
     * Only whether each path exists is checked; nothing is read from them.
     */
    private static final String[] EMULATOR_FILES = {
            "/dev/qemu_pipe", "/dev/socket/qemud", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props"
    };

    public static boolean detect(Context context) {
        // Any single matching build field answers true at once; the file probe runs only when none
        // match.
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk") || Build.PRODUCT.equals("google_sdk")) {
            return true;
        }
        // The first existing path answers true; false only when no build field matched and none of
        // the files exist.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
