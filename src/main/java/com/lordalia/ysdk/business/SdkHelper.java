/*
 * Static gateway to the platform server: each call builds a parameter map, posts it through
 * HttpUtil and turns the JSON answer into an SDKCallback call. Context and callback both come from
 * SDKCore's launch parameter, so nothing works before launch. The access token from a successful
 * login is static state shared by pay, reports and logout, and logout clears it.
 */
package com.lordalia.ysdk.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.HttpUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.PreferenceUitl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's calls to the platform server. Answers reach the game only through the SDKCallback of
 * the running SDK (SDKCore); without a running SDK a call is dropped.
 */
public class SdkHelper {
    private static final String TAG = "SdkHelper";
    /**
     * Null until login succeeds and again after logout; pay and reports send whatever it currently
     * holds.
     */
    private static String accessToken;
    private static GameAccount gameAccount;

    /**
     * Looked up when an answer arrives, not when the request is made, so the answer goes to
     * whichever SDK is running at that moment, or nowhere.
     */
    private static SDKCallback callback() {
        LaunchParameter parameter = SDKCore.getLaunchParameter();
        return parameter == null ? null : parameter.getSdkInterface();
    }

    private static Context context() {
        LaunchParameter parameter = SDKCore.getLaunchParameter();
        return parameter == null ? null : parameter.getActivity();
    }

    public static void doLogin() {
        final Context context = context();
        if (context == null) {
            LOG.e(TAG, "doLogin before launch");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("channel", ChannelUtils.getXiaoYChannel(context));
        // The same id on every login from this install; see getDeviceId.
        params.put("deviceId", getDeviceId(context));
        HttpUtil.post(context, "/login", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                SDKCallback callback = callback();
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.loginFailed(-1, "网络错误");
                } else if (result.optInt("code", -1) != 0) {
                    callback.loginFailed(result.optInt("code", -1), result.optString("message"));
                } else {
                    // Stored before the game hears of success, so pay or a report started from
                    // inside loginCompleted already sends the token.
                    accessToken = result.optString("accessToken");
                    callback.loginCompleted(result.optInt("loginType"), result.optString("userName"), accessToken,
                            result.optInt("vMacNum"), result.optInt("uuidInt"));
                }
            }
        });
    }

    /**
     * Made once as a random UUID and saved, so it changes only when the stored preferences are
     * cleared.
     */
    private static String getDeviceId(Context context) {
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        String deviceId = preference.getString("deviceId", "");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            preference.saveString("deviceId", deviceId);
        }
        return deviceId;
    }

    public static void xiaoyPay(String orderNo, String goodsId, String money, String notifyUrl, String payDesc, String attach) {
        Context context = context();
        if (context == null) {
            LOG.e(TAG, "xiaoyPay before launch");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Null before login; the request is sent anyway.
        params.put("accessToken", accessToken);
        params.put("orderId", orderNo);
        params.put("goodsId", goodsId);
        params.put("money", money);
        params.put("notifyUrl", notifyUrl);
        params.put("payDesc", payDesc);
        params.put("attach", attach);
        HttpUtil.post(context, "/pay", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                SDKCallback callback = callback();
                if (callback != null) {
                    // payType is always 0; a null answer gives status -1 with a network error
                    // message, and an answer without status also gives -1.
                    callback.payCallBack(0, result == null ? -1 : result.optInt("status", -1),
                            result == null ? "网络错误" : result.optString("message"));
                }
            }
        });
    }

    /**
     * 1 logs the account out, 0 exits.
     */
    public static void exit(int type) {
        SDKCallback callback = callback();
        if (callback == null) {
            return;
        }
        // Any type other than 0 logs out, not only 1.
        if (type == 0) {
            callback.onExit();
        } else if (accessToken == null) {
            callback.logoutFailed();
        } else {
            // Cleared before the callback, so a logout started from inside logoutSuccess finds no
            // token and fails.
            accessToken = null;
            callback.logoutSuccess();
        }
    }

    /**
     * The lifecycle reports use the activity passed in, not the launch activity, and send its
     * class name as the value.
     */
    public static void onStart(Activity activity) {
        report(activity, "onStart", activity.getClass().getName());
    }

    public static void onResume(Activity activity) {
        report(activity, "onResume", activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        report(activity, "onPause", activity.getClass().getName());
    }

    public static void onStop(Activity activity) {
        report(activity, "onStop", activity.getClass().getName());
    }

    public static void onDestroy(Activity activity) {
        report(activity, "onDestroy", activity.getClass().getName());
    }

    public static void onSceneChange(String sceneName) {
        // Uses the launch activity, so the report is dropped before launch.
        report(context(), "sceneChange", sceneName);
    }

    public static void setGameAccount(GameAccount account) {
        gameAccount = account;
        // String concatenation turns a null account into the text null instead of failing.
        report(context(), "gameAccount", "" + gameAccount);
    }

    public static void setRoleCreateInfo(Context context, GameAccount account) {
        report(context, "roleCreate", "" + account);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        report(context(), "activityResult", requestCode + "," + resultCode);
    }

    /**
     * Sends one event; a non-empty message in the answer is a plugin message for the game.
     */
    private static void report(Context context, String event, String value) {
        if (context == null) {
            LOG.e(TAG, event + " before launch");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // May be null before login.
        params.put("accessToken", accessToken);
        params.put("event", event);
        params.put("value", value);
        HttpUtil.post(context, "/report", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(JSONObject result) {
                SDKCallback callback = callback();
                String message = result == null ? "" : result.optString("message");
                // Any report answer can carry a message; an empty one, or a missing answer, sends
                // nothing to the game.
                if (callback != null && !TextUtils.isEmpty(message)) {
                    callback.onPluginMessage(message);
                }
            }
        });
    }
}
