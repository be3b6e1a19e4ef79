/*
 * Exercises VideoPlayerActivity under Robolectric's ShadowMediaPlayer: video seeds an empty file,
 * its media store row, and the duration the shadow player reports for that row's URI. A player is
 * reached either through a tapped row of VideoListActivity for the files directory, which hands
 * over the folder's list, or through an ACTION_VIEW intent carrying one URI. Either way play fires
 * surfaceCreated on the fake holder, since the host never creates a surface, and the tests then
 * read the controller's texts and the player state after clicking its buttons. Saved positions go
 * through HDvp_Preferance, shared by every player opened within a test.
 */
package com.lorvelio.screenmirroring.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore.Video.Media;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.HDvp_Preferance;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.HDvp_ScreenUtil;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.VideoListActivity;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.VideoPlayerActivity;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every seeded video goes into this one directory, which is also the folder_path the list
     * screen is opened with, so the list shows all videos seeded in the test.
     */
    private final File dir = app.getFilesDir();

    /** A video file in dir with its media store row, and what the host's player knows of it. */
    private Uri video(String title, int ms) throws Exception {
        File file = new File(dir, title + ".mp4");
        file.createNewFile();
        ContentValues values = new ContentValues();
        values.put(Media.TITLE, title);
        values.put(Media.DURATION, ms);
        Uri uri = app.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        values.clear();
        values.put(Media.DATA, file.getPath());
        app.getContentResolver().update(uri, values, null, null);
        // The shadow player needs a MediaInfo registered for each data source it is given; this
        // one carries the duration and a zero preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new MediaInfo(ms, 0));
        return uri;
    }

    /** Taps the row of the folder's list, then the player's surface comes up. */
    private VideoPlayerActivity open(int row) throws Exception {
        // The list screen is built fresh on every call, so each open reads the list and
        // preferences as they stand, including positions left by earlier plays.
        Intent list = new Intent(app, VideoListActivity.class).putExtra("folder_path", dir.getPath());
        RecyclerView rows = Robolectric.buildActivity(VideoListActivity.class, list).setup().get()
                .findViewById(R.id.rv_videos);
        View item = rows.getChildAt(row);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // Down and up share one timestamp five pixels into the row; the one-second idle then
            // lets the list treat it as a single tap and start the player.
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, item.getY() + 5, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return play((VideoPlayerActivity) Launch.next());
    }

    /** Another app hands the player one video. */
    private static VideoPlayerActivity view(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        return play(Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get());
    }

    private static VideoPlayerActivity play(VideoPlayerActivity player) {
        FakeSurfaceHolder holder = shadowOf(player.surfaceView).getFakeSurfaceHolder();
        // Every callback registered on the fake holder is told the surface exists, which lets the
        // activity attach the display and start playing; the idle runs whatever it posts.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        ShadowLooper.idleMainLooper();
        return player;
    }

    private static String text(VideoPlayerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /** The user drags the seek bar to its middle. */
    private static void seekHalfway(VideoPlayerActivity player) {
        SeekBar bar = player.findViewById(R.id.controller_seekbar);
        // Calling the listener with fromUser true stands for a drag; for a 70_000 ms video half
        // the bar's maximum lands at 35_000 ms, so the bar's range spans the duration.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, bar.getMax() / 2, true);
        ShadowLooper.idleMainLooper();
    }

    private static void click(VideoPlayerActivity player, int id) {
        player.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tappedVideoPlaysAndTheControlsDriveIt() throws Exception {
        video("a", 65_000);
        video("b", 70_000);
        video("c", 80_000);

        // Row 1 is b, the middle of three, so next and previous can be checked wrapping at both
        // ends.
        VideoPlayerActivity player = open(1);

        assertEquals("b", text(player, R.id.controller_title));
        assertEquals("00:00", text(player, R.id.controller_position));
        // 70_000 ms is 70 seconds, shown as 01:10.
        assertEquals("01:10", text(player, R.id.controller_duration));
        assertTrue(player.isPlaying());
        assertEquals("Pause", text(player, R.id.controller_play));
        click(player, R.id.controller_play);
        assertFalse(player.isPlaying());
        assertEquals("Play", text(player, R.id.controller_play));
        seekHalfway(player);
        assertEquals(35_000, player.getCurrentPosition());
        assertEquals("00:35", text(player, R.id.controller_position));
        // From b, next gives c and then wraps to a; previous from a wraps back to c, and playback
        // is running again though it was paused before seeking.
        click(player, R.id.controller_next);
        assertEquals("c", text(player, R.id.controller_title));
        click(player, R.id.controller_next);
        assertEquals("a", text(player, R.id.controller_title));
        click(player, R.id.controller_previous);
        assertEquals("c", text(player, R.id.controller_title));
        assertTrue(player.isPlaying());
        // c is 80 seconds long, so idling 80 seconds plays it to the end and the player moves on
        // to a, wrapping past the end of the list.
        ShadowLooper.idleMainLooper(80, TimeUnit.SECONDS);
        assertEquals("a", text(player, R.id.controller_title));
        // Tapping the video area brings up the controller, which now shows a's 65 seconds as
        // 01:05.
        click(player, R.id.video_container);
        assertEquals("01:05", text(player, R.id.controller_duration));
    }

    @Test
    public void longVideoOffersToResumeWhereBackLeftIt() throws Exception {
        String id = ContentUris.parseId(video("long", 1_800_000)) + "";
        // The short video is one millisecond under 1_800_000 and already has a saved position of
        // 9000 ms; the long one, at exactly 1_800_000 ms, has none saved yet.
        HDvp_Preferance.setVideoLastPlayTrack(app, 9_000, ContentUris.parseId(video("short", 1_799_999)) + "");
        // Opening short first and then long checks that neither a saved position on the shorter
        // video nor a long video without one brings up the resume dialog.
        open(1);
        VideoPlayerActivity player = open(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        seekHalfway(player);
        // Back at half of 1_800_000 stores 900_000 ms for this id, marks it played, and finishes
        // the activity.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(900_000, HDvp_Preferance.getVideoLastPlayTrack(app, id));
        assertTrue(HDvp_Preferance.getIsPlayVideo(app, id));

        player = open(0);
        // The long video now has a saved position, so opening it shows a dialog titled with the
        // video's title and holds playback until the user chooses.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("long", shadowOf(dialog).getTitle());
        assertEquals("START OVER", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertFalse(player.isPlaying());
        ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0).performClick();
        // The positive button resumes from the saved position; the check allows 100 ms either side
        // of 900_000.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(900_000, player.getCurrentPosition(), 100);

        player.onBackPressed();
        // reset clears the remembered dialog, so the null that follows reflects only the next
        // open.
        ShadowAlertDialog.reset();
        open(0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void controlsLockRotateResizeZoomAndOpenTheAudioTracks() throws Exception {
        // Every MediaPlayer created during this test reports a 1920 by 1080 video, a 16:9 source,
        // which the surface sizes below are derived from.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> {
            ReflectionHelpers.setField(shadow, "videoWidth", 1920);
            ReflectionHelpers.setField(shadow, "videoHeight", 1080);
        });
        VideoPlayerActivity player = view(video("wide", 60_000));
        // Device width and height are read through the same utility the player uses, so expected
        // surface sizes follow from them rather than fixed numbers.
        int width = HDvp_ScreenUtil.getDeviceWidth(player), height = HDvp_ScreenUtil.getDeviceHeight(player);
        ViewGroup.LayoutParams size = player.surfaceView.getLayoutParams();

        // A wide source starts in sensor landscape; each rotate click then switches between
        // portrait and fixed landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        click(player, R.id.controller_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        click(player, R.id.controller_rotate);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());

        click(player, R.id.controller_zoom_in);
        assertEquals("110%", text(player, R.id.controller_info));
        // One zoom step adds ten percent: a width w becomes round(w * 1.1) within a pixel, and
        // zooming out returns exactly to w.
        assertEquals(Math.round(width * 1.1f), size.width, 1);
        click(player, R.id.controller_zoom_out);
        assertEquals("100%", text(player, R.id.controller_info));
        assertEquals(width, size.width);

        click(player, R.id.controller_size);
        assertEquals("Crop", text(player, R.id.controller_size));
        assertEquals(height, size.height);
        // Crop fills the height and keeps the source's 16:9, so the width is height * 16 / 9;
        // Stretch then fills both dimensions regardless of the ratio.
        assertEquals(height * 16 / 9, size.width, 1);
        click(player, R.id.controller_size);
        assertEquals("Stretch", text(player, R.id.controller_size));
        assertEquals(width, size.width);
        assertEquals(height, size.height);

        click(player, R.id.controller_lock);
        // Lock hides the bottom controls and makes back do nothing; the second click unlocks and
        // shows them again.
        assertEquals(View.GONE, player.findViewById(R.id.controller_bottom).getVisibility());
        assertEquals("Unlock", text(player, R.id.controller_lock));
        player.onBackPressed();
        assertFalse(player.isFinishing());
        click(player, R.id.controller_lock);
        assertEquals(View.VISIBLE, player.findViewById(R.id.controller_bottom).getVisibility());

        // The host's player has no audio tracks, so the button is hidden; a device shows it for two.
        assertEquals(View.GONE, player.findViewById(R.id.controller_audio).getVisibility());
        // performClick still fires on the gone button, which shows that the track dialog pauses
        // playback and that cancelling it resumes.
        click(player, R.id.controller_audio);
        AlertDialog tracks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select audio track", shadowOf(tracks).getTitle());
        assertFalse(player.isPlaying());
        tracks.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
    }

    @Test
    public void phoneCallPausesTheVideo() throws Exception {
        VideoPlayerActivity player = view(video("clip", 60_000));
        // On start the player asks for a permission with request code 101; the test grants
        // READ_PHONE_STATE and reports the grant back with that code, after which call state
        // changes reach the activity.
        assertEquals(101, shadowOf(player).getLastRequestedPermission().requestCode);
        String phone = Manifest.permission.READ_PHONE_STATE;
        shadowOf(app).grantPermissions(phone);
        player.onRequestPermissionsResult(101, new String[] { phone }, new int[] { PackageManager.PERMISSION_GRANTED });

        shadowOf((TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        // A ringing call pauses playback and turns the play button back to "Play".
        assertFalse(player.isPlaying());
        assertEquals("Play", text(player, R.id.controller_play));
    }

    @Test
    public void closingThePausedPlayerReleasesIt() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created MediaPlayer's shadow is collected so its state can be read after the
        // activity is gone.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(shadow));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(video("clip", 60_000), "video/mp4");
        ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        click(play(screen.get()), R.id.controller_play);
        // The player was paused before the lifecycle runs down to destroy, and END is the state a
        // MediaPlayer enters once released.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void singleVideoFromAnotherAppStopsAtItsEnd() throws Exception {
        VideoPlayerActivity player = view(video("clip", 60_000));
        assertTrue(player.isPlaying());
        // With no list around it, the single video plays its 60 seconds and stops instead of
        // moving on; next and previous leave it in place, and play restarts it from 0.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        click(player, R.id.controller_next);
        click(player, R.id.controller_previous);
        click(player, R.id.controller_play);
        assertTrue(player.isPlaying());
        assertEquals(0, player.getCurrentPosition());
    }
}
