/*
 * Fetches the ringback box list through RingbackManagerInterface.getCrbtBox on a worker thread. It
 * posts the CrbtListRsp back to the main looper through CrbtBoxResultRunnable, so the callback
 * never runs on this thread.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;

class CrbtBoxThread extends Thread {

    private final Context context;
    private final CMMusicCallback callback;

    CrbtBoxThread(Context context, CMMusicCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        CrbtListRsp rsp = RingbackManagerInterface.getCrbtBox(context);
        new Handler(context.getMainLooper())
                .post(new CrbtBoxResultRunnable(callback, rsp));
    }
}
