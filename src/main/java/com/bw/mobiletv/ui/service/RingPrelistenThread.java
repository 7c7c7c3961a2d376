/*
 * Asks VibrateRingManagerInterface.getRingPrelisten for the preview of one musicId on a worker
 * thread. It posts the DownloadResult back to the main looper through RingPrelistenResultRunnable,
 * so the callback runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.DownloadResult;

class RingPrelistenThread extends Thread {

    private final Context context;

    private final String musicId;

    private final CMMusicCallback callback;

    RingPrelistenThread(Context context, String musicId, CMMusicCallback callback) {
        this.context = context;
        this.musicId = musicId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        DownloadResult rsp = VibrateRingManagerInterface.getRingPrelisten(
                context, musicId);
        // The response is posted as is, with no check, so the callback must cope with whatever the
        // SDK returned.
        new Handler(context.getMainLooper())
                .post(new RingPrelistenResultRunnable(callback, rsp));
    }
}
