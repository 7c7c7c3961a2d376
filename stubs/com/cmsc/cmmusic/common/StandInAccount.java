/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): the user's state in memory (ringback box, default tone, ordered monthly
 * packages), shared by the manager interfaces. Purchases answer unpaid until a test's own call
 * to setPaid(true); nothing in the app sets it.
 */
package com.cmsc.cmmusic.common;

import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StandInAccount {

    static final String OK = "000000";
    static final String ALREADY_ORDERED = "2000";
    static final String UNPAID = "300001";
    static final String NOT_FOUND = "300002";
    static final String UNPAID_MSG = "未付费，无法完成订购";

    private static boolean paid;
    static final List<ToneInfo> box = new ArrayList<ToneInfo>();
    static ToneInfo defaultTone;
    static final Set<String> orderedPackages = new LinkedHashSet<String>();

    private StandInAccount() {
    }

    /** For tests only: whether purchases are paid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** For tests only: back to a new, unpaid user. */
    public static synchronized void reset() {
        paid = false;
        box.clear();
        defaultTone = null;
        orderedPackages.clear();
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    static <T extends Result> T answer(T result, String code, String msg) {
        result.setResCode(code);
        result.setResMsg(msg);
        return result;
    }

    /** Where the stand-in serves a file of this kind for the music id: this machine's server. */
    static String url(String kind, String musicId) {
        return System.getProperty("mobiletv.config.url", "http://127.0.0.1:18808/MobileTV/")
                + kind + "/" + musicId + ".mp3";
    }

    /** Paid, a download URL of that kind for the music id; else unpaid. */
    static OrderResult paidDownload(String kind, String musicId) {
        if (!isPaid()) {
            return answer(new OrderResult(), UNPAID, UNPAID_MSG);
        }
        return download(kind, musicId, null);
    }

    static OrderResult download(String kind, String musicId, String msg) {
        OrderResult result = answer(new OrderResult(), OK, msg);
        result.setDownUrl(url(kind, musicId));
        return result;
    }

    static <T> void callBack(final CMMusicCallback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.operationResult(result);
            }
        });
    }
}
