/*
 * Replaces Robolectric's handling of DownloadManager.Request.setDestinationInExternalPublicDir, so
 * that any folder name resolves under Environment.getExternalStorageDirectory(). This lets a
 * download target a folder such as SingMi and lets the tests read the destination back from that
 * place.
 */
package com.bw.mobiletv.ui;

import android.app.DownloadManager;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

/**
 * The host's part: the app targets SDK 22, so Android gives it legacy external storage, where a
 * download may go to any folder of external storage such as SingMi. Robolectric's request refuses
 * all but the standard folders from SDK 29 on, whatever the target, and puts them apart from
 * Environment.getExternalStorageDirectory().
 */
@Implements(DownloadManager.Request.class)
public class ShadowLegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    /**
     * The real Request this shadow is attached to; it is returned so that chained builder calls
     * keep working.
     */
    @RealObject
    private DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // dirType is used as a plain folder name under external storage, so SingMi gives that
        // storage's SingMi folder.
        File folder = new File(Environment.getExternalStorageDirectory(), dirType);
        // Created first so the destination's folder exists.
        folder.mkdirs();
        // Hands the folder and subPath to the parent shadow's destination setter;
        // HotListActivityTest later reads the result through getDestination.
        setDestinationFromBase(folder, subPath);
        return request;
    }
}
