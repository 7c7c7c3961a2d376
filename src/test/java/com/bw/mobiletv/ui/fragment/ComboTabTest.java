/*
 * Tests the package tab, fragment 2 of MainActivity, which shows the server's first package with
 * its songs and one open button. The button orders through CPManagerInterface.openCPMonth, and a
 * package already recorded in RingComboDao starts as opened and disabled. openComboTab returns
 * once the list has an adapter or the refresh button shows, so the same helper also serves the
 * case with no server.
 */
package com.bw.mobiletv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.stubs.SongListServer;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.R;
import com.bw.mobiletv.ui.activity.MainActivity;
import com.bw.mobiletv.ui.activity.MyRingComboActivity;
import com.cmsc.cmmusic.common.StandInAccount;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ComboTabTest extends AppTest {

    private MainActivity activity;
    private View tab;

    private void openComboTab() throws Exception {
        activity = startMain(R.id.rbCombo);
        tab = MainActivity.mFragments[2].getView();
        ListView songs = tab.findViewById(R.id.expendlist);
        waitFor(() -> songs.getAdapter() != null || isShown(tab.findViewById(R.id.refresh_btn)));
    }

    @Test
    public void showsTheFirstPackageAndOpensItOncePaid() throws Exception {
        openComboTab();
        ListView songs = tab.findViewById(R.id.expendlist);
        assertEquals("经典流行包月", text(tab, R.id.title));
        assertEquals(3, songs.getAdapter().getCount());
        assertEquals("老歌新唱", text(row(songs, 0), R.id.song_name));
        View open = tab.findViewById(R.id.ring_state);
        assertEquals("开通", text(tab, R.id.ring_state));

        // Unpaid order: the toast begins with "未付费", and the button keeps its "开通" label and stays
        // usable.
        clickAndWaitForToast(open);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未付费"));
        assertEquals("开通", text(tab, R.id.ring_state));

        // Once paid the order succeeds; the button is disabled and relabelled "已开通", the package
        // is saved, and MyRingComboActivity is started.
        StandInAccount.setPaid(true);
        open.performClick();
        waitFor(() -> !open.isEnabled());
        assertEquals("已开通", text(tab, R.id.ring_state));
        assertEquals("经典流行包月", RingComboDao.getInstace(activity).queryById("698000000001").getName());
        assertEquals(MyRingComboActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStoredPackageShowsOpened() throws Exception {
        // The record is saved with no SDK order, so the opened state shown comes from RingComboDao
        // alone.
        RingComboDao.getInstace(RuntimeEnvironment.getApplication()).saveRingCombo("698000000001", "经典流行包月");
        openComboTab();
        assertEquals("已开通", text(tab, R.id.ring_state));
        assertFalse(tab.findViewById(R.id.ring_state).isEnabled());
    }

    @Test
    public void noPackageListHidesTheOpenButton() throws Exception {
        // With the server stopped the package never loads; the refresh button shows and the open
        // button is hidden, so there is nothing to order.
        SongListServer.stop();
        openComboTab();
        assertTrue(isShown(tab.findViewById(R.id.refresh_btn)));
        assertFalse(isShown(tab.findViewById(R.id.ring_state)));
    }
}
