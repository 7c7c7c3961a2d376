/*
 * Calls RingbackManagerInterface.getDefaultCrbt on a worker thread, passing null as its second
 * argument. It then posts the CrbtListRsp back to the main looper through
 * DefaultCrbtResultRunnable for the callback.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.CrbtListRsp;

class DefaultCrbtThread extends Thread {

    private final Context context;
    private final CMMusicCallback callback;

    DefaultCrbtThread(Context context, CMMusicCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        CrbtListRsp rsp = RingbackManagerInterface.getDefaultCrbt(
                context, null);
        new Handler(context.getMainLooper())
                .post(new DefaultCrbtResultRunnable(callback, rsp));
    }
}
