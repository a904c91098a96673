/*
 * Replacement for Fast Android Networking's ANRequest (not served): sends its body parameters as
 * a form-encoded POST on a worker thread, parses the reply into a JSONObject, and answers the
 * listener on the main looper. A failed connection, an HTTP error or a reply that is not JSON
 * answers onError; so does a host that reports no connected network, as a device without one
 * would fail.
 */
package com.androidnetworking.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String url;
    private final String body;

    private ANRequest(String url, String body) {
        this.url = url;
        this.body = body;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                ANError error = null;
                try {
                    response = new JSONObject(send());
                } catch (IOException | JSONException e) {
                    error = new ANError(e.toString());
                }
                final JSONObject result = response;
                final ANError failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onResponse(result);
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        });
    }

    private String send() throws IOException {
        if (!isNetworkConnected()) {
            throw new IOException("No network connection");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isNetworkConnected() {
        Context context = AndroidNetworking.getContext();
        if (context == null) {
            return true;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static class PostRequestBuilder {
        private final String url;
        private final StringBuilder body = new StringBuilder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            try {
                body.append(body.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, body.toString());
        }
    }
}
