/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): paid full-song downloads.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

public class FullSongManagerInterface {

    public static void getFullSongDownloadUrl(Context context, String musicId, CMMusicCallback<OrderResult> callback) {
        StandInAccount.callBack(callback, StandInAccount.paidDownload("song", musicId));
    }
}
