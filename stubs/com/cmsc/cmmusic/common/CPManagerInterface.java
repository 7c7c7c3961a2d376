/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): monthly packages, ordered, cancelled, and the downloads they include.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;

public class CPManagerInterface {

    /** Paid, the package is ordered, or answers 2000 when it already is. */
    public static void openCPMonth(Context context, String serviceId, String seq, CMMusicCallback<OrderResult> callback) {
        OrderResult result = new OrderResult();
        synchronized (StandInAccount.class) {
            if (!StandInAccount.isPaid()) {
                StandInAccount.answer(result, StandInAccount.UNPAID, StandInAccount.UNPAID_MSG);
            } else if (!StandInAccount.orderedPackages.add(serviceId)) {
                StandInAccount.answer(result, StandInAccount.ALREADY_ORDERED, "您已订购该包月业务");
            } else {
                StandInAccount.answer(result, StandInAccount.OK, "订购成功");
            }
        }
        StandInAccount.callBack(callback, result);
    }

    public static Result cancelCPMonth(Context context, String serviceId) {
        synchronized (StandInAccount.class) {
            if (!StandInAccount.orderedPackages.remove(serviceId)) {
                return StandInAccount.answer(new Result(), StandInAccount.NOT_FOUND, "您未订购该包月业务");
            }
        }
        return StandInAccount.answer(new Result(), StandInAccount.OK, "退订成功");
    }

    public static void queryCPFullSongDownloadUrl(Context context, String serviceId, String musicId, String codeRate,
                                                  CMMusicCallback<OrderResult> callback) {
        StandInAccount.callBack(callback, packageDownload(serviceId, "song", musicId));
    }

    public static void queryCPVibrateRingDownloadUrl(Context context, String serviceId, String musicId, String codeRate,
                                                     CMMusicCallback<OrderResult> callback) {
        StandInAccount.callBack(callback, packageDownload(serviceId, "ring", musicId));
    }

    private static OrderResult packageDownload(String serviceId, String kind, String musicId) {
        synchronized (StandInAccount.class) {
            if (!StandInAccount.orderedPackages.contains(serviceId)) {
                return StandInAccount.answer(new OrderResult(), StandInAccount.NOT_FOUND, "您未订购该包月业务");
            }
        }
        return StandInAccount.download(kind, musicId, "已开始下载");
    }
}
