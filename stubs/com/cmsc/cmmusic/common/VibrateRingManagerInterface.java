/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): ringtone previews and paid ringtone downloads.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.OrderResult;

public class VibrateRingManagerInterface {

    public static DownloadResult getRingPrelisten(Context context, String musicId) {
        DownloadResult result = StandInAccount.answer(new DownloadResult(), StandInAccount.OK, null);
        result.setDownUrl(StandInAccount.url("prelisten", musicId));
        return result;
    }

    public static void queryVibrateRingDownloadUrl(Context context, String musicId, CMMusicCallback<OrderResult> callback) {
        StandInAccount.callBack(callback, StandInAccount.paidDownload("ring", musicId));
    }
}
