/*
 * Drives HotListActivity, which lists the songs of one type. The tests cover the title and rows,
 * the refresh path when the song-list server is down, ringback ordering and downloads that depend
 * on StandInAccount's paid flag, and play and pause of a preview. Each test opens the activity
 * with a "type" extra and waits until the list has an adapter, because the songs arrive from a
 * background load. Download requests are read back from ShadowDownloadManager.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bw.mobiletv.stubs.SongListServer;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.StandInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class HotListActivityTest extends AppTest {

    private HotListActivity activity;
    private ListView list;

    private void open(int type) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Built with the same extra HomeFragment sends, so type 2 is the third home cell.
        activity = Robolectric.buildActivity(HotListActivity.class,
                new Intent(app, HotListActivity.class).putExtra("type", type)).setup().get();
        list = activity.findViewById(R.id.list_view);
        // The adapter appears once the load ends, whether or not it succeeded, so this wait also
        // covers the failing case below.
        waitFor(() -> list.getAdapter() != null);
    }

    private ShadowDownloadManager downloads() {
        // Requests queued through the activity's DownloadManager are recorded here in the order
        // they were made.
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void showsTheSongsOfItsTypeUnderItsTitle() throws Exception {
        // Type 2 is expected to give the 运动舞曲 title and three songs.
        open(2);
        assertEquals("运动舞曲", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("奔跑吧", text(row(list, 0), R.id.song_name));
        assertEquals("高阳", text(row(list, 0), R.id.singer_name));
        // Refresh stays hidden when the load succeeds.
        assertFalse(isShown(activity.findViewById(R.id.refresh_btn)));

        activity.findViewById(R.id.gotoBackBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadShowsRefreshWhichLoadsAgain() throws Exception {
        // Stopped before opening, so the first load fails; stopHost still runs at the end.
        SongListServer.stop();
        open(1);
        View refresh = activity.findViewById(R.id.refresh_btn);
        assertTrue(isShown(refresh));
        assertEquals(0, list.getAdapter().getCount());

        // Started again so the reload triggered by the click can succeed.
        SongListServer.start();
        refresh.performClick();
        // Polls because the reload runs in the background.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("小城故事多", text(row(list, 0), R.id.song_name));
        assertFalse(isShown(refresh));
    }

    @Test
    public void ordersARingbackOnlyWhenPaid() throws Exception {
        open(0);
        clickAndWaitForToast(row(list, 0).findViewById(R.id.crbt_btn));
        // An unpaid account gets a toast starting with 未付费 instead of an order.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未付费"));

        // Flips the account for the rest of this test only; AppTest resets it before the next
        // test.
        StandInAccount.setPaid(true);
        clickAndWaitForToast(row(list, 0).findViewById(R.id.crbt_btn));
        assertEquals("订购成功  000000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadsRingtoneAndFullSongIntoSingMiOnlyWhenPaid() throws Exception {
        open(0);
        clickAndWaitForToast(row(list, 1).findViewById(R.id.ring_btn));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未付费"));
        // A refused download never reaches DownloadManager.
        assertEquals(0, downloads().getRequestCount());

        StandInAccount.setPaid(true);
        // No toast wait here: success shows up as a queued request instead.
        row(list, 1).findViewById(R.id.ring_btn).performClick();
        waitFor(() -> downloads().getRequestCount() == 1);
        row(list, 1).findViewById(R.id.music_btn).performClick();
        waitFor(() -> downloads().getRequestCount() == 2);
        String singMi = Environment.getExternalStorageDirectory() + "/SingMi/";
        // Names are the song name plus [振铃] for the ringtone and [全曲] for the full song, in click
        // order, inside SingMi directly under external storage.
        assertEquals(singMi + "春雨[振铃]", shadowOf(downloads().getRequest(0)).getDestination().getPath());
        assertEquals(singMi + "春雨[全曲]", shadowOf(downloads().getRequest(1)).getDestination().getPath());
    }

    @Test
    public void previewPlaysThenPauses() throws Exception {
        open(0);
        // Registered before the click so that the player can prepare this URL.
        String url = playablePreview("600300000001");

        row(list, 0).findViewById(R.id.play_state).performClick();
        // Waits on isPlaying because start happens only after asynchronous preparation completes.
        waitFor(() -> previewPlayer() != null && previewPlayer().isPlaying());
        MediaPlayer mediaPlayer = previewPlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        View row = row(list, 0);
        // Only the playing row shows the pause icon; the other rows keep the play icon.
        assertEquals(R.drawable.btn_mini_pause, iconOf(row));
        assertEquals(R.drawable.btn_mini_play, iconOf(row(list, 1)));

        // A second click on the same row pauses the preview rather than restarting it.
        row.findViewById(R.id.play_state).performClick();
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.btn_mini_play, iconOf(row));
    }

    private static int iconOf(View row) {
        // Reads the resource id the row's icon drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.play_state)).getDrawable()).getCreatedFromResId();
    }
}
