/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): set-up and exit. initCmmEnv keeps the calling thread's Looper for the SDK's
 * messages, and exitApp quits it.
 */
package com.cmsc.cmmusic.init;

import android.app.Activity;
import android.os.Looper;

public class InitCmmInterface {

    private static boolean sdkInitialized;
    private static Looper envLooper;

    public static synchronized void initSDK(Activity activity) {
        sdkInitialized = true;
    }

    public static synchronized void initCmmEnv(Activity activity) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("initCmmEnv needs a thread that has a Looper");
        }
        envLooper = looper;
    }

    public static synchronized void exitApp(Activity activity) {
        if (envLooper != null) {
            envLooper.quitSafely();
            envLooper = null;
        }
        sdkInitialized = false;
    }

    /** For tests: whether initSDK ran since the last exitApp. */
    public static synchronized boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /** For tests: the Looper initCmmEnv runs on, until exitApp. */
    public static synchronized Looper getEnvLooper() {
        return envLooper;
    }
}
