/*
 * Carries the CrbtListRsp from DefaultCrbtThread, which posts it to a main-looper Handler, so that
 * callback.operationResult runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.CrbtListRsp;

class DefaultCrbtResultRunnable implements Runnable {
    private final CMMusicCallback callback;
    private final CrbtListRsp rsp;

    DefaultCrbtResultRunnable(CMMusicCallback callback, CrbtListRsp rsp) {
        this.callback = callback;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        callback.operationResult(rsp);
    }
}
