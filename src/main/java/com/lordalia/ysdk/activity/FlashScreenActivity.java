/*
 * When the splash screen finishes, toMainActivity starts the game's main activity using the Intent
 * that was registered on the SDK singleton through setCPMainActivity. Before starting it, the
 * method may turn off the game's own splash for cloud-stream builds. For the two tianyiyun channel
 * names, it copies two launch extras from this activity's intent into preferences so that later
 * code can read them. If no Intent was registered, it only shows a toast.
 */
package com.lordalia.ysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.lordalia.ysdk.api.YTSSDKImpl;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.CloudUtil;
import com.lordalia.ysdk.utils.LOG;
import com.lordalia.ysdk.utils.PreferenceUitl;

public class FlashScreenActivity extends SplashScreen2Activity {

    @Override
    public void toMainActivity() {
        // getCPMainActivity returns null until setCPMainActivity has run, and the else branch
        // below handles that case.
        Intent intent = YTSSDKImpl.getInstance().getCPMainActivity();
        LOG.i("toMainActivity", "" + intent);
        if (null != intent) {
            //启动游戏，禁用闪屏
            if ("cloud_stream".equalsIgnoreCase(CloudUtil.getCloudType())) {
                // The extra goes onto the Intent object that the singleton stores, so it stays on
                // that Intent for any later launch.
                intent.putExtra("showSplash", false);
            }
            // 天翼云渠道：保存启动参数
            if ("tianyiyun".equalsIgnoreCase(ChannelUtils.getChannelName(getApplicationContext())) ||
                    "tianyiyun_phone".equalsIgnoreCase(ChannelUtils.getChannelName(getApplicationContext()))) {
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    String params = bundle.getString("CyberStartParam");
                    String paramsJson = bundle.getString("StartJsonParam");
                    LOG.i("FlashScreenActivity", "tianyiyun params:" + params + " paramsJson:" + paramsJson);
                    // An empty string is stored when the extra is missing, so a value saved by an
                    // earlier launch is overwritten rather than reused. The same holds for
                    // StartJsonParam below.
                    if (!TextUtils.isEmpty(params)) {
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("CyberStartParam", params);
                    } else {
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("CyberStartParam", "");
                    }
                    if (!TextUtils.isEmpty(paramsJson)) {
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("StartJsonParam", paramsJson);
                    } else {
                        PreferenceUitl.getInstance(getApplicationContext()).saveString("StartJsonParam", "");
                    }
                }
            }
            startActivity(intent);
        } else {
            Toast.makeText(FlashScreenActivity.this, "请设置MainActivity后，重试", Toast.LENGTH_LONG).show();
        }
    }
}
