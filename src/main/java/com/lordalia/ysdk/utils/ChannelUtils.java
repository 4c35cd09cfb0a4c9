/*
 * Resolves the app's channel string by trying, in order, the channel in a host box application's
 * assets (reached through reflection), the channel key in the xyconfig.properties asset, and a
 * suffix in a META-INF entry name of the installed APK. If all three are empty, it falls back to a
 * fixed test value. The first non-empty result is cached in a static field. On every call,
 * getChannelByApk may then replace it with a box channel from preferences or from another
 * package's meta-data, but only when the asset config marks the platform as box. getXiaoYChannel
 * returns the resolved value encrypted, and the same asset file also supplies the platform and
 * privacy values.
 */
package com.lordalia.ysdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.ysdk.api.YTSSDKImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
	private static final String TAG = "ChannelUtils";
    private static final String XIAOY_CHANNEL = "test";
    /**
     * Cached result of getChannelName; once non-empty, the lookup chain is skipped, but the box
     * override still runs and its result is written back here.
     */
    private static String channel;
    public static String getXiaoYChannel(Context act) {
        String encryptedValue = "";
        try {
            // Any failure in lookup or encryption is logged and yields an empty string instead of
            // propagating.
            encryptedValue = SyhdEncrypt.Encrypt(getXiaoYSDKChannel(act), "YOUR_ENCRYPT_KEY");
            Log.i(TAG, "encrypteCN = " + encryptedValue);
        } catch (Exception e) {
            LOG.d(TAG, "login e = " + e.getMessage());
        }
        return encryptedValue;
    }
    public static String getXiaoYSDKChannel(Context context) {
        //1、获取BOX渠道
        //2、读取assests（STV渠道）  ——>3、BOX渠道保存起来
        //4、如果为空，读取签名（STV渠道）
        return TextUtils.isEmpty(getChannelName(context)) ? XIAOY_CHANNEL : getChannelName(context);
    }
    public static String getChannelName(Context context) {
        if (TextUtils.isEmpty(channel)) {
            channel = getChannelFromAppBox();
        	if (TextUtils.isEmpty(channel)) {
                channel = getChannelWithAsset(context);
                if (TextUtils.isEmpty(channel)) {
                    channel = getChannelWithSign(context);
                }
            }
        }
        LOG.i(TAG, "original channel result:"+channel);
        // Runs on every call, even with a cached value, so a box channel saved to preferences
        // takes effect on the next call.
        channel = getChannelByApk(context, channel);
        LOG.i(TAG, "box channel result:"+channel);
        return channel;
    }

    public static String getChannelFromAppBox() {
        String channel = "";
        try {
            // A missing class or field ends in the Throwable catch and leaves the channel empty.
            Class<?> clzBox = ChannelUtils.class.getClassLoader().loadClass("com.xy51.box.container.PluginBoxManager");
            Application app = (Application) clzBox.getDeclaredField("boxApplication").get(null);
            channel = getChannelWithAsset(app);
            LOG.i(TAG, "getChannelFromAppBox:"+channel);
        } catch (Throwable ex) {
            LOG.i(TAG, "getChannelFromAppBox error:"+ex.getMessage());
        }
        return channel;
    }

    public static String getChannelWithAsset(Context context) {
        // Returns null, not empty, when the asset is missing or has no channel key; callers use
        // TextUtils.isEmpty, which treats both alike.
        String channel = null;
        try {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open("xyconfig.properties")) {
                p.load(in);
            }
            channel = p.getProperty("channel");
            Log.i(TAG, "getChannelWithAsset:"+channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getChannelByApk(Context context, String originalChannel) {
        String channel = originalChannel;
    	String platform = getPlatformWithAsset(context);
    	String pkgName = "com.xy51.xygamebox";
    	// Only the box platform gets an override; other platforms, including the TV default, keep
    	// the original channel.
    	if(YTSSDKImpl.PLATFORM_BOX.equals(platform)){
        	// A channel saved by an earlier call wins, so the PackageManager lookup only repeats
        	// until a non-empty value has been stored.
        	String boxChannel = PreferenceUitl.getInstance(context).getString("BOX_CHANNEL","");
    		if(!TextUtils.isEmpty(boxChannel)){
    			channel = boxChannel;
    		}else{
        		PackageManager packageManager = context.getPackageManager();
            	try {
            		ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName,PackageManager.GET_META_DATA);
            		Bundle bundle = appInfo.metaData;
            		boxChannel = bundle == null ? "" : bundle.getString("BOX_CHANNEL","");
            		if(TextUtils.isEmpty(boxChannel)){
            			LOG.i("getChannelByApk", "应用BOX_CHANNEL为空取原始渠道值->" + channel);
            		}else{
            			LOG.i("getChannelByApk", "应用BOX_CHANNEL->" + boxChannel);
                    	// Persisting the value sends later calls into the preference branch above.
                    	PreferenceUitl.getInstance(context).saveString("BOX_CHANNEL", boxChannel);
            			channel = boxChannel;
            		}
            	} catch (PackageManager.NameNotFoundException e) {
            		LOG.i("getChannelByApk", "应用未安装取原始渠道值->" + channel);
            	}
    		}
        	
    	}else{
    		LOG.i("getChannelByApk", "不是平台应用取原始渠道值->" + channel);
    	}
        return channel;
    }
    
    public static String getPlatformWithAsset(Context context) {
        // Used when the asset cannot be read; an empty or absent platform key also falls back to
        // it.
        String platform = YTSSDKImpl.PLATFORM_TV;
        try {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open("xyconfig.properties")) {
                p.load(in);
            }
            platform = p.getProperty("platform");
            Log.i(TAG, "getPlatformWithAsset:"+platform);
            if(TextUtils.isEmpty(platform)){
            	platform = YTSSDKImpl.PLATFORM_TV;
            }
            return platform;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return platform;
    }

    private static String getChannelWithSign(Context context) {
        String key = "META-INF/xy";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Only the first matching entry in zip order is used.
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The text after the first underscore is the channel: META-INF/xy_abc_1 splits into
        // META-INF/xy, abc and 1 and yields abc_1; with no match, ret is empty, splits into one
        // element, and the result stays empty.
        String[] names = ret.split("_");
        String pureCN = "";
        if (names != null && names.length >= 2) {
            pureCN = ret.substring(names[0].length() + 1);
        }
        LOG.i("getChannelWithSign:", pureCN);
        return pureCN;
    }

    /**
     * 获取隐私政策/协议
     */
    public static String getPrivacyWithAsset(Context context) {
        // Stays null when the asset or its privacy key is missing.
        String privacy = null;
        try {
            Properties p = new Properties();
            try (InputStream in = context.getAssets().open("xyconfig.properties")) {
                p.load(in);
            }
            if(p.containsKey("privacy")){
                privacy = p.getProperty("privacy");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privacy;
    }
}
