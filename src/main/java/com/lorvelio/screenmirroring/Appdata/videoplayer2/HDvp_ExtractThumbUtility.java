/*
 * Looks up a video file's media store row by its absolute path and builds a content Uri from the
 * row id. If the file exists but has no row, it inserts one and returns the resolver's Uri;
 * otherwise it returns null.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Finds the media store content Uri of a video file.
 */
public class HDvp_ExtractThumbUtility {

    /**
     * The content Uri of the file's media store row. A file that exists but has no row gets one
     * inserted with its path; a file that does not exist gives null.
     */
    public static Uri getVideoContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        // Matches DATA exactly against the absolute path, which is passed as a bound argument so
        // its characters need no escaping.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " = ?",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            long id = cursor.getLong(0);
            // The cursor is closed on both paths, when a row is found and when none is.
            cursor.close();
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
        }
        if (cursor != null) {
            cursor.close();
        }
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            // The resolver's insert result is returned unchanged.
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }
}
