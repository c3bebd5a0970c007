/*
 * Defines the notch answer type and the two callbacks NotchScreenManager reports through.
 */
package com.fast.defaultnotch.youkia;

/**
 * The notch answers of NotchScreenManager.
 */
public interface INotchScreen {
    class NotchScreenInfo {
        /**
         * False unless NotchScreenManager finds a cutout with at least one bounding rectangle.
         */
        public boolean hasNotch;
    }

    interface NotchScreenCallback {
        void onResult(NotchScreenInfo notchScreenInfo);
    }

    interface NotchScreenDetailInfoCallback {
        /**
         * The cutout's width and height in pixels, its side ("top", "bottom", "left", "right")
         * and its bounding rectangles; 0, 0, "" and "" without one.
         */
        void onDetailResult(NotchScreenInfo notchScreenInfo, int notchWidth, int notchHeight, String location, String detail);
    }
}
