/*
 * Lazily builds one shared OkHttpClient and hands it out through a process-wide singleton.
 */
package com.lorlevex.news.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpUtil {

    private static OkHttpUtil sInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpUtil() {
        // Asynchronous calls run on a fixed pool of three threads, so at most three execute at
        // once; the read timeout is 500 seconds.
        mOkHttpClient = new OkHttpClient().newBuilder()
                .dispatcher(new Dispatcher(Executors.newFixedThreadPool(3)))
                .readTimeout(500000, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * The synchronized recheck stops two threads that both saw null from each building a client.
     */
    public static OkHttpUtil getInstance() {
        if (sInstance==null) {
            synchronized (OkHttpUtil.class) {
                if (sInstance==null) {
                    sInstance=new OkHttpUtil();
                }
            }
        }
        return sInstance;
    }

    public OkHttpClient getClient() {
        return mOkHttpClient;
    }
}
