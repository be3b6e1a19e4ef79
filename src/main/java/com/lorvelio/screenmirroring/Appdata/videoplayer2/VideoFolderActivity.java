/*
 * Shows the device's video folders in a vertically scrolling list and opens a folder's video list
 * when one is tapped. Loading runs in an AsyncTask that fills the static video list and the folder
 * list in the background, sorts the folders by name, then builds a new adapter on the main thread.
 * Taps are not wired through click listeners: the activity watches the list's touch events with a
 * gesture detector and turns each confirmed single tap into an onClick call for the row under the
 * finger. A swipe-to-refresh refetches the lists and chains a background delete task whose
 * completion triggers another full reload. VideoListActivity reads the static video list when it
 * is started without a folder path.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.adapter.FoldersAdapter;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.VideoFolder;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;
import com.lorvelio.screenmirroring.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoFolderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerView.OnItemTouchListener, View.OnClickListener {
    /**
     * Replaced wholesale by each load or refresh, and read by VideoListActivity when it has no
     * folder path, so it outlives any single instance of this activity.
     */
    public static List<videoModel> HDvpVideos = new ArrayList();
    private FoldersAdapter HDvpFoldersAdapter;
    private GestureDetectorCompat gestureDetector;
    /**
     * Scroll state of the folder list, captured when a folder is opened; nothing in this class
     * reads it back.
     */
    public Parcelable lastscrollingposition;
    private RecyclerView rvFolders;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The refresh path refills this same object, while a full load swaps in a new list together
     * with a new adapter.
     */
    private List<VideoFolder> HDvpFolders = new ArrayList();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_folder);
        // This runs before rvFolders is assigned, which works because onPostExecute is posted to
        // the main thread and so can only run after onCreate returns.
        loadVideosAndFoldersList(false);
        this.rvFolders = findViewById(R.id.rv_folders);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvFolders.setLayoutManager(linearLayoutManager);
        this.rvFolders.setHasFixedSize(true);
        // The activity only observes touches here; taps reach onClick through the gesture detector
        // below, not through view click listeners.
        this.rvFolders.addOnItemTouchListener(this);
        this.gestureDetector = new GestureDetectorCompat(this, new RecyclerViewOnGestureListener());
        this.swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        // Posted so it runs once the view is attached, clearing any refreshing indicator at
        // startup.
        this.swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                VideoFolderActivity.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /* Deletes the given folders in the background, then reloads the folder list. */
    public class AsyncDeleteFolders extends AsyncTask<List<String>, Void, Void> {
        final VideoFolderActivity activity;

        public AsyncDeleteFolders(VideoFolderActivity videoFolderActivity) {
            this.activity = videoFolderActivity;
        }

        protected void onDeleteFoldersDone(Void result) {
            // Rebuilds both lists and the adapter, so whatever the delete removed also disappears
            // from the screen.
            VideoFolderActivity.this.loadVideosAndFoldersList(true);
            this.activity.swipeRefreshLayout.setRefreshing(false);
        }

        @SafeVarargs
        protected final Void deleteFoldersInBackground(List<String>... lists) {
            // Only the first varargs list is used; any further lists passed to execute are
            // ignored.
            new HDvp_VideosAndFoldersUtility(VideoFolderActivity.this).deleteFolders(lists[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // This runs synchronously inside execute(), so in onRefresh it happens before the
            // following setRefreshing(true), and the spinner stays on until onPostExecute turns it
            // off.
            this.activity.swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        protected void onPostExecute(Void result) {
            onDeleteFoldersDone(result);
        }

        @Override
        protected Void doInBackground(List<String>... lists) {
            return deleteFoldersInBackground(lists);
        }
    }

    public void loadVideosAndFoldersList(boolean forceReload) {
        new AsyncTask<Boolean, Void, Void>() {
            boolean forceReload;
            VideoFolderActivity activity;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Void doInBackground(Boolean... params) {
                return fetchVideosAndFolders(params);
            }

            protected Void fetchVideosAndFolders(Boolean... params) {
                this.forceReload = params[0].booleanValue();
                HDvp_VideosAndFoldersUtility utility = new HDvp_VideosAndFoldersUtility(VideoFolderActivity.this);
                // Both fields are written on the background thread; AsyncTask runs onPostExecute,
                // which reads the folder list, only after this method returns.
                VideoFolderActivity.HDvpVideos = utility.fetchAllVideos();
                VideoFolderActivity.this.HDvpFolders = utility.fetchAllFolders();
                Collections.sort(VideoFolderActivity.this.HDvpFolders, new FolderNameComparator(VideoFolderActivity.this));
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                VideoFolderActivity.this.HDvpFoldersAdapter = new FoldersAdapter(VideoFolderActivity.this, VideoFolderActivity.this.HDvpFolders);
                VideoFolderActivity.this.rvFolders.setAdapter(VideoFolderActivity.this.HDvpFoldersAdapter);
            }

            class FolderNameComparator implements Comparator<VideoFolder> {
                FolderNameComparator(VideoFolderActivity videoFolderActivity) {
                    activity = videoFolderActivity;
                }

                @Override
                public int compare(VideoFolder videoFolder, VideoFolder videoFolder2) {
                    // This is plain String.compareTo, so the order is case-sensitive by character
                    // code: "Zoo" sorts before "apps" because 'Z' (90) is below 'a' (97).
                    return videoFolder.getName().compareTo(videoFolder2.getName());
                }
            }
        }.execute(Boolean.valueOf(forceReload));
    }

    @Override
    public void onClick(View view) {
        // findChildViewUnder returns null when the tap lands outside any row, so both checks guard
        // against that.
        if (view != null) {
            // The sound is played here because the tap arrives through the gesture detector rather
            // than as a view click.
            view.playSoundEffect(SoundEffectConstants.CLICK);
        }
        if (view != null && view.getId() == R.id.folder_item) {
            int childAdapterPosition = this.rvFolders.getChildAdapterPosition(view);
            Intent intent = new Intent(this, VideoListActivity.class);
            // The adapter position indexes HDvpFolders directly, which matches because the adapter
            // was built on this same list.
            intent.putExtra("folder_path", this.HDvpFolders.get(childAdapterPosition).getPath());
            intent.putExtra("folder_name", this.HDvpFolders.get(childAdapterPosition).getName());
            intent.putExtra("folder_position", childAdapterPosition);
            startActivity(intent);
            this.lastscrollingposition = this.rvFolders.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onRefresh() {
        this.HDvpFolders.clear();
        // Unlike the AsyncTask load, this fetch runs on the main thread; the delete task started
        // below then triggers a second, background reload when it finishes.
        HDvp_VideosAndFoldersUtility utility = new HDvp_VideosAndFoldersUtility(this);
        HDvpVideos = utility.fetchAllVideos();
        List<VideoFolder> folders = utility.fetchAllFolders();
        // The list passed is empty; when the task completes, its onPostExecute reloads everything
        // and turns the spinner off.
        new AsyncDeleteFolders(this).execute(new ArrayList<String>());
        this.swipeRefreshLayout.setRefreshing(true);
        // Refilled in place, since the adapter shows this same list.
        this.HDvpFolders.addAll(folders);
        this.HDvpFoldersAdapter.notifyDataSetChanged();
        Collections.sort(this.HDvpFolders, new Comparator<VideoFolder>() {
            @Override
            public int compare(VideoFolder videoFolder, VideoFolder videoFolder2) {
                return videoFolder.getName().compareTo(videoFolder2.getName());
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        this.gestureDetector.onTouchEvent(motionEvent);
        // Returning false lets the RecyclerView keep scrolling and its rows keep receiving
        // touches; the detector only watches.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class RecyclerViewOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        final VideoFolderActivity activity;

        private RecyclerViewOnGestureListener() {
            this.activity = VideoFolderActivity.this;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            // Only confirmed single taps, not the first half of a double tap, become clicks; the
            // row found may be null, which onClick tolerates.
            this.activity.onClick(this.activity.rvFolders.findChildViewUnder(motionEvent.getX(), motionEvent.getY()));
            return super.onSingleTapConfirmed(motionEvent);
        }
    }
}
