/*
 * Tests the mine tab, fragment 3 of MainActivity: the phone number, the version, the names of the
 * current ringtone, notification and alarm sounds, the download and package counts, and the rows
 * that open the system ringtone picker or SetCrbtActivity. addMedia registers MediaProvider and
 * two sounds before each test, and pick opens a row's picker and answers it in one step. Results
 * come back through MainActivity, so each request code carries the tab's own code in its low 16
 * bits.
 */
package com.bw.mobiletv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.MediaProvider;
import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.MainActivity;
import com.bw.mobiletv.ui.activity.SetCrbtActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class MineTabTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private Uri chenguang;
    private Uri haifeng;

    @Before
    public void addMedia() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Two sounds, so a test can tell a changed default from the one set before.
        chenguang = media("晨光");
        haifeng = media("海风");
    }

    /** A sound in the media store that a Ringtone can open (the host has no media files). */
    private Uri media(String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, title);
        // The insert goes to MediaProvider and returns the row's uri. Registering that uri with
        // ShadowMediaPlayer as 1000 ms long, with no preparation delay, lets a player built on it
        // prepare.
        Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return uri;
    }

    /** Opens the row's picker and answers it. */
    private static ShadowActivity.IntentForResult pick(MainActivity activity, int row, int resultCode, Intent data) {
        mine(activity).findViewById(row).performClick();
        // getNextStartedActivityForResult also removes the request, so each pick needs its own
        // click; the request is returned so callers can check its action, type and code.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(picker.intent, resultCode, data);
        return picker;
    }

    private static View mine(MainActivity activity) {
        return MainActivity.mFragments[3].getView();
    }

    @Test
    public void showsPhoneVersionRingNamesAndCountsReReadOnResume() throws Exception {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800138000");
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, chenguang);
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, haifeng);
        download("a.mp3");
        RingComboDao.getInstace(app).saveRingCombo("698000000001", "经典流行包月");

        // A controller is used instead of startMain so the same activity can be paused and resumed
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) controller.get().findViewById(R.id.tab_menu)).check(R.id.rbMine);
        idle();
        View mine = mine(controller.get());
        assertEquals("13800138000", text(mine, R.id.user_phone));
        assertEquals("版本：V1.0", text(mine, R.id.version));
        assertEquals("晨光", text(mine, R.id.ring_name));
        assertEquals("海风", text(mine, R.id.notice_name));
        // No alarm default was set, so the alarm name is empty.
        assertEquals("", text(mine, R.id.alarm_name));
        // Counts read as number, newline, label: one download (a.mp3) and one recorded package.
        assertEquals("1\n下载", text(mine, R.id.ring_download));
        assertEquals("1\n包月", text(mine, R.id.ring_combo));

        download("b.mp3");
        RingComboDao.getInstace(app).saveRingCombo("698000000002", "轻音乐包月");
        // Pause and resume without recreating the activity: the counts reach 2 only if resuming
        // reads the folder and the DAO again.
        controller.pause().resume();
        assertEquals("2\n下载", text(mine, R.id.ring_download));
        assertEquals("2\n包月", text(mine, R.id.ring_combo));
    }

    @Test
    public void eachRingRowPicksTheDefaultOfItsType() {
        MainActivity activity = startMain(R.id.rbMine);
        // Each row holds the clicked view, the ringtone type it sets and the label that shows the
        // chosen name.
        int[][] rows = {{R.id.ring_set, RingtoneManager.TYPE_RINGTONE, R.id.ring_name},
                {R.id.notice_set, RingtoneManager.TYPE_NOTIFICATION, R.id.notice_name},
                {R.id.alarm_set, RingtoneManager.TYPE_ALARM, R.id.alarm_name}};
        for (int[] row : rows) {
            // Cancelled, or silent picked: nothing changes.
            ShadowActivity.IntentForResult picker = pick(activity, row[0], Activity.RESULT_CANCELED,
                    new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, haifeng));
            assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
            assertEquals(row[1], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
            // A request started from a fragment carries the fragment's index above the low 16
            // bits; the low 16 bits hold the tab's own code, here the ringtone type, e.g. 4 for
            // TYPE_ALARM.
            assertEquals(row[1], picker.requestCode & 0xffff);
            // OK without a picked uri means silence, and the default stays null.
            pick(activity, row[0], Activity.RESULT_OK, new Intent());
            assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, row[1]));

            // A picked uri becomes the system default of that type, and its title appears on the
            // row's label.
            pick(activity, row[0], Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chenguang));
            assertEquals(chenguang, RingtoneManager.getActualDefaultRingtoneUri(app, row[1]));
            assertEquals("晨光", text(mine(activity), row[2]));
        }
    }

    @Test
    public void theRingbackRowOpensSetCrbtAndShowsTheNameItReturns() {
        MainActivity activity = startMain(R.id.rbMine);
        mine(activity).findViewById(R.id.rcbt_set).performClick();
        ShadowActivity.IntentForResult setCrbt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SetCrbtActivity.class.getName(), setCrbt.intent.getComponent().getClassName());
        // The SetCrbt request uses code 99. toneName is "" because no ringback default has been
        // shown yet.
        assertEquals(99, setCrbt.requestCode & 0xffff);
        assertEquals("", setCrbt.intent.getStringExtra("toneName"));

        shadowOf(activity).receiveResult(setCrbt.intent, Activity.RESULT_OK, new Intent().putExtra("toneName", "晨光"));
        assertEquals("晨光", text(mine(activity), R.id.rcbt_name));
    }

    @Test
    public void aDownloadFolderThatCannotBeListedCountsNoDownloads() throws Exception {
        File folder = new File(MyApplacation.DOWNLOAD_FOLD_PATH);
        // A plain file is put at the download folder's path, so the folder cannot be listed, and
        // the count must show 0 instead of failing.
        folder.delete();
        assertTrue(folder.createNewFile());
        try {
            assertEquals("0\n下载", text(mine(startMain(R.id.rbMine)), R.id.ring_download));
        } finally {
            // Removes the file even when the assertion fails, so the path is free again.
            folder.delete();
        }
    }
}
