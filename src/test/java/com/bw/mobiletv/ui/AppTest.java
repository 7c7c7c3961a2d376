/*
 * Base of the Robolectric screen tests. Before each test it starts the song-list server, resets
 * StandInAccount, clears the RingComboDao singleton and empties the download folder. After each
 * test it stops the server and empties the folder again. The helpers let subclasses reach private
 * state by reflection, pump the main looper until background results land, register playable
 * previews with ShadowMediaPlayer, and start MainActivity on a chosen tab.
 */
package com.bw.mobiletv.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bw.mobiletv.db.RingComboDao;
import com.bw.mobiletv.stubs.SongListServer;
import com.bw.mobiletv.ui.activity.MainActivity;
import com.cmsc.cmmusic.common.StandInAccount;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * What every screen test starts from: the song-list server up, a new unpaid user, no package
 * records, no downloads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startHost() throws Exception {
        // Started for every test and stopped in stopHost, so each test begins with the server
        // reachable.
        SongListServer.start();
        StandInAccount.reset();
        // The DAO keeps the first context it is given; each test has a new application.
        setStatic(RingComboDao.class, "ringComboDao", null);
        // The folder is emptied both before and after, so files from one test, even a failed one,
        // never change the next test's counts.
        deleteDownloads();
    }

    @After
    public void stopHost() {
        SongListServer.stop();
        deleteDownloads();
    }

    private static void deleteDownloads() {
        // Only top-level entries are deleted; a missing folder gives null and is skipped.
        File[] files = new File(MyApplacation.DOWNLOAD_FOLD_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Works only for static fields, since null is passed as the target.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Looks only at fields declared on the target's own class, not on its superclasses.
     */
    protected static Object getField(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /** Runs the main looper until the condition holds: background threads post their results to it. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds in all, checked between polls; once past it, the assertion fails the test.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Delivers what background threads have posted to the main looper, so that the
            // condition can see their UI updates.
            shadowOf(Looper.getMainLooper()).idle();
            // Gives background threads real time to post before the next check.
            Thread.sleep(10);
        }
    }

    /** Clicks the view and waits for the toast its answer shows. */
    protected static void clickAndWaitForToast(View view) throws Exception {
        // Reset first so a toast left from an earlier click cannot end the wait early.
        ShadowToast.reset();
        view.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /** Lets the host play the stand-in's preview of the music id (it has no media files). */
    protected static String playablePreview(String musicId) {
        String url = VibrateRingManagerInterface.getRingPrelisten(RuntimeEnvironment.getApplication(), musicId).getDownUrl();
        // Registers 30000 ms of media with no preparation delay for this URL, so ShadowMediaPlayer
        // accepts it as a data source and can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        return url;
    }

    /** The app's preview player, or null when nothing was played. */
    protected static MediaPlayer previewPlayer() throws Exception {
        // Reads MediaPlayerService's private mediaPlayer field, which is null again after a
        // release.
        return (MediaPlayer) getField(MyApplacation.getInstance().getMediaPlayerService(), "mediaPlayer");
    }

    /** The app as its launcher starts it, on the given bottom tab. */
    protected static MainActivity startMain(int tab) {
        // setup drives the activity through create, start, resume and visible; the idle that
        // follows runs whatever those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((RadioGroup) activity.findViewById(R.id.tab_menu)).check(tab);
        // Runs whatever the tab change posted, so the caller sees the chosen tab's fragment.
        idle();
        return activity;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of a list, bound by its adapter as the list would bind it. */
    protected static View row(ListView list, int i) {
        // Passing a null convertView means a new view is bound on every call, so a row must be
        // fetched again after its data changes.
        return list.getAdapter().getView(i, null, list);
    }

    protected static File download(String name) throws Exception {
        File folder = new File(MyApplacation.DOWNLOAD_FOLD_PATH);
        // mkdirs is needed because the folder may not exist in a fresh test; the assertion fails
        // if the name is already taken.
        folder.mkdirs();
        File file = new File(folder, name);
        assertTrue(file.createNewFile());
        return file;
    }

    protected static boolean isShown(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }
}
