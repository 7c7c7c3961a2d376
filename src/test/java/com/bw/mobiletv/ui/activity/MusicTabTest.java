/*
 * Drives the music tab of MainActivity under Robolectric: the ring page's song list, the package
 * page's expandable list, the tab strip, and what a package's ring_state button and a song's
 * download buttons do before and after StandInAccount.setPaid(true). Every test starts from
 * openMusicTab, which selects rbMusic and keeps the pager and the package list; group and song
 * then ask that list's adapter for views. Order results come from CPManagerInterface, which keeps
 * the ordered service ids in StandInAccount between calls. RingComboDao holds the app's own record
 * of a package, so a test can make the two disagree.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.StandInAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MusicTabTest extends AppTest {

    /**
     * Service id of the first package in the list, "经典流行包月"; both RingComboDao lookups and the
     * SDK's ordered set are keyed by it.
     */
    private static final String CLASSIC = "698000000001";

    private MainActivity activity;
    private ViewPager pager;
    private ExpandableListView combos;

    @Before
    public void openMusicTab() throws Exception {
        activity = startMain(R.id.rbMusic);
        pager = activity.findViewById(R.id.viewpager);
        combos = page(1).findViewById(R.id.expendlist);
        // Tests read the package adapter at once, so setup returns only after the list has one.
        waitFor(() -> combos.getExpandableListAdapter() != null);
    }

    /**
     * Root view of pager page i, 0 for the ring songs and 1 for the packages, taken from the
     * fragment the pager's adapter gives for that position.
     */
    private View page(int i) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /**
     * A null convertView makes the adapter build a fresh group view on each call instead of
     * reusing one, so tests fetch group(0) again after every change rather than keep an old view.
     */
    private View group(int i) {
        return combos.getExpandableListAdapter().getGroupView(i, true, null, combos);
    }

    private View song(int group, int child) {
        return combos.getExpandableListAdapter().getChildView(group, child, false, null, combos);
    }

    @Test
    public void ringPageListsSongsAndComboPageListsExpandedPackages() throws Exception {
        ListView songs = page(0).findViewById(R.id.list_view);
        waitFor(() -> songs.getAdapter() != null);
        assertEquals(4, songs.getAdapter().getCount());
        assertEquals("晨光", text(row(songs, 0), R.id.song_name));

        ExpandableListAdapter adapter = combos.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // Both packages must come up expanded, so their songs show without a tap.
        assertTrue(combos.isGroupExpanded(0) && combos.isGroupExpanded(1));
        assertEquals("经典流行包月", text(group(0), R.id.ringcombo_name));
        assertEquals(3, adapter.getChildrenCount(0));
        assertEquals("钢琴小品", text(song(1, 0), R.id.song_name));
    }

    @Test
    public void tabTextsSwitchPagesAndTheLineFollows() {
        TextView text1 = activity.findViewById(R.id.text1);
        TextView text2 = activity.findViewById(R.id.text2);
        View line = activity.findViewById(R.id.id_tab_line_iv);
        // The line spans one of the two tabs. On a 480-pixel-wide screen it is 240 wide, with a
        // left margin of 240 on page 1 and 0 on page 0.
        int half = activity.getResources().getDisplayMetrics().widthPixels / 2;
        assertEquals(half, line.getLayoutParams().width);

        // The click only starts the pager's smooth scroll; scroll() must run before the page, the
        // text colours and the margin settle.
        text2.performClick();
        scroll();
        assertEquals("专属包月", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), text2.getCurrentTextColor());
        assertEquals(Color.BLACK, text1.getCurrentTextColor());
        assertEquals(half, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);

        text1.performClick();
        scroll();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.BLACK, text2.getCurrentTextColor());
        assertEquals(0, ((LinearLayout.LayoutParams) line.getLayoutParams()).leftMargin);
    }

    @Test
    public void openingAPackageNeedsPaymentThenStoresItAndOpensMyPackages() throws Exception {
        // Unpaid, openCPMonth answers UNPAID, so nothing is stored and no screen opens; only the
        // toast, beginning "未付费", tells the user.
        clickAndWaitForToast(group(0).findViewById(R.id.ring_state));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未付费"));
        assertNull(RingComboDao.getInstace(activity).queryById(CLASSIC));
        assertNull(shadowOf(activity).getNextStartedActivity());

        StandInAccount.setPaid(true);
        clickAndWaitForToast(group(0).findViewById(R.id.ring_state));
        assertEquals("订购成功", ShadowToast.getTextOfLatestToast());
        assertEquals("经典流行包月", RingComboDao.getInstace(activity).queryById(CLASSIC).getName());
        assertOpened(MyRingComboActivity.class);

        // Stored: the tap opens my packages at once, with no new order.
        group(0).findViewById(R.id.ring_state).performClick();
        assertOpened(MyRingComboActivity.class);
    }

    @Test
    public void aPackageOrderedBeforeAnswers2000AndIsStoredAgain() throws Exception {
        StandInAccount.setPaid(true);
        clickAndWaitForToast(group(0).findViewById(R.id.ring_state));
        // This removes only the app's record; the id stays in StandInAccount.orderedPackages, so
        // the next order is refused as ALREADY_ORDERED.
        RingComboDao.getInstace(activity).deleteRingCombo(CLASSIC);
        // This drops the MyRingComboActivity start from the first order, so assertOpened below can
        // only see the one from the second tap.
        shadowOf(activity).clearNextStartedActivities();

        clickAndWaitForToast(group(0).findViewById(R.id.ring_state));
        // The refusal still counts as ordered: the app stores the package again and opens my
        // packages.
        assertEquals("您已订购该包月业务", ShadowToast.getTextOfLatestToast());
        assertEquals("经典流行包月", RingComboDao.getInstace(activity).queryById(CLASSIC).getName());
        assertOpened(MyRingComboActivity.class);
    }

    @Test
    public void packageSongsDownloadOnlyOnceThePackageIsOrdered() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Before any order, the ring query finds the id missing from orderedPackages and answers
        // NOT_FOUND, so no request reaches DownloadManager.
        clickAndWaitForToast(song(0, 1).findViewById(R.id.ring_btn));
        assertEquals("您未订购该包月业务", ShadowToast.getTextOfLatestToast());
        assertEquals(0, downloads.getRequestCount());

        StandInAccount.setPaid(true);
        clickAndWaitForToast(group(0).findViewById(R.id.ring_state));
        // ring_btn asks for the ring and music_btn for the full song; each adds one
        // DownloadManager request, making 1 and then 2.
        song(0, 1).findViewById(R.id.ring_btn).performClick();
        waitFor(() -> downloads.getRequestCount() == 1);
        song(0, 1).findViewById(R.id.music_btn).performClick();
        waitFor(() -> downloads.getRequestCount() == 2);
        // The destination is a file under SingMi on external storage, named by the song name and a
        // bracketed kind, with no extension.
        String singMi = Environment.getExternalStorageDirectory() + "/SingMi/";
        assertEquals(singMi + "经典回放[振铃]", shadowOf(downloads.getRequest(0)).getDestination().getPath());
        assertEquals(singMi + "经典回放[全曲]", shadowOf(downloads.getRequest(1)).getDestination().getPath());
    }

    /** Robolectric draws no frames: the pager's scroll is stepped as frames would step it. */
    private void scroll() {
        // 60 frames of 16 ms advance the main looper by 960 ms. computeScroll after each frame
        // moves the pager as a drawn frame would.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
    }

    /**
     * getNextStartedActivity also removes the start it returns, so two assertOpened calls in a row
     * need two starts.
     */
    private void assertOpened(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }
}
