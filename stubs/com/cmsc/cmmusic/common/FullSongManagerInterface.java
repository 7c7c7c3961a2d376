/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): paid full-song downloads.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

public class FullSongManagerInterface {

    public static void getFullSongDownloadUrl(Context context, String musicId, CMMusicCallback<OrderResult> callback) {
        StandInAccount.callBack(callback, paidDownload("song", musicId));
    }

    /** Paid, a download URL of that kind for the music id; else unpaid. */
    static OrderResult paidDownload(String kind, String musicId) {
        if (!StandInAccount.isPaid()) {
            return StandInAccount.answer(new OrderResult(), StandInAccount.UNPAID, StandInAccount.UNPAID_MSG);
        }
        OrderResult result = StandInAccount.answer(new OrderResult(), StandInAccount.OK, null);
        result.setDownUrl(StandInAccount.url(kind, musicId));
        return result;
    }
}
