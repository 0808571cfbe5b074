/*
 * Posts a JSON body to a server path on a background thread and hands the reply body to the
 * callback on the main thread. A reply other than HTTP 200, or no reply, is an error.
 */
package com.valrera.android.xsbusi.network;

import android.os.Handler;
import android.os.Looper;

import com.valrera.android.xsbusi.XSBusi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpRequestHelper {

    public interface RequestCallback {
        void onRequestOk(String result);

        void onRequestError();
    }

    /**
     * Posts to the SDK's server, whose address is the xs_server_base setting.
     */
    public static void post(String path, String body, RequestCallback callback) {
        send(XSBusi.getSetting("xs_server_base") + path, body, callback);
    }

    /**
     * Posts to the attribution service at baseUrl, or at the xs_attribution_base setting when the
     * app gives one.
     */
    public static void post(String baseUrl, String path, String body, RequestCallback callback) {
        String setting = XSBusi.getSetting("xs_attribution_base");
        send((setting != null ? setting : baseUrl) + path, body, callback);
    }

    private static void send(String url, String body, RequestCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String result = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream()) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            bytes.write(buffer, 0, n);
                        }
                        result = bytes.toString("UTF-8");
                    }
                }
                connection.disconnect();
            } catch (IOException e) {
                // no reply: reported as an error below
            }
            final String reply = result;
            mainHandler.post(() -> {
                if (reply != null) {
                    callback.onRequestOk(reply);
                } else {
                    callback.onRequestError();
                }
            });
        }).start();
    }
}
