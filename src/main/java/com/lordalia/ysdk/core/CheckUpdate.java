/*
 * Posts this build's version code to the server's /update path and, when the answer's versionCode
 * is larger, shows a long toast naming it. checkComplete runs after every answer, including a
 * failed request, so a caller can chain its next step on it.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;
import android.widget.Toast;

import com.lordalia.BuildConfig;
import com.lordalia.ysdk.utils.HttpUtil;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Asks the server for the newest version, tells the user of a newer one, then goes on.
 */
public class CheckUpdate {
    /**
     * Made once when the class loads, so every caller shares this one object.
     */
    private static final CheckUpdate instance = new CheckUpdate();

    public interface CheckUpdateCallback {
        void checkComplete();
    }

    public static CheckUpdate getInstance() {
        return instance;
    }

    public void init(final Activity activity, final CheckUpdateCallback callback) {
        HttpUtil.post(activity, "/update", Collections.singletonMap("versionCode", "" + BuildConfig.VERSION_CODE),
                new HttpUtil.Callback() {
                    @Override
                    public void onResponse(JSONObject result) {
                        // A null answer, or one without versionCode (read as 0), shows no toast;
                        // for example build 12 with an answer of 13 shows it.
                        if (result != null && result.optInt("versionCode") > BuildConfig.VERSION_CODE) {
                            Toast.makeText(activity, "发现新版本:" + result.optInt("versionCode"), Toast.LENGTH_LONG).show();
                        }
                        callback.checkComplete();
                    }
                });
    }
}
