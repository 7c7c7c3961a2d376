/*
 * Checks that MusicService reads the bundled asset data correctly: the package list with its ids,
 * names and nested songs, and the character song list with song and singer names.
 */
package com.bw.mobiletv.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bw.mobiletv.bean.RingCombo;
import com.bw.mobiletv.ui.service.MusicService;
import com.cmsc.cmmusic.common.data.MusicInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MusicServiceTest extends AppTest {

    @Test
    public void bundledListsAreReadFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        List<RingCombo> combos = MusicService.getRingComboFromAssets(context);
        // Two packages are expected, in file order; the second package is checked down to the
        // second entry of its song list.
        assertEquals(2, combos.size());
        assertEquals("698000000002", combos.get(1).getId());
        assertEquals("轻音乐包月", combos.get(1).getName());
        assertEquals("600800000002", combos.get(1).getMusicList().get(1).getMusicId());

        List<MusicInfo> songs = MusicService.getCharacterMusicFromAssets(context);
        // Three songs are expected, with the first one's song name and singer name both checked.
        assertEquals(3, songs.size());
        assertEquals("猫咪来电", songs.get(0).getSongName());
        assertEquals("小鱼", songs.get(0).getSingerName());
    }
}
