/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): the answer to an order or a download query.
 */
package com.cmsc.cmmusic.common.data;

public class OrderResult extends Result {
    private String downUrl;
    private int resultCode;

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getResultCode() {
        return resultCode;
    }
}
