/*
 * Pairs the game's main activity with its SDKCallback; SdkHelper reads both through SDKCore for
 * every request and every answer.
 */
package com.lordalia.ysdk.bridge;

import android.app.Activity;

import com.lordalia.ysdk.business.SDKCallback;

/**
 * The game's main activity and the callback through which the SDK answers it.
 */
public class LaunchParameter {
    private final Activity activity;
    /**
     * Null until set, and while it is null SdkHelper drops every answer.
     */
    private SDKCallback sdkInterface;

    public LaunchParameter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKCallback getSdkInterface() {
        return sdkInterface;
    }

    public void setSdkInterface(SDKCallback sdkInterface) {
        this.sdkInterface = sdkInterface;
    }
}
