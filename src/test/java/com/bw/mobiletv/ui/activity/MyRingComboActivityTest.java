/*
 * Tests the my-packages screen, which lists the server's packages that also have a record in
 * RingComboDao and cancels them through CPManagerInterface.cancelCPMonth. open() builds the
 * activity and waits for the list's adapter, so each test writes its records and SDK orders before
 * calling it.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.StandInAccount;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyRingComboActivityTest extends AppTest {

    /**
     * Application context, so the DAO and the SDK can be set up before any activity exists.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MyRingComboActivity activity;
    private ExpandableListView list;

    private void open() throws Exception {
        activity = Robolectric.buildActivity(MyRingComboActivity.class).setup().get();
        list = activity.findViewById(R.id.expendlist);
        waitFor(() -> list.getExpandableListAdapter() != null);
    }

    private View group(int i) {
        return list.getExpandableListAdapter().getGroupView(i, true, null, list);
    }

    @Test
    public void listsTheServersPackagesThatHaveARecordInRecordOrderExpanded() throws Exception {
        RingComboDao dao = RingComboDao.getInstace(app);
        // Saved in the order 002, 009, 001. 009 has no package on the server and is dropped, so
        // two groups remain in save order, 002 then 001, not sorted by id.
        dao.saveRingCombo("698000000002", "轻音乐包月");
        dao.saveRingCombo("698000000009", "gone from the server");
        dao.saveRingCombo("698000000001", "经典流行包月");
        open();

        assertEquals("我的包月", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        assertEquals("轻音乐包月", text(group(0), R.id.ringcombo_name));
        assertEquals("经典流行包月", text(group(1), R.id.ringcombo_name));
        assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
        // Group 0 is the 002 package here, which has two songs.
        assertEquals(2, adapter.getChildrenCount(0));
    }

    @Test
    public void cancelRemovesTheRecordAndTheGroupOnlyWhenTheSdkCancels() throws Exception {
        StandInAccount.setPaid(true);
        // Only 001 is ordered in the SDK, while both are recorded in the DAO, so one test sees
        // both answers of cancelCPMonth.
        CPManagerInterface.openCPMonth(app, "698000000001", "1", result -> { });
        RingComboDao dao = RingComboDao.getInstace(app);
        dao.saveRingCombo("698000000001", "经典流行包月");
        dao.saveRingCombo("698000000002", "轻音乐包月");
        open();

        assertEquals("退订", text(group(0), R.id.ring_state));
        group(0).findViewById(R.id.ring_state).performClick();
        // cancelCPMonth finds 001 in orderedPackages and answers OK; the screen drops the record
        // and the group, and 002 becomes group 0.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertNull(dao.queryById("698000000001"));
        assertEquals("退订成功", ShadowToast.getTextOfLatestToast());

        // Never ordered in the SDK: the error leaves the record and the group.
        ShadowToast.reset();
        group(0).findViewById(R.id.ring_state).performClick();
        // Nothing should change, so there is no change to wait for; the test gives the app 500 ms
        // of wall-clock time before it checks that the group, the record and the absence of a
        // toast all hold.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertNotNull(dao.queryById("698000000002"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
