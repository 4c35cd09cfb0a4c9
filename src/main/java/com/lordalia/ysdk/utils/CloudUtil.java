/*
 * Reads the device's cloud type through the hidden android.os.SystemProperties class by
 * reflection.
 */
package com.lordalia.ysdk.utils;

public class CloudUtil {
    /**
     * The system property ro.cloud.type, "" when unset or unreadable.
     */
    public static String getCloudType() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            // Calls the static get(key, default), so an unset key returns the given default; any
            // reflection failure lands in the catch.
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, "ro.cloud.type", "");
        } catch (Exception e) {
            LOG.e("CloudUtil", "getCloudType:" + e);
            return "";
        }
    }
}
