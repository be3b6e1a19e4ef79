/*
 * Every query goes through queryVideos, which reads the five PROJECTION columns of the external
 * video table into videoModel objects, with the duration already formatted. The folder list is
 * built from the parents of all video paths, a folder's contents come from a LIKE pattern on the
 * path, and deleting walks each folder's videos. formatDuration also supplies the player controls'
 * times.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.VideoFolder;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Reads videos and their folders from the device media store, and deletes the videos of folders.
 */
public class HDvp_VideosAndFoldersUtility {
    private static final Uri VIDEOS_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    /**
     * Column order matters, because queryVideos reads the columns by index 0 to 4.
     */
    private static final String[] PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION
    };
    private Context context;

    public HDvp_VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    public List<videoModel> fetchAllVideos() {
        return queryVideos(null, null);
    }

    /**
     * One entry per folder that directly holds a video, in the order the videos come.
     */
    public List<VideoFolder> fetchAllFolders() {
        // LinkedHashSet drops repeated parents while keeping the order in which they were first
        // seen.
        Set<String> paths = new LinkedHashSet<>();
        for (videoModel video : fetchAllVideos()) {
            paths.add(new File(video.getData()).getParent());
        }
        List<VideoFolder> folders = new ArrayList<>();
        for (String path : paths) {
            folders.add(new VideoFolder(new File(path).getName(), path));
        }
        return folders;
    }

    /**
     * The videos directly inside the folder, not those in its subfolders. '\' escapes the LIKE
     * wildcards '%' and '_' that a folder name may hold.
     */
    public List<videoModel> fetchVideosByFolder(String path) {
        // For "/sdcard/My_Clips" the base becomes "/sdcard/My\_Clips/", so the '_' matches only
        // itself.
        String folder = path.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/";
        String selection = MediaStore.Video.Media.DATA + " LIKE ? ESCAPE '\\' AND "
                + MediaStore.Video.Media.DATA + " NOT LIKE ? ESCAPE '\\'";
        // The first pattern takes every path under the folder; the second excludes those with
        // another '/' after it, which are files in subfolders.
        return queryVideos(selection, new String[]{folder + "%", folder + "%/%"});
    }

    /**
     * Deletes the video files of each folder and their media store rows. A row is deleted by its
     * own content Uri.
     */
    public void deleteFolders(List<String> paths) {
        ContentResolver resolver = context.getContentResolver();
        for (String path : paths) {
            for (videoModel video : fetchVideosByFolder(path)) {
                new File(video.getData()).delete();
                // Each row is removed by its own id Uri, so only the listed videos' rows go.
                resolver.delete(ContentUris.withAppendedId(VIDEOS_URI, video.get_ID()), null, null);
            }
        }
    }

    private List<videoModel> queryVideos(String selection, String[] selectionArgs) {
        List<videoModel> videos = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(VIDEOS_URI, PROJECTION, selection, selectionArgs, null);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            videos.add(new videoModel(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    formatDuration(cursor.getLong(3)), cursor.getString(4)));
        }
        cursor.close();
        return videos;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on, e.g. "03:25" and "1:02:07"; the
     * player's controls show their times the same way.
     */
    static String formatDuration(long millis) {
        // Integer division drops leftover milliseconds: 3,725,999 ms is 3725 s, which is 1 h, 2
        // min and 5 s, shown as "1:02:05".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, (seconds / 60) % 60, seconds % 60);
        }
        // Under an hour, both fields are zero-padded, and Locale.US keeps the digits Western
        // whatever the device locale.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
