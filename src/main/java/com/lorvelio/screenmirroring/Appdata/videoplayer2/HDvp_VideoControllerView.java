/*
 * Inflates the control layout into itself and wires the buttons, the seek bar and a gesture
 * detector on the video surface to a MediaPlayerControlListener; three buttons call
 * VideoPlayerActivity directly. All timing runs on one main-thread Handler: show posts the hide
 * runnable and starts a once-a-second progress refresh, hide cancels both, and showInfo schedules
 * its own hide. Per-gesture state (axis, accumulated scroll, seek target and volume remainder) is
 * reset on every down event. Controllers are made only through Builder.build, which adds the view
 * over the video and shows it.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvelio.screenmirroring.R;


/**
 * Playback controls laid over the video: exit, title, play/pause, previous/next, seek bar, lock,
 * rotate, screen size, zoom and audio track. It also turns gestures on the video surface into a
 * tap (show or hide), a horizontal scroll (seek) and a vertical scroll (brightness on the left
 * half, volume on the right half). It hides itself three seconds after it is shown.
 */
public class HDvp_VideoControllerView extends FrameLayout implements VideoGestureListener {

    /**
     * What the controller drives; VideoPlayerActivity implements it.
     */
    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        boolean isLandscape();

        void toggleRotateScreen();

        void exit();

        void changeScreenSize(String sizeText);

        void zoomVideo(String zoomtype);
    }

    /** Values of onVerticalScroll's direction: the half of the surface the scroll is on. */
    private static final int SCROLL_LEFT_HALF = 0;
    private static final int SCROLL_RIGHT_HALF = 1;

    private static final String[] SCREEN_SIZES = { "Fit Screen", "Crop", "Stretch", "100%" };
    /**
     * Delays in ms: the controls hide after HIDE_DELAY and the info text after INFO_DELAY;
     * SEEK_STEP is the seek per horizontal step.
     */
    private static final int HIDE_DELAY = 3000;
    private static final int INFO_DELAY = 1500;
    private static final int SEEK_STEP = 3000;

    private final Activity mActivity;
    private final MediaPlayerControlListener mPlayer;
    private final boolean mCanControlVolume;
    private final boolean mCanSeekVideo;
    private final AudioManager mAudioManager;
    /**
     * Bound to the main looper, so every runnable posted here touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private View mTopBar, mBottomBar;
    private Button mPlayButton, mLockButton, mSizeButton, mAudioButton;
    private TextView mTitleText, mInfoText, mPositionText, mDurationText;
    private SeekBar mSeekBar;

    /**
     * True between show and hide. It gates the self-reposting progress runnable, so only one
     * refresh chain runs.
     */
    private boolean mShowing;
    /**
     * While locked, show keeps only the lock button visible and scrolls change nothing, but taps
     * still toggle.
     */
    private boolean mIsLocked;
    /**
     * Set while the user drags the seek bar, so setProgress does not overwrite the thumb.
     */
    private boolean mDragging;
    /**
     * Index into SCREEN_SIZES. It starts at 0, "Fit Screen", so the first press of the size button
     * selects "Crop".
     */
    private int mSizeIndex;
    /**
     * Fraction of a volume step carried between scroll events; it is reset on every down event.
     */
    private float mVolumeChange;
    /**
     * Seek target of the current scroll; -1 means it has not yet been read from the player during
     * this gesture.
     */
    private int mSeekPosition = -1;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            setProgress();
            if (mShowing) {
                // Reposts itself each second only while showing, and hide also removes any pending
                // run.
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable mHideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            mInfoText.setVisibility(View.GONE);
        }
    };

    /**
     * Each button's action; any button press (but Exit) also shows the controls anew.
     */
    private final OnClickListener mButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.controller_exit) {
                mPlayer.exit();
                // Returns without show, since the player is exiting.
                return;
            } else if (id == R.id.controller_play) {
                playOrPause();
            } else if (id == R.id.controller_previous) {
                ((VideoPlayerActivity) mActivity).loadPreviousVideo();
            } else if (id == R.id.controller_next) {
                ((VideoPlayerActivity) mActivity).loadNextVideo();
            } else if (id == R.id.controller_lock) {
                // Only flips the flag; the show call at the end applies the new lock state to the
                // bars and the button label.
                mIsLocked = !mIsLocked;
            } else if (id == R.id.controller_rotate) {
                mPlayer.toggleRotateScreen();
            } else if (id == R.id.controller_size) {
                // Cycles through the four modes, wrapping from "100%" back to "Fit Screen".
                mSizeIndex = (mSizeIndex + 1) % SCREEN_SIZES.length;
                mSizeButton.setText(SCREEN_SIZES[mSizeIndex]);
                mPlayer.changeScreenSize(SCREEN_SIZES[mSizeIndex]);
            } else if (id == R.id.controller_zoom_in) {
                mPlayer.zoomVideo("in");
            } else if (id == R.id.controller_zoom_out) {
                mPlayer.zoomVideo("out");
            } else if (id == R.id.controller_audio) {
                ((VideoPlayerActivity) mActivity).trackListVideo();
            }
            // Refreshes visibility and restarts the three-second hide timer.
            show();
        }
    };

    private HDvp_VideoControllerView(Builder builder) {
        super(builder.activity);
        mActivity = builder.activity;
        mPlayer = builder.listener;
        mCanControlVolume = builder.canControlVolume;
        mCanSeekVideo = builder.canSeekVideo;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        // attachToRoot true makes the inflated views children of this controller, so the
        // findViewById calls in initControllerView find them.
        LayoutInflater.from(mActivity).inflate(R.layout.media_controller, this, true);
        initControllerView();
        setVideoTitle(builder.videoTitle);

        if (builder.surfaceView != null) {
            // The detector receives every touch on the surface; because GestureHandler.onDown
            // returns true, the later events of a gesture reach it too.
            final GestureDetector detector = new GestureDetector(mActivity, new GestureHandler(builder.surfaceView));
            builder.surfaceView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return detector.onTouchEvent(event);
                }
            });
        }
    }

    private void initControllerView() {
        mTopBar = findViewById(R.id.controller_top);
        mBottomBar = findViewById(R.id.controller_bottom);
        mTitleText = findViewById(R.id.controller_title);
        mInfoText = findViewById(R.id.controller_info);
        mPositionText = findViewById(R.id.controller_position);
        mDurationText = findViewById(R.id.controller_duration);
        mPlayButton = findViewById(R.id.controller_play);
        mLockButton = findViewById(R.id.controller_lock);
        mSizeButton = findViewById(R.id.controller_size);
        mAudioButton = findViewById(R.id.controller_audio);
        mSeekBar = findViewById(R.id.controller_seekbar);

        int[] buttonIds = { R.id.controller_exit, R.id.controller_play, R.id.controller_previous,
                R.id.controller_next, R.id.controller_lock, R.id.controller_rotate, R.id.controller_size,
                R.id.controller_zoom_in, R.id.controller_zoom_out, R.id.controller_audio };
        // Every listed id must exist in media_controller, or findViewById returns null here.
        for (int id : buttonIds) {
            findViewById(id).setOnClickListener(mButtonListener);
        }

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates made by setProgress are ignored, so they do not trigger seeks.
                if (!fromUser) {
                    return;
                }
                // Computed in long to avoid int overflow: a duration of 7,200,000 ms at progress
                // 500 of max 1000 gives 3,600,000, though the product exceeds the int range.
                int position = (int) ((long) mPlayer.getDuration() * progress / seekBar.getMax());
                mPlayer.seekTo(position);
                mPositionText.setText(stringForTime(position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Keeps the controls up during a drag; show in onStopTrackingTouch restarts the
                // timer.
                mHandler.removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                show();
            }
        });
    }

    /**
     * Shows the controls (only the unlock button while locked), keeps the seek bar current while
     * they show, and hides them after three seconds. The controller itself stays in place, so
     * showInfo text appears while the controls are hidden.
     */
    private void show() {
        int barVisibility = mIsLocked ? View.GONE : View.VISIBLE;
        mTopBar.setVisibility(barVisibility);
        mBottomBar.setVisibility(barVisibility);
        mLockButton.setText(mIsLocked ? "Unlock" : "Lock");
        mLockButton.setVisibility(View.VISIBLE);
        updatePausePlay();
        // Only the first show starts the progress chain; later calls just refresh the views and
        // reset the timer.
        if (!mShowing) {
            mShowing = true;
            mHandler.post(mProgressRunnable);
        }
        // Removing the pending hide first means each show restarts the full three seconds.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    private void hide() {
        mShowing = false;
        mTopBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mLockButton.setVisibility(View.GONE);
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.removeCallbacks(mProgressRunnable);
    }

    private void setProgress() {
        // Leaves the bar to the user while they drag it.
        if (mDragging) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        if (duration > 0) {
            // Skipped when the duration is 0, which avoids dividing by zero. It uses long math
            // because max 1000 times a position above 2,147,483 ms would overflow an int.
            mSeekBar.setProgress((int) ((long) mSeekBar.getMax() * position / duration));
        }
        // The buffer percentage is scaled to the bar, so 40% of a max of 1000 is 400.
        mSeekBar.setSecondaryProgress(mPlayer.getBufferPercentage() * mSeekBar.getMax() / 100);
        mPositionText.setText(stringForTime(position));
        mDurationText.setText(stringForTime(duration));
    }

    private static String stringForTime(int timeMs) {
        return HDvp_VideosAndFoldersUtility.formatDuration(timeMs);
    }

    public void toggleControllerView() {
        if (mShowing) {
            hide();
        } else {
            show();
        }
    }

    public void setVideoTitle(String title) {
        mTitleText.setText(title);
    }

    /**
     * Back to the start for a new video: empty seek bar, zero times and the Play label.
     */
    public void resetMediaController() {
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mPositionText.setText(stringForTime(0));
        mDurationText.setText(stringForTime(0));
        mPlayButton.setText("Play");
    }

    /**
     * Sets the play button to the player's state: "Pause" while it plays, "Play" otherwise.
     */
    public void updatePausePlay() {
        mPlayButton.setText(mPlayer.isPlaying() ? "Pause" : "Play");
    }

    /**
     * Pauses a playing video, else plays it (from the start once it has completed).
     */
    public void playOrPause() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            // A completed video restarts from 0 rather than staying at its end.
            if (mPlayer.isComplete()) {
                mPlayer.seekTo(0);
            }
            mPlayer.start();
        }
        updatePausePlay();
    }

    /**
     * Shows the audio track button only when the video has more than one audio track.
     */
    public void setAudioTrackCount(int audioTrackCount) {
        mAudioButton.setVisibility(audioTrackCount > 1 ? View.VISIBLE : View.GONE);
    }

    public boolean isLocked() {
        return mIsLocked;
    }

    /**
     * Shows text in the middle of the video for a moment.
     */
    public void showInfo(String text) {
        mInfoText.setText(text);
        mInfoText.setVisibility(View.VISIBLE);
        mHandler.removeCallbacks(mHideInfoRunnable);
        // Each call restarts the 1.5-second timer, so repeated info keeps the text visible.
        mHandler.postDelayed(mHideInfoRunnable, INFO_DELAY);
    }

    /**
     * After a new audio track is chosen: seeks to the current position, so the new track is heard
     * from there, and plays.
     */
    public void resumeAtCurrentPosition() {
        mPlayer.seekTo(mPlayer.getCurrentPosition());
        mPlayer.start();
        updatePausePlay();
    }

    /**
     * Resumes a video from a saved position.
     */
    public void customStartupSeek(long position) {
        // setProgress at the end updates the bar and times now, instead of at the next
        // once-a-second refresh.
        mPlayer.seekTo((int) position);
        mPlayer.start();
        updatePausePlay();
        setProgress();
    }

    @Override
    public void onSingleTap() {
        toggleControllerView();
    }

    /**
     * Seeks three seconds forward or back, within the video. The steps of one scroll add up from
     * the position where it started, as the player may still report the old position while it
     * seeks.
     */
    @Override
    public void onHorizontalScroll(boolean seekForward) {
        if (!mCanSeekVideo || mIsLocked) {
            return;
        }
        if (mSeekPosition < 0) {
            // The first step of a scroll starts from the player's position, and later steps build
            // on mSeekPosition.
            mSeekPosition = mPlayer.getCurrentPosition();
        }
        mSeekPosition += seekForward ? SEEK_STEP : -SEEK_STEP;
        // Clamped to 0..duration: a backward step from 2,000 ms gives -1,000, which is stored as
        // 0.
        mSeekPosition = Math.max(0, Math.min(mSeekPosition, mPlayer.getDuration()));
        mPlayer.seekTo(mSeekPosition);
        showInfo(stringForTime(mSeekPosition));
    }

    /**
     * delta is the share of the surface height scrolled, upward positive; direction is
     * SCROLL_LEFT_HALF (brightness) or SCROLL_RIGHT_HALF (volume).
     */
    @Override
    public void onVerticalScroll(float delta, int direction) {
        if (!mCanControlVolume || mIsLocked) {
            return;
        }
        if (direction == SCROLL_LEFT_HALF) {
            WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
            // A negative screenBrightness means the window follows the system setting; in that
            // case scrolling starts from the middle, 0.5.
            float brightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
            // The floor of 0.01 keeps the window from going fully dark. A delta of 0.1 from 0.5
            // gives 0.6, shown as 60%.
            brightness = Math.max(0.01f, Math.min(1f, brightness + delta));
            params.screenBrightness = brightness;
            mActivity.getWindow().setAttributes(params);
            showInfo("Brightness " + Math.round(brightness * 100) + "%");
        } else {
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Small scrolls add up until they make a whole volume step.
            mVolumeChange += delta * maxVolume;
            // The cast truncates toward zero, so 1.5 gives one step and keeps 0.5. With a max of
            // 15 and a delta of 0.05, each event adds 0.75, and the second event makes the first
            // step.
            int steps = (int) mVolumeChange;
            if (steps != 0) {
                mVolumeChange -= steps;
                int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + steps;
                volume = Math.max(0, Math.min(maxVolume, volume));
                // Flags 0 sets the volume without the system volume panel; the info text shows the
                // new level instead.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                showInfo("Volume " + volume);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing every posted runnable stops the hide, progress and info callbacks from running
        // after the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Turns touches on the surface into VideoGestureListener calls. A scroll keeps the axis it
     * starts on; a horizontal one reports a step for every twentieth of the surface width.
     */
    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private final View mSurface;
        /**
         * Null until the first scroll of a gesture decides the axis.
         */
        private Boolean mHorizontal;
        /**
         * Horizontal distance scrolled but not yet turned into seek steps.
         */
        private float mScrollX;

        GestureHandler(View surface) {
            mSurface = surface;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Also clears the controller's per-gesture state, so each touch sequence starts fresh.
            mHorizontal = null;
            mScrollX = 0;
            mVolumeChange = 0;
            mSeekPosition = -1;
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            onSingleTap();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mHorizontal == null) {
                // Decided once per gesture from the first scroll event, so a later change of
                // direction does not switch the axis.
                mHorizontal = Math.abs(distanceX) > Math.abs(distanceY);
            }
            if (mHorizontal) {
                // On a 1080-pixel-wide surface a step is 54 pixels, so a 160-pixel drag to the
                // right gives two forward seeks and carries 52 pixels.
                float step = mSurface.getWidth() / 20f;
                // distanceX is the old x minus the new x, so a scroll to the right is negative.
                mScrollX -= distanceX;
                // step > 0 guards a surface of zero width, where the loop would otherwise never
                // end.
                while (step > 0 && Math.abs(mScrollX) >= step) {
                    boolean forward = mScrollX > 0;
                    mScrollX += forward ? -step : step;
                    onHorizontalScroll(forward);
                }
            } else if (mSurface.getHeight() > 0) {
                // The half is chosen by the finger's current x, so one drag can move between
                // brightness and volume.
                int half = e2.getX() < mSurface.getWidth() / 2f ? SCROLL_LEFT_HALF : SCROLL_RIGHT_HALF;
                // distanceY is the old y minus the new y, so upward is positive; dividing by the
                // height makes a full-height drag a delta of 1.
                onVerticalScroll(distanceY / mSurface.getHeight(), half);
            }
            return true;
        }
    }

    /**
     * Builds the controller and adds it over the video.
     */
    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String videoTitle = "";
        /**
         * Without a surface view no gesture detector is attached, so taps and scrolls on the video
         * do nothing.
         */
        private SurfaceView surfaceView;
        /**
         * Both default to false, which turns off vertical and horizontal scroll handling
         * respectively.
         */
        private boolean canControlVolume;
        private boolean canSeekVideo;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.videoTitle = title;
            return this;
        }

        public Builder withVideoSurfaceView(SurfaceView surfaceView) {
            this.surfaceView = surfaceView;
            return this;
        }

        public Builder canControlVolume(boolean canControlVolume) {
            this.canControlVolume = canControlVolume;
            return this;
        }

        public Builder canSeekVideo(boolean canSeekVideo) {
            this.canSeekVideo = canSeekVideo;
            return this;
        }

        /**
         * Adds the controller to anchorView, filling it, and shows it.
         */
        public HDvp_VideoControllerView build(FrameLayout anchorView) {
            HDvp_VideoControllerView controller = new HDvp_VideoControllerView(this);
            anchorView.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The controls appear at once and hide after the usual delay.
            controller.show();
            return controller;
        }
    }
}
