/*
 * Carries the Result of CPManagerInterface.cancelCPMonth from CancelCpMonthThread, which posts it
 * to a main-looper Handler, so that callback.operationResult runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.Result;

class CancelCpMonthResultRunnable implements Runnable {
    private final CMMusicCallback callback;
    private final Result rsp;

    CancelCpMonthResultRunnable(CMMusicCallback callback, Result rsp) {
        this.callback = callback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        callback.operationResult(rsp);
    }
}
