/*
 * Implements the game-facing SDK as a lazily created singleton that keeps the game's listeners and
 * forwards calls to SdkHelper, SDKCore and CheckUpdate. init must run first: it captures the
 * Application, registers lifecycle forwarding, reads the platform from assets and loads the domain
 * type. launch records the main activity and runs an update check before starting SDKCore with an
 * inner callback object. That object later routes login, logout, exit, payment and plugin-message
 * results to whichever listeners were last registered. Lifecycle events are forwarded only for the
 * activity passed to launch.
 */
package com.lordalia.ysdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.business.SDKCallback;
import com.lordalia.ysdk.business.SdkHelper;
import com.lordalia.ysdk.core.CheckUpdate;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.model.GameAccount;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.xy51.channel.DualFeedChannel;

import java.util.Map;

public class YTSSDKImpl extends YTSSDK {
    private static final String TAG = "YTSSDK";
    public static final String PLATFORM_BOX = "1";
    public static final String PLATFORM_TV = "2";
    /**
     * Stays PLATFORM_TV until init replaces it with the value read from assets.
     */
    protected String platform = PLATFORM_TV;

    private Context mApplicationContext;
    private Application mApplication;
    private static YTSSDKImpl instance;
    private Activity mMainActivity;
    /**
     * Each listener field holds only the most recently registered listener. Calling login or pay
     * again replaces it, and results that arrive afterwards go to the new one.
     */
    private ResultCallback mLoginCallback;
    private ResultCallback mOnExitListener;
    private PayCallback mPayCallback;
    private LaunchCallback mLaunchCallback;
    private Intent mIntent;
    private OnPluginMessageCallback mOnPluginMessageCallback;

    /**
     * Cached domain type, loaded from preferences once; hasInitDomainType records that the load
     * has happened.
     */
    private int domainType = 0;
    private boolean hasInitDomainType = false;

    private YTSSDKImpl() {}

    public static YTSSDK getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (YTSSDKImpl.class) {
                if (instance == null) {
                    instance = new YTSSDKImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Application application) {
        // setCPMainActivity and roleCreate dereference this context, so they must be called after
        // init.
        mApplicationContext = application.getApplicationContext();
        mApplication = application;

        // 初始化渠道实例
        DualFeedChannel.getInstance();

        // Must follow the assignment of mApplication, because activityLifecycleCallback returns
        // without registering anything when it is null.
        activityLifecycleCallback();

        // 接入平台
        platform = ChannelUtils.getPlatformWithAsset(mApplication);// 读取assets
        initDomain(mApplication);
    }

    @Override
    public void launch(final Activity mainActivity, final LaunchCallback launchCallback) {
        // This is the activity the lifecycle forwarding compares against; until launch runs, no
        // lifecycle events reach SdkHelper.
        mMainActivity = mainActivity;
        mLaunchCallback = launchCallback;
        /**
         * 检测是否需要更新
         */
        CheckUpdate.getInstance().init(mainActivity, new CheckUpdate.CheckUpdateCallback() {
            @Override
            public void checkComplete() {
                // Runs only after the update check reports completion, so SDKCore never starts
                // before that check finishes.
                LaunchParameter launchParameter = new LaunchParameter(mainActivity);
                launchParameter.setSdkInterface(new XYSDKCallback(mainActivity));
                // onComplete and onFail map to launchCallback.onComplete(true) and
                // onComplete(false) respectively.
                SDKCore.main(launchParameter, new SDKCore.LaunchListener() {
                    @Override
                    public void onComplete() {
                        if (null != launchCallback) {
                            launchCallback.onComplete(true);
                        }
                    }

                    @Override
                    public void onFail() {
                        if (null != launchCallback) {
                            launchCallback.onComplete(false);
                        }
                    }
                });
            }
        });
    }


    // 仅转发游戏主Activity的生命周期
    private void activityLifecycleCallback() {

        if (mApplication == null) {
            return;
        }

        // Every activity in the app triggers these callbacks, and each one filters with
        // isGameMainActivity.
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (isGameMainActivity(activity)) {
                    SdkHelper.onStart(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (isGameMainActivity(activity)) {
                    SdkHelper.onResume(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (isGameMainActivity(activity)) {
                    SdkHelper.onPause(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (isGameMainActivity(activity)) {
                    SdkHelper.onStop(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (isGameMainActivity(activity)) {
                    // After forwarding the destroy, SDKCore is released, so a new launch is needed
                    // before the SDK is used again.
                    SdkHelper.onDestroy(activity);
                    SDKCore.releaseSDK();
                }
            }
        });
    }

    private boolean isGameMainActivity(Activity activity) {
        // This compares by identity, so another instance of the same activity class does not
        // match.
        return mMainActivity != null && mMainActivity == activity;
    }

    /**
     * Being an inner class, it reads the listener fields when each result arrives, not when launch
     * ran.
     */
    private class XYSDKCallback extends SDKCallback {

        public XYSDKCallback(Context context) {
            super(context);
        }

        @Override
        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            // The login result is dropped when no login callback has been registered.
            if (mLoginCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("loginType", loginType);
                bundle.putString("userName", userName);
                bundle.putString("accessToken", accessToken);
                bundle.putInt("vMacNum", vMacNum);
                bundle.putInt("uuidInt", uuidInt);
                mLoginCallback.onSuccess(bundle);
            }
        }

        @Override
        public void loginFailed(int code, String message) {
            if (mLoginCallback != null) {
                mLoginCallback.onFailure(code, message);
            }
        }

        @Override
        public void logoutSuccess() {
            // Logout results go to the callback given to launch, not to the login callback.
            LOG.i(TAG, "logoutSuccess impl:" + mLaunchCallback);
            if (mLaunchCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("code", 0);
                mLaunchCallback.onLogoutSuccess(bundle);
            }
        }

        @Override
        public void logoutFailed() {
            if (mLaunchCallback != null) {
                mLaunchCallback.onLogoutFailure(-1, "注销失败");
            }
        }

        @Override
        public void onExit() {
            LOG.i(TAG, "onExit");
            if (mOnExitListener != null) {
                mOnExitListener.onSuccess(new Bundle());
            }
        }

        @Override
        public void payCallBack(int payType, int status, String message) {
            // Only payType 0 and 2 are forwarded. For example, payCallBack(2, 0, "A1") delivers
            // onSuccess with orderCode "A1", payCallBack(0, 5, msg) delivers onFailure(5, msg),
            // and payCallBack(1, 0, msg) is ignored.
            if (mPayCallback == null || (payType != 0 && payType != 2)) {
                return;
            }
            if (status == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("orderCode", message);
                mPayCallback.onSuccess(bundle);
            } else {
                mPayCallback.onFailure(status, message);
            }
        }

        @Override
        public void onPluginMessage(String message) {
            // The base handling runs before the game's plugin-message callback.
            super.onPluginMessage(message);
            LOG.e("SDK", "sjy---" + message);
            if (mOnPluginMessageCallback != null) {
                mOnPluginMessageCallback.onPluginMessage(message);
            }
        }

    }

    @Override
    public void login(ResultCallback loginCallback) {
        // The callback is stored before doLogin so that a result reported during that call still
        // finds it.
        mLoginCallback = loginCallback;
        SdkHelper.doLogin();
    }

    @Override
    public void logout() {
        // logout and exit both go through SdkHelper.exit, with argument 1 and 0 respectively.
        SdkHelper.exit(1);
    }

    @Override
    public void pay(Map<String, String> payInfos, PayCallback payCallback) {
        mPayCallback = payCallback;
        // A key missing from payInfos yields null, which is passed on to xiaoyPay unchanged.
        String orderNo = payInfos.get("orderId");
        String goodsId = payInfos.get("goodsId");
        String rechargeAmount = payInfos.get("money");
        String notifyURL = payInfos.get("notifyUrl");
        String body = payInfos.get("payDesc");
        String extparam = payInfos.get("attach");
        SdkHelper.xiaoyPay(orderNo, goodsId, rechargeAmount, notifyURL, body, extparam);
    }

    @Override
    public void setOnExitListener(ResultCallback onExitListener) {
        mOnExitListener = onExitListener;
    }

    @Override
    public void exit() {
        SdkHelper.exit(0);
    }

    @Override
    public void onSceneChange(String currentSceneName) {
       SdkHelper.onSceneChange(currentSceneName);
    }

    @Override
    public void setGameAccount(GameAccount gameAccount) {
        SdkHelper.setGameAccount(gameAccount);
    }

    @Override
    public void roleCreate(GameAccount gameAccount) {
        // Uses the application context, so it needs init to have run.
        SdkHelper.setRoleCreateInfo(mApplicationContext, gameAccount);
    }

    @Override
    public void setOnPluginMessageCallback(OnPluginMessageCallback onPluginMessageCallback) {
        mOnPluginMessageCallback = onPluginMessageCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCPMainActivity(Class<?> cls) {
        Intent intent = new Intent(mApplicationContext, cls);
        // Both overloads replace any previously stored Intent and set FLAG_ACTIVITY_NEW_TASK on
        // the new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent = intent;
    }

    @Override
    public void setCPMainActivity(String mainActivityName) {
        Intent intent = new Intent();
        // The component is looked up in this app's own package, so mainActivityName must be the
        // fully qualified class name.
        intent.setClassName(mApplicationContext.getPackageName(),mainActivityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent = intent;
    }

    @Override
    public Intent getCPMainActivity() {
        // Returns the stored object itself, so extras the caller adds remain on it.
        return mIntent;
    }

    public String getPlatform() {
        return platform;
    }

    /**
     * 初始化域名
     */
    public int initDomain(Context context) {
        // Only the first call reads preferences, and later calls return the cached value whatever
        // context they pass. For example, if the stored value is 2, every call returns 2; if none
        // is stored, the result is the default 0.
        if (hasInitDomainType) {
            return domainType;
        }
        domainType = PreferenceUitl.getInstance(context).getInt("domainType", domainType);
        hasInitDomainType = true;
        return domainType;
    }

    /**
     * 域名
     */
    public int getDomainType() {
        // Returns 0 until initDomain has run.
        return domainType;
    }
}
