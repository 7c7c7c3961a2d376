/*
 * Keeps at most one MediaPlayer for previews. play always releases the current player before
 * building the next, so a new URL replaces the old one instead of overlapping it. Playback starts
 * only after asynchronous preparation finishes. pause and the failure path both go through one
 * null-checked release, which also clears the field.
 */
package com.bw.mobiletv.ui.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * The one preview player of the app. play drops what is playing and starts the URL once it is
 * prepared; a URL that can't be played is logged.
 */
public class MediaPlayerService {

    private static final String TAG = "MediaPlayerService";

    /**
     * Null whenever nothing is loaded; AppTest reads this field by name through reflection, so
     * renaming it breaks those tests.
     */
    private MediaPlayer mediaPlayer;

    public MediaPlayerService(Context context) {
    }

    public void play(String url) {
        // Stops and frees any earlier preview before the new one is built.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // Returns at once; playback begins later, in onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "can't play " + url, e);
            // A failed source leaves the field null, the same state as when nothing was played.
            release();
        }
    }

    /**
     * Pauses what is playing; a preview still being prepared is dropped, so it never starts.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            release();
        }
    }

    /**
     * The null check makes repeated calls harmless; nulling the field afterwards keeps a released
     * player from being used again.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
