/*
 * Covers SetCrbtActivity, which lists the ringback tones in the user's box, previews a picked one
 * and sets it as the default through RingbackManagerInterface, handing the tone's name back to the
 * mine tab as an activity result. openFromMine fills the box in the SDK, then opens the screen
 * from the ringback row of the mine tab, so the request and the result go through MainActivity as
 * they do in the app. The controller is kept so a test can take the activity through pause, stop
 * and destroy.
 */
package com.bw.mobiletv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Checkable;
import android.widget.ListView;

import com.bw.mobiletv.ui.AppTest;
import com.bw.mobiletv.ui.R;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.StandInAccount;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

public class SetCrbtActivityTest extends AppTest {

    private MainActivity main;
    /**
     * The request that started the screen, kept so its result can be delivered back to main with
     * receiveResult.
     */
    private ShadowActivity.IntentForResult request;
    private ActivityController<SetCrbtActivity> controller;
    private SetCrbtActivity activity;
    private ListView list;

    /** Two ringback tones in the user's box, the first the default, then the ringback row of mine opened. */
    @Before
    public void openFromMine() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StandInAccount.setPaid(true);
        RingbackManagerInterface.buyRingBack(app, "600100000001", result -> { });
        RingbackManagerInterface.buyRingBack(app, "600100000002", result -> { });
        // The buy answers come through callbacks; idle() lets both run before the default is set.
        idle();
        RingbackManagerInterface.setDefaultCrbt(app, "600100000001", null);

        main = startMain(R.id.rbMine);
        // The mine tab must show 600100000001 before the screen opens, so every test starts from
        // that known default.
        waitFor(() -> "600100000001".equals(text(MainActivity.mFragments[3].getView(), R.id.rcbt_name)));
        MainActivity.mFragments[3].getView().findViewById(R.id.rcbt_set).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        controller = Robolectric.buildActivity(SetCrbtActivity.class, request.intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list_view);
        // Two tones were bought, so the list is ready once it holds two rows.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void aPickedTonePreviewsAndBecomesTheDefaultShownInMine() throws Exception {
        assertEquals("彩铃设置", text(activity.getWindow().getDecorView(), R.id.toolbar_title));
        idle();
        // The current default shows as checked, yet the sure button below still refuses: only a
        // tapped row counts as a choice.
        assertTrue(((Checkable) list.getChildAt(0)).isChecked());
        assertFalse(((Checkable) list.getChildAt(1)).isChecked());
        assertTrue(isShown(activity.findViewById(R.id.select_control)));
        clickAndWaitForToast(activity.findViewById(R.id.sure_btn));
        assertEquals("请选择彩铃", ShadowToast.getTextOfLatestToast());

        // Tone 002 is given a playable preview url; after the tap and 300 ms of looper time, the
        // preview player must have that url as its data source.
        String url = playablePreview("600100000002");
        list.performItemClick(row(list, 1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(DataSource.toDataSource(url), shadowOf(previewPlayer()).getDataSource());

        activity.findViewById(R.id.sure_btn).performClick();
        // Sure sets 002 as the default, finishes with RESULT_OK and puts the id in toneName;
        // handing that result to main updates the mine tab's label.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("600100000002", result.getStringExtra("toneName"));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals("600100000002", text(MainActivity.mFragments[3].getView(), R.id.rcbt_name));

        // A new start reads the default back from the SDK.
        startMain(R.id.rbMine);
        waitFor(() -> "600100000002".equals(text(MainActivity.mFragments[3].getView(), R.id.rcbt_name)));
    }

    @Test
    public void anErrorShowsItsMessageAndCancelClosesBeforeThePreviewStarts() throws Exception {
        // After StandInAccount.reset(), setting 001 answers an error; its message is shown and the
        // screen stays open instead of finishing.
        StandInAccount.reset();
        playablePreview("600100000001");
        list.performItemClick(row(list, 0), 0, 0);
        clickAndWaitForToast(activity.findViewById(R.id.sure_btn));
        assertEquals("彩铃库中没有该彩铃", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cancel_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The activity is torn down before the looper runs on, and 300 ms later no preview player
        // exists, so a preview pending at destroy never starts.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(previewPlayer());
    }
}
