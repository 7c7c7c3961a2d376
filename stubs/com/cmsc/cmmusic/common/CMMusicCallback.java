/*
 * Stand-in for the cmmusic SDK (com.cmsc.cmmusic, not served; its billing and music service
 * can't be had here): answers an operation; the stand-in calls it on the main thread.
 */
package com.cmsc.cmmusic.common;

public interface CMMusicCallback<T> {
    void operationResult(T result);
}
