/*
 * Drives the video library through its screens under Robolectric. Each test seeds files under the
 * app's external files directory together with matching media store rows, opens the home, and
 * follows taps into the folder list, a folder's video list and the player intent. Helpers turn a
 * RecyclerView's laid-out rows into joined text, send real touch events so item taps go through
 * the list's own gesture handling, and pull the refresh layout. Two tests call the storage utility
 * and preferences directly. setUp makes background tasks run inline, so most tests only need the
 * main looper idled before they read the views.
 */
package com.lorvelio.screenmirroring.videolib;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.*;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The video library from the home: folders, a folder's videos, and a tap that plays one; the media
 * store's rows and files stand for the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;

    @Before
    public void setUp() {
        // Background work runs at once; its results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // All seeded paths are relative to this directory, so a folder such as "0" is root/0 and
        // its media store path is root/0/<name>.
        root = app.getExternalFilesDir(null);
    }

    /** Creates the file and its media store row, as the device would hold them. */
    private File video(String path, long ms, String res) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        f.createNewFile();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Video.Media.TITLE, f.getName());
        v.put(MediaStore.Video.Media.DURATION, ms);
        v.put(MediaStore.Video.Media.RESOLUTION, res);
        // The insert yields the row's URI, which the second step uses to write DATA, so the row
        // carries the absolute path of the file just created; folder grouping and the later path
        // assertions compare against f.getPath().
        Uri row = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
        v = new ContentValues();
        v.put(MediaStore.Video.Media.DATA, f.getPath());
        app.getContentResolver().update(row, v, null, null);
        return f;
    }

    private Activity openLibrary() throws Exception {
        // The home's video player entry is clicked on a fully set-up MainActivity; Launch.next
        // then gives back the folder screen it started, and idling one second lets the folder load
        // post its result to the list.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ll_videoplayer).performClick();
        Activity folders = Launch.next();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return folders;
    }

    /** Each row's texts of the given views, joined by "|". */
    private static List<String> rows(Activity a, int list, int... ids) {
        RecyclerView rv = a.findViewById(list);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out are visited, which covers the few seeded items
        // here; a row with texts "Movies" and "2 Videos" becomes "Movies|2 Videos".
        for (int i = 0; i < rv.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) {
                row.append(row.length() > 0 ? "|" : "").append(((TextView) rv.getChildAt(i).findViewById(id)).getText());
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps row i with a finger, and waits until the tap is told from a double tap. */
    private static void tap(Activity a, int list, int i) {
        RecyclerView rv = a.findViewById(list);
        View row = rv.getChildAt(i);
        // The touch lands five pixels inside the row's top-left corner so the list's hit test
        // finds that row; down and up are fifty milliseconds apart, short enough to count as a
        // tap.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling a full second runs past the double tap timeout, so a single-tap handler that
        // waits to rule out a second tap has fired before the caller checks Launch.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** What the system page for "modify system settings" stores for this app. */
    private void allowSettings(int mode) {
        // Writing the WRITE_SETTINGS op for this uid and package lets each test choose whether the
        // app reads as allowed to modify system settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Drags a finger down the list from its top and lets go. Robolectric runs the spinner's
     * animation itself and never calls the view's onAnimationEnd, where SwipeRefreshLayout then tells its
     * listener, so this calls it as a device's drawing would.
     */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        // Sixteen events at x 50: a down at y 10, moves every 20 pixels up to 290, and an up at
        // 310, so the drag covers 300 pixels.
        for (int y = 10; y <= 310; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 10 ? MotionEvent.ACTION_DOWN : y < 310 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 50, y, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // mCircleView is SwipeRefreshLayout's spinner view; calling its onAnimationEnd runs the
        // refresh listener, and the following idle lets the reload's result reach the list.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(v, "mCircleView"), "onAnimationEnd");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void homeListsVideoFoldersByNameWithCountsAndPullReloads() throws Exception {
        video("Movies/a.mp4", 1000, "1x1");
        video("Movies/b.mkv", 1000, "1x1");
        // The text file sits in Movies beside two videos but has no media store row, so the Movies
        // count stays at 2.
        new File(root, "Movies/notes.txt").createNewFile();
        video("0/c.mp4", 1000, "1x1");
        Activity folders = openLibrary();
        // The folder named 0 is shown as "Internal Storage" and comes first; the count label keeps
        // "Videos" even for one.
        assertEquals(asList("Internal Storage|1 Videos", "Movies|2 Videos"), rows(folders, R.id.rv_folders, R.id.tv_folder_name, R.id.tv_total_videos));

        video("Cars/d.avi", 1000, "1x1");
        SwipeRefreshLayout pull = folders.findViewById(R.id.swipe_refresh_layout);
        pull(pull);
        assertFalse(pull.isRefreshing());
        // After the reload the new Cars folder appears, with the internal storage entry still
        // first and the rest in name order, Cars before Movies, and the spinner has stopped.
        assertEquals(asList("Internal Storage", "Cars", "Movies"), rows(folders, R.id.rv_folders, R.id.tv_folder_name));
    }

    @Test
    public void whileAPullReloadsTheFoldersEachShowsOnceAndOpensItself() throws Exception {
        video("Movies/a.mp4", 1000, "1x1");
        video("0/c.mp4", 1000, "1x1");
        Activity folders = openLibrary();
        // From here background tasks are dropped, so the pull starts a reload that never delivers;
        // the list must still show the folders it had, each once, and a tap on row 1 must open
        // Movies.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        pull(folders.findViewById(R.id.swipe_refresh_layout));
        assertEquals(asList("Internal Storage", "Movies"), rows(folders, R.id.rv_folders, R.id.tv_folder_name));
        tap(folders, R.id.rv_folders, 1);
        assertEquals("Movies", Launch.nextIntent().getStringExtra("folder_name"));
    }

    @Test
    public void folderTapListsItsVideos() throws Exception {
        video("Movies/a.mp4", 205000, "1280x720");
        video("Movies/b.mkv", 3727000, "640x480");
        video("0/c.mp4", 1000, "1x1");
        Activity folders = openLibrary();
        tap(folders, R.id.rv_folders, 1);
        Activity list = Launch.next();
        assertEquals("Movies", ((TextView) list.findViewById(R.id.iv_folder_name)).getText().toString());
        // Durations are formatted from milliseconds: 205000 is 205 seconds, shown as 03:25, and
        // 3727000 is 3727 seconds, one hour two minutes seven seconds, shown as 1:02:07 with no
        // leading zero on the hour.
        assertEquals(asList("a.mp4|03:25|1280x720", "b.mkv|1:02:07|640x480"), rows(list, R.id.rv_videos, R.id.tv_title, R.id.tv_duration, R.id.tv_resolution));
        RecyclerView rv = list.findViewById(R.id.rv_videos);
        // The second row's thumbnail has a drawable even though the seeded file is empty.
        assertNotNull(((ImageView) rv.getChildAt(1).findViewById(R.id.iv_video_thumb)).getDrawable());
    }

    @Test
    public void videoTapAsksForSettingsAccessThenPlaysTheList() throws Exception {
        video("Movies/a.mp4", 1000, "1x1");
        video("Movies/b.mp4", 1000, "1x1");
        Activity folders = openLibrary();
        tap(folders, R.id.rv_folders, 0);
        Activity list = Launch.next();
        // MODE_DEFAULT leaves settings access ungranted, so the first tap must send the user to
        // this app's write-settings page with a toast and start nothing else.
        allowSettings(AppOpsManager.MODE_DEFAULT);
        tap(list, R.id.rv_videos, 1);
        Intent settings = Launch.nextIntent();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
        assertNull(Launch.nextIntent());

        // Once allowed, the same tap starts the player with the folder's whole list of two and
        // index 1, and marks that video's id as played in the preferences.
        allowSettings(AppOpsManager.MODE_ALLOWED);
        tap(list, R.id.rv_videos, 1);
        Intent play = Launch.nextIntent();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        Bundle info = play.getBundleExtra("video_info");
        assertEquals(1, info.getInt("video_index"));
        List<videoModel> played = (List<videoModel>) info.getSerializable("video_list");
        assertEquals(new File(root, "Movies/b.mp4").getPath(), played.get(1).getData());
        assertEquals(2, played.size());
        assertTrue(HDvp_Preferance.getIsPlayVideo(app, played.get(1).get_ID() + ""));
    }

    @Test
    public void aFolderIsOnlyTheVideosDirectlyInIt() throws Exception {
        File x = video("My_Clips/x.mp4", 1000, "1x1");
        File y = video("My_Clips/Sub/y.mp4", 1000, "1x1");
        // y sits one level below My_Clips, and z's folder differs from My_Clips only where the
        // underscore stands, a character SQL LIKE matches with any character; the assertions
        // require both to stay out of the folder.
        File z = video("MyXClips/z.mp4", 1000, "1x1");
        HDvp_VideosAndFoldersUtility store = new HDvp_VideosAndFoldersUtility(app);
        assertEquals(asList(x.getPath()), paths(store.fetchVideosByFolder(x.getParent())));

        // Deleting the folder removes only the file directly inside it; y in the subfolder and z
        // remain, and fetchAllVideos then lists them in this order.
        store.deleteFolders(asList(x.getParent()));
        assertFalse(x.exists());
        assertTrue(y.exists() && z.exists());
        assertEquals(asList(y.getPath(), z.getPath()), paths(store.fetchAllVideos()));
    }

    private static List<String> paths(List<videoModel> videos) {
        List<String> paths = new ArrayList<>();
        for (videoModel v : videos) {
            paths.add(v.getData());
        }
        return paths;
    }

    @Test
    public void contentUriIsTheFilesRowOrNullWhenTheFileIsMissing() throws Exception {
        File a = video("A/a.mp4", 1000, "1x1");
        Cursor row = app.getContentResolver().query(HDvp_ExtractThumbUtility.getVideoContentUri(app, a), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(a.getPath(), row.getString(0));
        // A file with no media store row gives null rather than a URI.
        assertNull(HDvp_ExtractThumbUtility.getVideoContentUri(app, new File(root, "A/gone.mp4")));
    }

    @Test
    public void playerSettingsDefaults() {
        HDvp_Preferance.setVideoLastPlayTrack(app, 4000, "7");
        assertEquals(4000, HDvp_Preferance.getVideoLastPlayTrack(app, "7"));
        // Unknown ids read back as -1 for the last position and false for the played flag; the
        // always-start setting defaults to false.
        assertEquals(-1, HDvp_Preferance.getVideoLastPlayTrack(app, "8"));
        assertFalse(HDvp_Preferance.getIsPlayVideo(app, "8"));
        assertFalse(HDvp_Preferance.getAlwaysStartTrack(app));
    }
}
