/*
 * Carries the DownloadResult from RingPrelistenThread, which posts it to a main-looper Handler, so
 * that callback.operationResult runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.DownloadResult;

class RingPrelistenResultRunnable implements Runnable {
    private final CMMusicCallback callback;
    private final DownloadResult rsp;

    RingPrelistenResultRunnable(CMMusicCallback callback, DownloadResult rsp) {
        this.callback = callback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        callback.operationResult(rsp);
    }
}
