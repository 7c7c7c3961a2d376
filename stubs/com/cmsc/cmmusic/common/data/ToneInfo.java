/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): one ringback tone.
 */
package com.cmsc.cmmusic.common.data;

public class ToneInfo {
    private String toneID;
    private String toneName;
    private String tonePreListenAddress;

    public String getToneID() {
        return toneID;
    }

    public void setToneID(String toneID) {
        this.toneID = toneID;
    }

    public String getToneName() {
        return toneName;
    }

    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    public String getTonePreListenAddress() {
        return tonePreListenAddress;
    }

    public void setTonePreListenAddress(String tonePreListenAddress) {
        this.tonePreListenAddress = tonePreListenAddress;
    }
}
