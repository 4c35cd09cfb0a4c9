/*
 * Caches the screen's shorter side once and scales design sizes against 1080.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes designed for a screen 1080 pixels high, scaled to this one's shorter side.
 */
public class DisplayHelper {
    private static DisplayHelper instance;
    private final int minWidth;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static synchronized DisplayHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is read; later contexts are ignored.
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    public int getSizeByMinWidth(int size) {
        // Integer arithmetic truncates: on a 1280 by 720 screen, 100 gives 100 * 720 / 1080 = 66.
        return size * minWidth / 1080;
    }
}
