/*
 * A per-thread helper whose result field holds the body of the last successful connect().
 * connect() and getBitmapFromURL() both read the whole response through read(). Every failure is
 * logged and returned as false or null, never thrown to the caller.
 */
package com.melbevo.facebook.launcher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Network and date helpers for the tasks and parsers. connect() leaves the body of its last
 * successful request in result. Each thread gets its own instance, so the result a task reads
 * after its connect() is its own even while other threads connect.
 */
public class MyMethods {

    private static final String TAG = "MyMethods";
    /**
     * ThreadLocal creates one instance per calling thread on first getInstance(), so result is
     * never shared between threads.
     */
    private static final ThreadLocal<MyMethods> instance = new ThreadLocal<MyMethods>() {
        @Override
        protected MyMethods initialValue() {
            return new MyMethods();
        }
    };

    /**
     * A failed connect() leaves the previous body here, so read result only after connect()
     * returned true.
     */
    public String result = "";

    public static MyMethods getInstance() {
        return instance.get();
    }

    /**
     * Judged from the device's network state alone; no request is sent.
     */
    public boolean hasActiveInternetConnection(Context context) {
        return Connectivity.isConnected(context);
    }

    /**
     * GETs the url; true with the body in result when the server answers 200.
     */
    public boolean connect(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Any status other than 200, including 201 or 204, returns false with result
                // unchanged. The finally still disconnects.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                result = new String(read(connection.getInputStream()), "UTF-8");
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "connect failed: " + e);
            return false;
        }
    }

    /**
     * Turns Graph time such as 2014-05-01T10:20:30+0000 into a Date; null when it cannot be read.
     */
    public Date GetLocalDateStringFromUTCString(String utc) {
        try {
            // Z accepts numeric offsets such as +0000. A fresh formatter per call avoids sharing
            // SimpleDateFormat, which is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(utc);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            try {
                // The status code is not checked here. The bytes are decoded as they come, and
                // decodeByteArray returns null for data that is not an image.
                byte[] data = read(connection.getInputStream());
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromURL failed: " + e);
            return null;
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1. The finally closes the stream even
            // when a read throws.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
