/*
 * Tells TV devices from all others by the UI mode type in the configuration.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {
    /**
     * False on a TV, where a remote moves the focus.
     */
    public static boolean isPhone(Context context) {
        // The mask drops the night-mode bits; every type except television, tablets included,
        // counts as a phone.
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        return uiMode != Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
