/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): a list of ringback tones.
 */
package com.cmsc.cmmusic.common.data;

import java.util.List;

public class CrbtListRsp extends Result {
    private List<ToneInfo> toneInfos;

    public List<ToneInfo> getToneInfos() {
        return toneInfos;
    }

    public void setToneInfos(List<ToneInfo> toneInfos) {
        this.toneInfos = toneInfos;
    }
}
