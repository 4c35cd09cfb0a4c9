/*
 * Starts the SDK. main stores the launch parameter, then posts channel, platform and package name
 * to the server's /init path. The listener is told on the main thread: onComplete only for an
 * answer whose code is 0, onFail for a null answer or any other code. getLaunchParameter returns
 * the stored parameter until releaseSDK clears it.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;

import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.HttpUtil;
import com.lordalia.ysdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the running SDK: the launch parameter of the game's main activity, from main until
 * releaseSDK.
 */
public class SDKCore {
    private static LaunchParameter launchParameter;

    public interface LaunchListener {
        void onComplete();

        void onFail();
    }

    public static void main(LaunchParameter parameter, final LaunchListener listener) {
        // Stored before the request, so getLaunchParameter already works while /init is pending or
        // after it fails.
        launchParameter = parameter;
        Activity activity = parameter.getActivity();
        Map<String, String> params = new HashMap<>();
        params.put("channel", ChannelUtils.getChannelName(activity));
        params.put("platform", ((YTSSDKImpl) YTSSDKImpl.getInstance()).getPlatform());
        params.put("packageName", activity.getPackageName());
        HttpUtil.post(activity, "/init", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                LOG.i("SDKCore", "init:" + result);
                // A missing code defaults to -1, so an answer without it counts as a failure.
                if (result != null && result.optInt("code", -1) == 0) {
                    listener.onComplete();
                } else {
                    listener.onFail();
                }
            }
        });
    }

    public static LaunchParameter getLaunchParameter() {
        return launchParameter;
    }

    public static void releaseSDK() {
        launchParameter = null;
    }
}
