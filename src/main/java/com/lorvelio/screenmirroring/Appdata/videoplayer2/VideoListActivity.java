/*
 * Lists the videos of one folder, named in the launching intent, and starts the player for a
 * tapped video. The intent's folder path picks the source: a per-folder fetch, or, when the path
 * is absent, the static list last loaded by VideoFolderActivity. As on the folder screen, a
 * gesture detector watching the list's touches turns confirmed single taps into onClick calls. On
 * Android 6.0 and above, playback first requires permission to write system settings, and the user
 * is sent to that settings screen when it is missing.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.adapter.VideosAdapter;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;
import com.lorvelio.screenmirroring.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends AppCompatActivity implements RecyclerView.OnItemTouchListener, View.OnClickListener {
    private VideosAdapter HDvpVideosAdapter;
    String folderName;
    String folderPath;
    int folderPosition;
    private GestureDetectorCompat gestureDetector;
    TextView iv_folder_name;
    RecyclerView rv_videos;
    /**
     * Replaced in onCreate; the adapter and playVideo both index into whichever list was assigned
     * there.
     */
    private List<videoModel> HDvpVideos = new ArrayList();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list);
        this.folderPath = getIntent().getStringExtra("folder_path");
        this.folderName = getIntent().getStringExtra("folder_name");
        // Defaults to 0 when the extra is missing.
        this.folderPosition = getIntent().getIntExtra("folder_position", 0);
        this.iv_folder_name = findViewById(R.id.iv_folder_name);
        this.iv_folder_name.setText(this.folderName);
        this.rv_videos = findViewById(R.id.rv_videos);
        if (this.folderPath != null) {
            this.HDvpVideos = new HDvp_VideosAndFoldersUtility(this).fetchVideosByFolder(this.folderPath);
        } else {
            // This assigns the shared static list object itself rather than a copy.
            this.HDvpVideos = VideoFolderActivity.HDvpVideos;
        }
        this.HDvpVideosAdapter = new VideosAdapter(this, this.HDvpVideos);
        this.rv_videos.setAdapter(this.HDvpVideosAdapter);
        this.rv_videos.setLayoutManager(new LinearLayoutManager(this));
        this.rv_videos.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
    }

    @Override
    public void onClick(View view) {
        // A null view maps to id 0, so the check below fails instead of throwing.
        int id = view != null ? view.getId() : 0;
        if (view != null && id == R.id.video_item) {
            playVideo(this.rv_videos.getChildAdapterPosition(view));
        }
    }

    private void playVideo(int i) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view without an
        // adapter position, so such taps are dropped.
        if (i < 0) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            // Rows whose data is null are skipped without any message.
            if (this.HDvpVideos.get(i).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", i);
                // The whole list goes with the index so the player can move between videos; the
                // cast only succeeds if the list's class is Serializable, as ArrayList is.
                bundle.putSerializable("video_list", (Serializable) this.HDvpVideos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
                return;
            }
            return;
        }
        // From API 23 on, writing system settings needs this user-granted permission, and it is
        // checked on every tap.
        if (Settings.System.canWrite(this)) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            if (this.HDvpVideos.get(i).getData() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("video_index", i);
                bundle.putSerializable("video_list", (Serializable) this.HDvpVideos);
                intent.putExtra("video_info", bundle);
                startActivity(intent);
                // Only this branch records the played video in preferences, keyed by its id
                // converted to a string; the branch for older versions above does not.
                HDvp_Preferance.setIsPlayVideo(this, Boolean.TRUE, "" + this.HDvpVideos.get(i).get_ID());
                return;
            }
            return;
        }
        // Opens the system screen for this package's write-settings permission; the video is not
        // played, so the user must tap it again after granting.
        Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        settingsIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(settingsIntent);
        Toast.makeText(this, "Please allow this permission after access video player", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves scrolling and row touches to the RecyclerView; the detector only
        // observes the events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final VideoListActivity activity;

        private RecyclerViewOnGestureListener() {
            this.activity = VideoListActivity.this;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Turns a confirmed single tap into an onClick call for the row under it, which may be
            // null.
            this.activity.onClick(this.activity.rv_videos.findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
            return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
