/*
 * Serves media rows from a list held in memory. insert appends a row, while query, update and
 * delete all walk the list and use matches to pick rows: either by the numeric id at the end of
 * the uri, or by comparing the first selection argument with the row's path. The selection string
 * itself is never parsed. Deleted rows stay as nulls, so the ids of later rows never shift.
 */
package com.bw.mobiletv.ui;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part: Robolectric has no media provider. Rows are kept in memory, found by the id
 * at the end of the uri or by the "_data=?" path that RingService asks for.
 */
public class MediaProvider extends ContentProvider {

    /**
     * Every cursor carries these columns whatever projection is asked for; _ID is computed from
     * the row's position, and the others are copied from the stored values.
     */
    private static final String[] COLUMNS = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DATA, MediaStore.Audio.Media.IS_RINGTONE,
            MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM};

    /** Row i has id i + 1; a deleted row is null. */
    public final List<ContentValues> rows = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Copied so that later changes to the caller's ContentValues cannot reach the stored row.
        rows.add(new ContentValues(values));
        // The new size is the id: the first insert returns uri/1, the third returns uri/3.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (int i = 0; i < rows.size(); i++) {
            if (matches(i, uri, selectionArgs)) {
                Object[] row = new Object[COLUMNS.length];
                // The id comes from the position, so index 0 reports 1; nulling rows on delete
                // keeps this stable.
                row[0] = i + 1;
                for (int c = 1; c < COLUMNS.length; c++) {
                    row[c] = rows.get(i).get(COLUMNS[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (matches(i, uri, selectionArgs)) {
                // Merges the new values into the row; keys not given keep their old values.
                rows.get(i).putAll(values);
                count++;
            }
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (matches(i, uri, selectionArgs)) {
                // Nulled, not removed, so later rows keep their index and therefore their id.
                rows.set(i, null);
                count++;
            }
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/mpeg";
    }

    private boolean matches(int i, Uri uri, String[] selectionArgs) {
        ContentValues row = rows.get(i);
        String last = uri.getLastPathSegment();
        // Deleted rows never match anything.
        if (row == null) {
            return false;
        } else if (last != null && last.matches("\\d+")) {
            return Long.parseLong(last) == i + 1;
        }
        // With no arguments every live row matches; otherwise only a row whose _data equals the
        // first argument, which is how a row is found by its file path.
        return selectionArgs == null || selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA));
    }
}
