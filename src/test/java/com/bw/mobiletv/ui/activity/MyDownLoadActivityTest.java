/*
 * Checks the downloads screen end to end: files in the download folder are listed, a tap registers
 * one as ringtone, notification and alarm in the media store, and a long press deletes the file
 * and its entry. MediaProvider is registered under MediaStore.AUTHORITY first, so the app's media
 * store writes land in media.rows, where the test reads them back.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.ListView;

import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.MediaProvider;
import com.bw.mobiletv.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MyDownLoadActivityTest extends AppTest {

    @Test
    public void listsDownloadsSetsOneAsEveryRingAndDeletesOnLongPress() throws Exception {
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // b is written before a and a sub-folder is added, so the expected "a.mp3", "b.mp3" shows
        // that the list is sorted by name and leaves out folders.
        download("b.mp3");
        File a = download("a.mp3");
        new File(a.getParentFile(), "folder").mkdir();

        MainActivity main = startMain(R.id.rbMine);
        // The screen is reached as a user reaches it, from the download count on the mine tab
        // (fragment 3), and is built from the intent that click started.
        MainActivity.mFragments[3].getView().findViewById(R.id.ring_download).performClick();
        MyDownLoadActivity activity = Robolectric.buildActivity(MyDownLoadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("a.mp3", list.getAdapter().getItem(0));
        assertEquals("b.mp3", list.getAdapter().getItem(1));

        // Two taps on the same file still leave a single media row, so setting a file again does
        // not insert it twice.
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(1, media.rows.size());
        ContentValues row = media.rows.get(0);
        assertEquals(a.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
        assertEquals("已设为来电、通知和闹钟铃声", ShadowToast.getTextOfLatestToast());

        // After the long press the file, its media row and its list entry must all be gone,
        // leaving "b.mp3" as row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        assertFalse(a.exists());
        assertNull(media.rows.get(0));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("b.mp3", list.getAdapter().getItem(0));
    }
}
