/*
 * Calls CPManagerInterface.cancelCPMonth for one serviceId on its own worker thread, so the
 * blocking SDK call stays off the main thread. It then posts the Result, wrapped in a
 * CancelCpMonthResultRunnable, to the main looper.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.os.Handler;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.Result;

class CancelCpMonthThread extends Thread{

    private final Context context;

    private final String serviceId;

    private final CMMusicCallback callback;

    CancelCpMonthThread(Context context, String serviceId, CMMusicCallback callback) {
        this.context = context;
        this.serviceId = serviceId;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        Result rsp = CPManagerInterface.cancelCPMonth(context, serviceId);
        // A Handler bound to the main looper is built on each run. Whatever Result the SDK
        // returned is handed to the callback unchecked.
        new Handler(context.getMainLooper())
                .post(new CancelCpMonthResultRunnable(callback, rsp));
    }
}
