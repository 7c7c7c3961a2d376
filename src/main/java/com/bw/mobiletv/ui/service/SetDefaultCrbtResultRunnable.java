/*
 * Carries the Result of setting the default ringback from SetDefaultCrbtThread, which posts it to
 * the main looper, so that callback.operationResult runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.Result;

class SetDefaultCrbtResultRunnable implements Runnable {
    private final CMMusicCallback callback;
    private final Result rsp;

    SetDefaultCrbtResultRunnable(CMMusicCallback callback, Result rsp) {
        this.callback = callback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        callback.operationResult(rsp);
    }
}
