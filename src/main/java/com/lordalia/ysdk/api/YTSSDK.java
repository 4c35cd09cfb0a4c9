/*
 * Public surface a game calls. In the shown example the order is init, then setCPMainActivity,
 * then launch from the main activity, and after that login, pay, reports, logout and exit. Calls
 * that reach SdkHelper before launch are dropped with a log line, so launch must come before the
 * rest.
 */
package com.lordalia.ysdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lordalia.ysdk.model.GameAccount;

import java.util.Map;

/**
 * What a game calls; YTSSDKImpl is the implementation.
 */
public abstract class YTSSDK {
    public abstract void init(Application application);

    public abstract void launch(Activity mainActivity, LaunchCallback launchCallback);

    public abstract void login(ResultCallback loginCallback);

    public abstract void logout();

    public abstract void pay(Map<String, String> payInfos, PayCallback payCallback);

    public abstract void setOnExitListener(ResultCallback onExitListener);

    public abstract void exit();

    public abstract void onSceneChange(String currentSceneName);

    public abstract void setGameAccount(GameAccount gameAccount);

    public abstract void roleCreate(GameAccount gameAccount);

    public abstract void setOnPluginMessageCallback(OnPluginMessageCallback onPluginMessageCallback);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void setCPMainActivity(Class<?> cls);

    public abstract void setCPMainActivity(String mainActivityName);

    public abstract Intent getCPMainActivity();
}
