/*
 * Tests MainActivity's bottom tabs and the SDK lifecycle through AppTest's helpers. The tests
 * check which of MainActivity.mFragments is visible for each tab, that a home cell opens
 * HotListActivity with its type, and that moving to Mine pauses a playing preview and shows counts
 * from the download folder and the package records. They also check that a recreated activity
 * keeps four fragments and lets the old SDK thread end, and that two back presses within two
 * seconds finish the activity and clear the SDK looper. The SDK thread starts in the background,
 * so tests wait on InitCmmInterface.getEnvLooper() rather than assume it is ready.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.MyApplacation;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.fragment.HomeFragment;
import com.bw.mobiletv.ui.fragment.MineFragment;
import com.bw.mobiletv.ui.fragment.MusicFragment;
import com.bw.mobiletv.ui.fragment.RingMemberFragment;
import com.cmsc.cmmusic.init.InitCmmInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    private static Fragment shown(MainActivity activity) {
        // Walks the static fragment list and fails if more than one fragment is visible; gives
        // null when all are hidden.
        Fragment shown = null;
        for (Fragment fragment : MainActivity.mFragments) {
            if (!fragment.isHidden()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void startsWithTheHomeTabAndSetsUpTheSdk() throws Exception {
        MyApplacation app = (MyApplacation) RuntimeEnvironment.getApplication();
        // The application exists before any activity, so db and the player service are already set
        // here.
        assertNotNull(app.db);
        assertNotNull(app.getMediaPlayerService());
        assertEquals(1, app.currentVersion);

        MainActivity activity = startMain(R.id.rbHome);
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(InitCmmInterface.isSdkInitialized());
        waitFor(() -> InitCmmInterface.getEnvLooper() != null);
        // The SDK's looper must run on its own thread, not on the main one.
        assertFalse(InitCmmInterface.getEnvLooper() == Looper.getMainLooper());
    }

    @Test
    public void eachTabButtonShowsItsFragmentAndMinePausesPreviewsAndRefreshesItsCounts() throws Exception {
        MainActivity activity = startMain(R.id.rbHome);
        RadioGroup tabs = activity.findViewById(R.id.tab_menu);

        tabs.check(R.id.rbMusic);
        idle();
        assertTrue(shown(activity) instanceof MusicFragment);
        ListView songs = activity.findViewById(R.id.list_view);
        waitFor(() -> songs.getAdapter() != null);
        // Registered before the click so the preview can be prepared.
        playablePreview("600100000001");
        row(songs, 0).findViewById(R.id.play_state).performClick();
        waitFor(() -> previewPlayer() != null && previewPlayer().isPlaying());
        MediaPlayer preview = previewPlayer();

        tabs.check(R.id.rbCombo);
        idle();
        assertTrue(shown(activity) instanceof RingMemberFragment);

        // Created before switching to Mine, so its counts must show one download and one package.
        download("song.mp3");
        RingComboDao.getInstace(activity).saveRingCombo("698000000001", "经典流行包月");
        tabs.check(R.id.rbMine);
        idle();
        assertTrue(shown(activity) instanceof MineFragment);
        // Leaving for Mine paused the preview started on the music tab.
        assertFalse(preview.isPlaying());
        // Each count and its label form one text, separated by a newline.
        assertEquals("1\n下载", text(activity.getWindow().getDecorView(), R.id.ring_download));
        assertEquals("1\n包月", text(activity.getWindow().getDecorView(), R.id.ring_combo));

        tabs.check(R.id.rbHome);
        idle();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void aHomeCellOpensTheSongListOfItsType() {
        MainActivity activity = startMain(R.id.rbHome);
        GridView grid = activity.findViewById(R.id.hot_gv);
        // Four cells are expected, one per category title.
        assertEquals(4, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(2, null, grid);
        assertEquals("运动舞曲", cell.getText().toString());
        // Index 1 of getCompoundDrawables is the top slot, where HomeFragment puts the icon.
        assertEquals(R.drawable.sports_dance_music, shadowOf(cell.getCompoundDrawables()[1]).getCreatedFromResId());

        // Position 2 and id 2 are passed as the grid itself would pass them for the third cell.
        grid.performItemClick(cell, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", -1));
    }

    @Test
    public void aRecreatedActivityKeepsOneSetOfTabsAndEndsTheOldSdkThread() throws Exception {
        InitCmmInterface.exitApp(null); // ends an earlier test's SDK thread, so the one below is this activity's
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> InitCmmInterface.getEnvLooper() != null);
        // Kept so that its end can be checked after the recreate.
        Thread sdkThread = InitCmmInterface.getEnvLooper().getThread();

        controller.recreate();
        idle();
        // Exactly four fragments after recreating shows the tabs were not added a second time.
        assertEquals(4, controller.get().getSupportFragmentManager().getFragments().size());
        assertTrue(shown(controller.get()) instanceof HomeFragment);
        // Waits up to 5 s for the old thread to finish before asserting that it has.
        sdkThread.join(5000);
        assertFalse(sdkThread.isAlive());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = startMain(R.id.rbHome);
        waitFor(() -> InitCmmInterface.getEnvLooper() != null);
        Thread sdkThread = InitCmmInterface.getEnvLooper().getThread();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // A single press only shows the warning.
        assertFalse(activity.isFinishing());

        // Past 2 s the first press is forgotten: the next one only toasts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // This press comes within 2 s of the previous one, so it finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
        // Exiting also clears the SDK looper reference, and the thread then ends.
        assertNull(InitCmmInterface.getEnvLooper());
        sdkThread.join(5000);
        assertFalse(sdkThread.isAlive());
    }
}
