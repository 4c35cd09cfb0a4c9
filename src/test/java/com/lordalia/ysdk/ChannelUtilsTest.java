/*
 * Checks where ChannelUtils takes the channel from and what it keeps: the box app, then assets,
 * then an APK entry name, and the box's BOX_CHANNEL metadata when that app is installed.
 * ChannelUtils caches the channel in a static field, so the tests clear it between stages.
 */
package com.lordalia.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Base64;

import com.lordalia.ysdk.utils.ChannelUtils;
import com.xy51.box.container.PluginBoxManager;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ChannelUtilsTest extends SdkTestBase {

    @Test
    public void channelComesFromTheBoxAppThenAssetsThenTheApkEntry() throws Exception {
        // A temporary APK whose only entry is META-INF/xy_sign_1; the expected channel is the
        // entry name after META-INF/xy_.
        final File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/xy_sign_1"));
        }
        // A context with no assets and a sourceDir pointing at the temporary APK, so only the APK
        // entry can supply the channel.
        Context withoutAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return null;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
                info.sourceDir = apk.getPath();
                return info;
            }
        };
        assertEquals("sign_1", ChannelUtils.getChannelName(withoutAssets));
        // Without assets there is no privacy text, so the result is null.
        assertNull(ChannelUtils.getPrivacyWithAsset(withoutAssets));

        // Cleared so the next call looks the channel up again instead of returning the cached
        // sign_1.
        clear(ChannelUtils.class, "channel");
        // A set boxApplication supplies the channel from its own assets, even though withoutAssets
        // has none.
        PluginBoxManager.boxApplication = app;
        assertEquals("xy_tv", ChannelUtils.getChannelName(withoutAssets));

        clear(ChannelUtils.class, "channel");
        PluginBoxManager.boxApplication = null;
        // With no box, the context's own assets give the channel and the privacy text.
        assertEquals("xy_tv", ChannelUtils.getChannelName(app));
        assertEquals("This game keeps a device id on this TV to hold your game account. Agree to go on.",
                ChannelUtils.getPrivacyWithAsset(app));
    }

    @Test
    public void boxChannelOfTheInstalledBoxAppWinsOnPlatformOneAndIsKept() throws Exception {
        // A box package with no metadata is installed, and the channel still comes from assets.
        PackageInfo box = new PackageInfo();
        box.packageName = "com.xy51.xygamebox";
        box.applicationInfo = new ApplicationInfo();
        box.applicationInfo.packageName = box.packageName;
        shadowOf(app.getPackageManager()).installPackage(box);
        assertEquals("xy_tv", ChannelUtils.getChannelName(app));

        // Reinstalling the box with BOX_CHANNEL metadata makes that value the channel.
        box.applicationInfo.metaData = new Bundle();
        box.applicationInfo.metaData.putString("BOX_CHANNEL", "box_ch");
        shadowOf(app.getPackageManager()).installPackage(box);
        assertEquals("box_ch", ChannelUtils.getChannelName(app));

        // After the box is removed, the channel found earlier is still returned.
        shadowOf(app.getPackageManager()).deletePackage(box.packageName);
        assertEquals("box_ch", ChannelUtils.getXiaoYSDKChannel(app));
        // getXiaoYChannel returns the channel AES-encrypted and Base64-encoded; decrypting it with
        // the same key yields box_ch again.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_ENCRYPT_KEY".getBytes("UTF-8"), "AES"));
        byte[] channel = cipher.doFinal(Base64.decode(ChannelUtils.getXiaoYChannel(app), Base64.DEFAULT));
        assertEquals("box_ch", new String(channel, "UTF-8"));
    }
}
