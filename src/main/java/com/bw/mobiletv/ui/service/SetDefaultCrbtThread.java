/*
 * Calls RingbackManagerInterface.setDefaultCrbt for one crbtId on a worker thread, passing the
 * fixed value "0" as its third argument. It then posts the Result back to the main looper through
 * SetDefaultCrbtResultRunnable, so the callback runs on the main thread.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.Result;

class SetDefaultCrbtThread extends Thread {


    private final Context context;

    private final String crbtId;

    private final CMMusicCallback callback;

    SetDefaultCrbtThread(Context context, String crbtId, CMMusicCallback callback) {
        this.context = context;
        this.crbtId = crbtId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        Result rsp = RingbackManagerInterface.setDefaultCrbt(
                context, crbtId, "0");
        // A new main-looper Handler is built on each run, and the Result is passed on without any
        // check.
        new Handler(context.getMainLooper())
                .post(new SetDefaultCrbtResultRunnable(callback, rsp));
    }
}
