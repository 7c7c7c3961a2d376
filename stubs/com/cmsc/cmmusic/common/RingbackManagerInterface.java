/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): ringback tone orders, the ringback box and the default tone.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.cmsc.cmmusic.common.data.ToneInfo;

import java.util.ArrayList;
import java.util.List;

public class RingbackManagerInterface {

    /** Paid, the tone goes into the box (once). */
    public static void buyRingBack(Context context, String musicId, CMMusicCallback<OrderResult> callback) {
        OrderResult result = new OrderResult();
        synchronized (StandInAccount.class) {
            if (!StandInAccount.isPaid()) {
                StandInAccount.answer(result, StandInAccount.UNPAID, StandInAccount.UNPAID_MSG);
            } else {
                if (find(musicId) == null) {
                    ToneInfo tone = new ToneInfo();
                    tone.setToneID(musicId);
                    tone.setToneName(musicId);
                    tone.setTonePreListenAddress(StandInAccount.url("prelisten", musicId));
                    StandInAccount.box.add(tone);
                }
                StandInAccount.answer(result, StandInAccount.OK, "订购成功");
            }
        }
        StandInAccount.callBack(callback, result);
    }

    public static CrbtListRsp getCrbtBox(Context context) {
        synchronized (StandInAccount.class) {
            return list(StandInAccount.box);
        }
    }

    public static CrbtListRsp getDefaultCrbt(Context context, String phoneNumber) {
        synchronized (StandInAccount.class) {
            List<ToneInfo> tones = new ArrayList<ToneInfo>();
            if (StandInAccount.defaultTone != null) {
                tones.add(StandInAccount.defaultTone);
            }
            return list(tones);
        }
    }

    public static Result setDefaultCrbt(Context context, String crbtId, String type) {
        synchronized (StandInAccount.class) {
            ToneInfo tone = find(crbtId);
            if (tone == null) {
                return StandInAccount.answer(new Result(), StandInAccount.NOT_FOUND, "彩铃库中没有该彩铃");
            }
            StandInAccount.defaultTone = tone;
            return StandInAccount.answer(new Result(), StandInAccount.OK, "设置成功");
        }
    }

    private static ToneInfo find(String toneId) {
        for (ToneInfo tone : StandInAccount.box) {
            if (tone.getToneID().equals(toneId)) {
                return tone;
            }
        }
        return null;
    }

    private static CrbtListRsp list(List<ToneInfo> tones) {
        CrbtListRsp rsp = StandInAccount.answer(new CrbtListRsp(), StandInAccount.OK, null);
        rsp.setToneInfos(new ArrayList<ToneInfo>(tones));
        return rsp;
    }
}
