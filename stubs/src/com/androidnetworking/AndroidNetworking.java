/*
 * Replacement for Fast Android Networking's entry point (the library is not served): keeps the
 * application context that requests use to check the host's network state, and starts POST
 * requests.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.jacksonandroidnetworking.JacksonParserFactory;

public class AndroidNetworking {

    private static Context context;

    public static void initialize(Context context) {
        AndroidNetworking.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Replies are always parsed into org.json objects, so the factory changes nothing here.
     */
    public static void setParserFactory(JacksonParserFactory parserFactory) {
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
