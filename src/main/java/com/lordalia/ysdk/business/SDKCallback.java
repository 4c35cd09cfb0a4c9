/*
 * Abstract receiver through which SdkHelper answers the game for login, logout, exit, payment and
 * plugin messages.
 */
package com.lordalia.ysdk.business;

import android.content.Context;

import com.lordalia.ysdk.utils.LOG;

/**
 * How SdkHelper answers the game.
 */
public abstract class SDKCallback {
    protected final Context context;

    public SDKCallback(Context context) {
        this.context = context;
    }

    public abstract void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt);

    public abstract void loginFailed(int code, String message);

    public abstract void logoutSuccess();

    public abstract void logoutFailed();

    public abstract void onExit();

    public abstract void payCallBack(int payType, int status, String message);

    /**
     * Not abstract: by default it only logs, so a subclass must override it to deliver messages to
     * the game.
     */
    public void onPluginMessage(String message) {
        LOG.i("SDKCallback", "onPluginMessage:" + message);
    }
}
