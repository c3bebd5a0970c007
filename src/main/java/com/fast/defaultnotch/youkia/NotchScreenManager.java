/*
 * Reads the screen's notch from the platform's DisplayCutout and reports it through the
 * INotchScreen callbacks. It also lets the window draw into the cutout and gives device facts: the
 * CPU name and the full screen size. A single eager instance keeps no state, so every call reads
 * the current window and display anew.
 */
package com.fast.defaultnotch.youkia;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.fast.defaultnotch.util.net.CallBack;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Notch facts of the screen from the platform's display cutout, and the device facts the notch
 * service is asked with.
 */
public class NotchScreenManager {
    /**
     * The fixed answer setDisplayInNotch hands its callback.
     */
    public static final String DISPLAY_IN_NOTCH = "display_in_notch";
    private static final NotchScreenManager instance = new NotchScreenManager();

    public static NotchScreenManager getInstance() {
        return instance;
    }

    /**
     * On API 29 and up the cutout comes from the display. On API 28 it comes from the root window
     * insets, which are null until the decor view is attached, giving null here. Below 28 there is
     * never a cutout.
     */
    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets == null ? null : insets.getDisplayCutout();
        }
        return null;
    }

    public void getNotchInfo(Activity activity, INotchScreen.NotchScreenCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = getCutout(activity);
        // A cutout object with no bounding rectangles still counts as no notch.
        info.hasNotch = cutout != null && !cutout.getBoundingRects().isEmpty();
        callback.onResult(info);
    }

    public void getNotchDetailInfo(Activity activity, INotchScreen.NotchScreenDetailInfoCallback callback) {
        INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
        DisplayCutout cutout = getCutout(activity);
        List<Rect> rects = cutout == null ? null : cutout.getBoundingRects();
        // Without a cutout or rectangles the answer is 0, 0, "" and "" with hasNotch left false.
        if (rects == null || rects.isEmpty()) {
            callback.onDetailResult(info, 0, 0, "", "");
            return;
        }
        info.hasNotch = true;
        // Takes the first side with a positive safe inset in the order top, bottom, left, and
        // falls back to "right" even when every inset is 0. E.g. insets top 0, bottom 0, left 80
        // give "left".
        String location = cutout.getSafeInsetTop() > 0 ? "top"
                : cutout.getSafeInsetBottom() > 0 ? "bottom"
                : cutout.getSafeInsetLeft() > 0 ? "left" : "right";
        // Width and height come from the first rectangle only, while detail is the whole list's
        // toString.
        Rect first = rects.get(0);
        callback.onDetailResult(info, first.width(), first.height(), location, rects.toString());
    }

    /**
     * Lets the game draw into the cutout area, then answers the callback.
     */
    public void setDisplayInNotch(Activity activity, CallBack callBack) {
        // Below API 28 the window is left unchanged, and the callback still gets the same answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
        callBack.callBack(DISPLAY_IN_NOTCH);
    }

    /**
     * The CPU's name from /proc/cpuinfo ("Hardware", else "model name"), else the build's
     * hardware name.
     */
    public String getCpuName() {
        String name = null;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A "Hardware" line always wins, even over an earlier "model name". A "model name"
                // line is taken only while nothing is set, so "model name : X" followed by
                // "Hardware : Y" gives Y.
                if (line.startsWith("Hardware") || (name == null && line.startsWith("model name"))) {
                    // A line without ':' gives indexOf -1, so the whole line, trimmed, becomes the
                    // name.
                    name = line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An unreadable file, no matching line or an empty value falls back to Build.HARDWARE.
        return name == null || name.isEmpty() ? Build.HARDWARE : name;
    }

    /**
     * The screen's full size in pixels as "width*height".
     */
    public String ScreenWH(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size without subtracting system bars, e.g.
        // "1080*2340".
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }
}
