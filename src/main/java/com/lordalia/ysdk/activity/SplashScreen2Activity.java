/*
 * Base splash for the game: it shows the app's label on a plain background and compares the
 * privacy text from the assets with the text last agreed to. If they match, the delay starts at
 * once; otherwise UserInformationDialog is shown first. After the delay the subclass's
 * toMainActivity runs, which is where a subclass moves on to the next screen.
 */
package com.lordalia.ysdk.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.PreferenceUitl;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

/**
 * Shows a plain splash, then calls toMainActivity. Privacy text from the assets that the user has
 * not agreed to yet is asked for first.
 */
public abstract class SplashScreen2Activity extends Activity {
    private static final long SPLASH_MILLIS = 1500;

    public abstract void toMainActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(getApplicationInfo().loadLabel(getPackageManager()));
        splash.setTextColor(Color.WHITE);
        splash.setTextSize(48);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.parseColor("#1E3A5F"));
        setContentView(splash);

        final String privacy = ChannelUtils.getPrivacyWithAsset(this);
        final PreferenceUitl preference = PreferenceUitl.getInstance(this);
        // Empty text needs no consent; a text that differs from the saved one, such as a changed
        // asset, is asked for again.
        if (TextUtils.isEmpty(privacy) || privacy.equals(preference.getString("privacy", ""))) {
            showSplash();
        } else {
            new UserInformationDialog(this, privacy, new Runnable() {
                @Override
                public void run() {
                    // Saved only on agreement, so the same text is not asked for on the next
                    // start.
                    preference.saveString("privacy", privacy);
                    showSplash();
                }
            }).show();
        }
    }

    private void showSplash() {
        // Posted to the main looper, so toMainActivity runs on the UI thread 1500 ms after
        // agreement or after creation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, SPLASH_MILLIS);
    }
}
