/*
 * Static helpers for the phone's sounds and the music SDK. Local files are flagged as ringtone,
 * notification and alarm in the MediaStore audio table, and the titles of the current default
 * sounds are read from RingtoneManager. Downloads are queued with the system DownloadManager. Each
 * SDK call starts a new worker thread and returns at once, and its response reaches the
 * CMMusicCallback later on the main looper.
 */
package com.bw.mobiletv.ui.service;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.data.CrbtListRsp;
import com.cmsc.cmmusic.common.data.DownloadResult;
import com.cmsc.cmmusic.common.data.Result;

import java.io.File;

public class RingService {


    /**
     * 设置来电，闹钟，短信所有
     */
    public static void setAllRing(Context context, String path) {
        // One set of flags serves both the update branch and the insert branch: ringtone,
        // notification and alarm on, music off.
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.Audio.Media.IS_RINGTONE, true);// 来电
        cv.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        cv.put(MediaStore.Audio.Media.IS_ALARM, true);
        cv.put(MediaStore.Audio.Media.IS_MUSIC, false);
        File sdfile = new File(path);
        // getContentUriForPath picks the internal or external audio table from the path, and the
        // query then looks for a row whose DATA equals path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null);
        // An existing row only gets its flags updated. Otherwise a row is inserted that also
        // carries the absolute path, the file name as title and a wildcard audio MIME type.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            context.getContentResolver().update(uri, cv,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path});
        } else {
            cv.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
            cv.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
            cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            context.getContentResolver().insert(uri, cv);

        }
        cursor.close();
    }


    /**
     * Removes the MediaStore audio row whose DATA equals path, found in the table chosen by
     * getContentUriForPath.
     */
    public static void deleteRing(Context context, String path) {
        ContentValues cv = new ContentValues();
        File sdfile = new File(path);
        cv.put(MediaStore.MediaColumns.DATA, sdfile.getAbsolutePath());
        cv.put(MediaStore.MediaColumns.TITLE, sdfile.getName());
        cv.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(sdfile.getAbsolutePath());
        Cursor cursor = context.getContentResolver().query(uri, null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null);
        // The delete runs only when the query found a matching row. With no match, the cursor is
        // just closed.
        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            context.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?",
                    new String[]{path});
        }
        cursor.close();
    }

    /**
     * 获取当前来电铃声名称
     */
    public static String getRingToneName(Context context) {
        return getRingName(context, RingtoneManager.TYPE_RINGTONE);
    }


    /**
     * 获取当前闹钟铃声名称
     */
    public static String getAlarmName(Context context) {
        return getRingName(context, RingtoneManager.TYPE_ALARM);
    }

    /**
     * 获取当前通知铃声名称
     */
    public static String getNotificationName(Context context) {
        return getRingName(context, RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 获取指定类型的当前铃声名称
     */
    private static String getRingName(Context context, int type) {
        // Returns null when no default is set for the type or the ringtone can't be loaded.
        // Otherwise it returns the title Ringtone reports for the current default.
        String name = null;
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        if (uri != null) {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                name = ringtone.getTitle(context);
            }
        }
        return name;
    }

    /**
     * 退订包月
     */
    public static void cancelCPMonth(Context context, String serviceId,
                                     CMMusicCallback<Result> callback) {
        // Each call starts a separate thread, and the Result arrives on the main thread after this
        // method has returned.
        new CancelCpMonthThread(context, serviceId,callback).start();
    }

    /**
     * 获取默认铃声
     */
    private Uri getSystemDefultRingtoneUri(Context context, int type) {
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, type);
        RingtoneManager.getRingtone(context, uri);
        Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
        return defaultUri;
    }


    /**
     * 获取铃声的试听地址
     */
    public static void getRingPrelisten(Context context, String musicId,
                                        CMMusicCallback<DownloadResult> callback) {
        // The DownloadResult is delivered later, on the main thread, by RingPrelistenThread.
        new RingPrelistenThread(context,musicId,callback)
                .start();
    }

    /**
     * 获取默认彩铃
     */
    public static void getDefaultCrbt(Context context,
                                      CMMusicCallback<CrbtListRsp> callback) {
        // Runs through DefaultCrbtThread, and the CrbtListRsp comes back on the main thread.
        new DefaultCrbtThread(context,callback)
                .start();

    }

    /**
     * 获取彩铃盒中的列表
     */
    public static void getCrbtBox(Context context,
                                  CMMusicCallback<CrbtListRsp> callback){
        new CrbtBoxThread(context,callback)
                .start();
    }

    /**
     * 设置默认彩铃
     */
    public static void setDefaultCrbt(Context context, String crbtId,
                                      CMMusicCallback<Result> callback) {
        // SetDefaultCrbtThread sends crbtId together with a fixed "0" as the SDK's third argument,
        // and the Result arrives on the main thread.
        new SetDefaultCrbtThread(context,crbtId,callback)
                .start();
    }

    /***
     * 下载音乐
     */
    public static void downLoadRing(Context context, String uri, String name) {
        // Queues the download and returns at once. The file is saved under the public external
        // directory named by DOWNLOAD_FOLD_NAME with the given name, appears in the Downloads UI
        // and carries the app name as its description.
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(uri));
        request.setDestinationInExternalPublicDir(MyApplacation.DOWNLOAD_FOLD_NAME,
                name);
        request.setVisibleInDownloadsUi(true);
        request.setDescription(context.getString(R.string.app_name));
        downloadManager.enqueue(request);
    }

    /**
     * 获取已下载歌曲数量
     */
    public static int getDownLoadNum(Context context) {
        int num = 0;
        File file = new File(MyApplacation.DOWNLOAD_FOLD_PATH);
        File[] files = file.listFiles();
        // Returns 0 when the folder does not exist or can't be listed.
        if (files != null) {
            // Counts only plain files directly inside the folder; subfolders and their contents
            // are skipped. For example, three files plus one subfolder gives 3.
            for (File fileTemp : files) {
                if (fileTemp.isFile()) {
                    num = num + 1;
                }
            }
        }
        return num;
    }
}
