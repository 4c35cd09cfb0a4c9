/*
 * post reads the server base from assets, then a new thread runs request. request builds a UTF-8
 * form body, POSTs it and parses the whole reply as one JSON object. Any exception becomes a null
 * result, and a main-looper handler delivers the result so callbacks may touch views. Each call
 * uses its own thread and connection and shares no state with other calls.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

/**
 * Every call to the platform server: the parameters as a form POST to the "server" of
 * xyconfig.properties, a JSON object back, asked on a background thread and answered on the main
 * thread.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    public interface Callback {
        /**
         * The answer, or null when the request failed.
         */
        void onResponse(JSONObject result);
    }

    public static void post(Context context, final String path, final Map<String, String> params, final Callback callback) {
        // Read again on the calling thread for every call, before the thread starts; a missing
        // asset or key leaves the default and is only printed.
        final String server = getServer(context);
        // Bound to the main looper, so onResponse runs on the UI thread whichever thread called
        // post.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = null;
                try {
                    // Any failure here ends up as a null result and is logged with the path: no
                    // connection, a timeout, an error status thrown by getInputStream, or a reply
                    // that is not a JSON object.
                    result = request(server + path, params);
                } catch (Exception e) {
                    LOG.e(TAG, path + " failed:" + e);
                }
                // A final copy, so the inner Runnable can capture it.
                final JSONObject answer = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(answer);
                    }
                });
            }
        }).start();
    }

    private static JSONObject request(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with null values are dropped. Keys and values are URL-encoded in UTF-8 and
            // joined with & in map order, so {a=1, b=x y} gives a=1&b=x+y.
            if (entry.getValue() != null) {
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect waits 5 s and each read 10 s, so a dead server ends in a null result instead of
        // an endless wait.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // Turning on output makes HttpURLConnection send a POST with the form as its body.
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Copies the reply in 4 KB chunks until read reports end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            // Runs even when reading throws, so the connection is always released.
            connection.disconnect();
        }
        // The whole body is decoded as UTF-8; anything other than a single JSON object throws here
        // and reaches the caller as null.
        return new JSONObject(body.toString("UTF-8"));
    }

    private static String getServer(Context context) {
        String server = "";
        try {
            Properties p = new Properties();
            p.load(context.getAssets().open("xyconfig.properties"));
            server = p.getProperty("server", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return server;
    }
}
