/*
 * Full-screen player that plays local videos on a resizable surface with a MediaPlayer, and acts
 * as the listener behind the on-screen controller. The video list and its index come from a
 * "video_info" bundle; without that bundle a single URI is taken from the intent data. Surface
 * creation triggers setupMediaPlayer, which prepares the player and registers onPrepared.
 * onPrepared sets the orientation, starts playback, may offer to resume and reports the audio
 * track count. Per-video positions are stored in preferences, keyed by video ID, on back press and
 * whenever next or previous is loaded. Once phone permission is granted, calls pause playback.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.media.MediaPlayer.TrackInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.HDvp_VideoControllerView.MediaPlayerControlListener;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.videoModel;
import com.lorvelio.screenmirroring.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements OnCompletionListener, OnPreparedListener,
		OnVideoSizeChangedListener, SurfaceHolder.Callback, MediaPlayerControlListener {

	/**
	 * Static so it can be reached without an activity reference; it is the tap target that toggles
	 * the controller, and its size is used when fitting the video.
	 */
	public static View mContentView;

	/**
	 * Set only in onPrepared, so they stay 0 until the first video is prepared; onVideoSizeChanged
	 * and onConfigurationChanged skip resizing while either is 0.
	 */
	private int mVideoWidth, mVideoHeight;
	private MediaPlayer mediaPlayer;
	public HDvp_ResizeSurfaceView surfaceView;
	private String mVideoTitle, mVideoPath;
	private Uri mVideoUri;
	private View mLoadingView;
	/**
	 * Scaling mode passed to every adjustSize and zoomVideo call; changeScreenSize replaces it.
	 */
	private String mScreenSize = "Fit Screen";
	private PhoneStateListener phoneStateListener;
	/**
	 * True after onCompletion; start and onPrepared clear it. The controller reads it through
	 * isComplete.
	 */
	private boolean mIsComplete;
	HDvp_VideoControllerView controller;

	/**
	 * Stays empty when the activity is opened with a plain URI, which turns off next, previous and
	 * the resume dialog.
	 */
	private List<videoModel> HDvpVideos = new ArrayList<>();
	/**
	 * Position of the current item in HDvpVideos; loadNextVideo sets it to -1 for a moment to wrap
	 * around.
	 */
	private int videoIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_video_player);

		// The sender puts a serializable "video_list" and an int "video_index" in this bundle; the
		// path and title come from that entry.
		Bundle receivedBundle = getIntent().getBundleExtra("video_info");
		if (receivedBundle != null) {
			HDvpVideos = (List<videoModel>) receivedBundle.getSerializable("video_list");
			videoIndex = receivedBundle.getInt("video_index");

			mVideoPath = HDvpVideos.get(videoIndex).getData();
			mVideoTitle = HDvpVideos.get(videoIndex).getTitle();

			if (mVideoPath != null && !mVideoPath.isEmpty()) {
				mVideoUri = HDvp_ExtractThumbUtility.getVideoContentUri(VideoPlayerActivity.this,
						new File(mVideoPath));
			} else {
				finish();
			}
		} else {
			// Single-video mode: only the URI is known, so the title stays null and the list stays
			// empty.
			mVideoUri = getIntent().getData();
		}

		surfaceView = findViewById(R.id.videoSurface);
		mContentView = findViewById(R.id.video_container);
		mLoadingView = findViewById(R.id.loading);

		// The player is not created here; surfaceCreated builds it once the surface exists.
		surfaceView.getHolder().addCallback(this);

		mContentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				controller.toggleControllerView();
			}
		});

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			onPhonePermissionGranted();
		} else {
			// Request code 101 is the one onRequestPermissionsResult and onActivityResult look
			// for.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 101);
		}
	}

	/**
	 * Switches playback to the entry at videoIndex: marks that ID as playing in preferences,
	 * refreshes path, title and content URI, updates the controller title, then rebuilds the
	 * player. The caller must already have moved videoIndex.
	 */
	private void loadVideo() {
		HDvp_Preferance.setIsPlayVideo(this, true, HDvpVideos.get(videoIndex).get_ID() + "");
		mVideoPath = HDvpVideos.get(videoIndex).getData();
		mVideoTitle = HDvpVideos.get(videoIndex).getTitle();
		mVideoUri = HDvp_ExtractThumbUtility.getVideoContentUri(VideoPlayerActivity.this, new File(mVideoPath));
		controller.setVideoTitle(mVideoTitle);
		setupMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		resetPlayer();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// isInteractive exists from API 20; older devices use isScreenOn.
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
			isScreenOn = powerManager.isInteractive();
		} else {
			isScreenOn = powerManager.isScreenOn();
		}

		// Playback is paused only when the screen has gone off, not on every pause.
		if (!isScreenOn) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On return to the foreground, a player that is still running is paused, so the user must
		// resume it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	/**
	 * reset before release, then the field is nulled so every later null check treats the player
	 * as gone; a second call does nothing.
	 */
	private void resetPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Releases any previous player first, so next and previous never leave two players alive. The
	 * controller is built on the first call only; later calls reset it, so one controller serves
	 * the whole list.
	 */
	private void setupMediaPlayer() {
		resetPlayer();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnVideoSizeChangedListener(this);
		if (controller == null) {
			controller = new HDvp_VideoControllerView.Builder(this, this).withVideoTitle(mVideoTitle)
					.withVideoSurfaceView(surfaceView).canControlVolume(true).canSeekVideo(true)
					.build((FrameLayout) findViewById(R.id.videoSurfaceContainer));
		} else {
			controller.resetMediaController();
		}

		// The loading view stays visible until onPrepared hides it.
		mLoadingView.setVisibility(View.VISIBLE);
		// Any failure in setDataSource or prepare shows a toast and finishes the activity.
		try {
			mediaPlayer.setDataSource(this, mVideoUri);
			mediaPlayer.prepare();
			mediaPlayer.setOnPreparedListener(this);
		} catch (Throwable e) {
			e.printStackTrace();
			mediaPlayer.setDisplay(surfaceView.getHolder());
			Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
			finish();
		}
		mediaPlayer.setDisplay(surfaceView.getHolder());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves touches unconsumed here; taps are handled by the content view's
		// click listener.
		return false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {

	}

	/**
	 * Without a controller the player is released; with one it is only paused, so surfaceCreated
	 * can reattach the display and continue.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		if (controller == null) {
			resetPlayer();
		} else {
			if (mediaPlayer != null) {
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * First surface: build and prepare the player. Surface recreated (for example after returning
	 * from the background): reattach the display and restart playback.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		if (mediaPlayer == null) {
			setupMediaPlayer();
		} else {
			mediaPlayer.setDisplay(surfaceView.getHolder());
			mediaPlayer.start();
		}
	}

	@Override
	public void exit() {
		resetPlayer();
		finish();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// The stored size works only as a gate showing onPrepared has run; the fit uses the
		// player's current video size and the container's current size.
		if (mVideoHeight > 0 && mVideoWidth > 0) {
			surfaceView.adjustSize(mContentView.getWidth(), mContentView.getHeight(), mediaPlayer.getVideoWidth(),
					mediaPlayer.getVideoHeight(), mScreenSize);
			surfaceView.saveMinMaxVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
		}
	}

	@Override
	public int getCurrentPosition() {
		// Returns 0 while there is no player, so the controller can poll after release.
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	public boolean isComplete() {
		return mIsComplete;
	}

	@Override
	public boolean isLandscape() {
		// SENSOR_LANDSCAPE, as requested in onPrepared, counts as landscape too.
		return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	}

	@Override
	public void changeScreenSize(String sizeText) {
		// The new mode is kept for later resizes; the fit uses the device size and the video size
		// stored in onPrepared.
		mScreenSize = sizeText;
		surfaceView.adjustSize(HDvp_ScreenUtil.getDeviceWidth(this), HDvp_ScreenUtil.getDeviceHeight(this), mVideoWidth,
				mVideoHeight, mScreenSize);
	}

	@Override
	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void start() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
			mIsComplete = false;
		}
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public void seekTo(int pos) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(pos);
		}
	}

	@Override
	public int getBufferPercentage() {
		// Always reports 0, whatever the player has loaded.
		return 0;
	}

	/**
	 * The controller is reset before the next item is loaded. loadNextVideo saves the finished
	 * video's position and wraps to the first item after the last; with an empty list nothing
	 * follows.
	 */
	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		mIsComplete = true;
		controller.resetMediaController();
		loadNextVideo();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mLoadingView.setVisibility(View.GONE);
		surfaceView.setVisibility(View.VISIBLE);
		mIsComplete = false;
		mVideoHeight = mp.getVideoHeight();
		mVideoWidth = mp.getVideoWidth();
		// Orientation follows the aspect ratio: 1920x1080 requests sensor landscape; 720x1280 or a
		// square video requests portrait.
		if (mVideoWidth > mVideoHeight) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mediaPlayer.start();
		controller.updatePausePlay();
		// The completion listener is set only after preparation, so completion handling starts
		// from here.
		mediaPlayer.setOnCompletionListener(this);

		// Offer to resume videos of 30 minutes or more from the saved position
		final boolean isShowDialog = (HDvpVideos != null) & (HDvpVideos.size() > 0);
		if (isShowDialog) {
			long trackPosition = HDvp_Preferance.getVideoLastPlayTrack(this, HDvpVideos.get(videoIndex).get_ID() + "");
			// -1 and 0 both mean no saved position. Videos shorter than 1,800,000 ms, or a saved
			// "use by default" choice, skip the dialog and keep playing from the start.
			if (trackPosition != -1 && trackPosition != 0 && mediaPlayer.getDuration() >= 30 * 60 * 1000
					&& !HDvp_Preferance.getAlwaysStartTrack(this)) {
				// Pauses the playback that has just started, so the dialog is answered first; each
				// dialog button then resumes or seeks.
				controller.playOrPause();
				startOverDialog(trackPosition);
			}
		}

		{
			// Counts audio entries only; for example [video, audio, audio, subtitle] gives 2,
			// passed to the controller.
			MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();

			int audioTrack = 0;
			for (TrackInfo track : trackInfo) {
				if (track.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
					audioTrack++;
				}
			}
			controller.setAudioTrackCount(audioTrack);
		}
	}

	@Override
	public void onBackPressed() {

		// While the controller is locked, back is ignored completely.
		if (controller != null && !controller.isLocked()) {
			if (HDvpVideos != null && videoIndex >= 0 && videoIndex < HDvpVideos.size()) {
				// The position is saved before the player is stopped and released, since it can't
				// be read afterwards.
				HDvp_Preferance.setVideoLastPlayTrack(this, mediaPlayer.getCurrentPosition(),
						HDvpVideos.get(videoIndex).get_ID() + "");
			}
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			// Nulling the player and controller lets onDestroy and the surface callbacks see that
			// the player is already gone.
			controller = null;

			super.onBackPressed();
		}

	}

	@Override
	public void zoomVideo(String zoomtype) {
		// Zooms around the device size and the player's video size, then shows the resulting zoom
		// percentage as controller info.
		surfaceView.zoomVideo(HDvp_ScreenUtil.getDeviceWidth(this), HDvp_ScreenUtil.getDeviceHeight(this),
				mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight(), mScreenSize, zoomtype);
		controller.showInfo(surfaceView.getZoomPercentage() + "%");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Refits after a rotation, passing the surface's current width and height as the video
			// dimensions.
			surfaceView.adjustSize(HDvp_ScreenUtil.getDeviceWidth(this), HDvp_ScreenUtil.getDeviceHeight(this),
					surfaceView.getWidth(), surfaceView.getHeight(), mScreenSize);
		}
	}

	@Override
	public void toggleRotateScreen() {
		// Landscape, including sensor landscape, goes to portrait; anything else goes to fixed
		// landscape.
		if (this.isLandscape()) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	public void loadNextVideo() {

		// Saves the position of the video being left, keyed by its ID; the check skips the save
		// while the index is the temporary -1.
		if (HDvpVideos != null && videoIndex >= 0 && videoIndex < HDvpVideos.size()) {
			HDvp_Preferance.setVideoLastPlayTrack(this, mediaPlayer.getCurrentPosition(),
					HDvpVideos.get(videoIndex).get_ID() + "");
		}
		// Wrap-around: after the last item the index becomes -1. The recursive call then skips the
		// save (index < 0) and loads index 0. For example, with size 3, index 2 goes to 0. A single
		// video opened from another app (empty list) has nothing to advance to.
		if (videoIndex + 1 < HDvpVideos.size()) {
			videoIndex++;
			loadVideo();
		} else if (!HDvpVideos.isEmpty()) {
			videoIndex = -1;
			loadNextVideo();
		}
	}

	public void loadPreviousVideo() {

		// Same save as loadNextVideo, done before the index moves.
		if (HDvpVideos != null && videoIndex >= 0 && videoIndex < HDvpVideos.size()) {
			HDvp_Preferance.setVideoLastPlayTrack(this, mediaPlayer.getCurrentPosition(),
					HDvpVideos.get(videoIndex).get_ID() + "");
		}
		// Previous wraps from index 0 to the last item; an empty list has none.
		if (videoIndex - 1 >= 0) {
			videoIndex--;
			loadVideo();
		} else if (!HDvpVideos.isEmpty()) {
			videoIndex = HDvpVideos.size() - 1;
			loadVideo();
		}
	}

	/**
	 * Kept as a field so the item click listener can dismiss the dialog it belongs to.
	 */
	AlertDialog trackDialog;
	/**
	 * Rebuilt on every call to trackListVideo; dialog positions index into it.
	 */
	ArrayList<track> tracks = new ArrayList<VideoPlayerActivity.track>();

	public void trackListVideo() {
		// Default 1 is used before API 21; from 21 on, the player's selected audio track index,
		// counted among all tracks, replaces it.
		int selectedTrack = 1;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			selectedTrack = mediaPlayer.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO);
		}
		tracks.clear();

		// Playback is paused while the dialog is open; cancelling resumes it.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			controller.playOrPause();
		}

		MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
		int selectedOption = -1;

		// i counts all tracks and c only audio ones, turning the player's index into a dialog
		// position. For example, [video, audio, audio] with track 2 selected gives position 1.
		for (int i = 0, c = 0; i < trackInfos.length; i++) {
			TrackInfo track = trackInfos[i];
			if (track.getTrackType() == TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
				if (selectedTrack == i) {
					selectedOption = c;
				}
				c++;
				VideoPlayerActivity.track videoTrack = new track(VideoPlayerActivity.this);
				videoTrack.setTrackID(i);
				// Names combine the title with the track's language code, for example "Movie -
				// eng".
				videoTrack.setTrackName(mVideoTitle + " - " + track.getLanguage());
				tracks.add(videoTrack);
			}

		}

		CharSequence trackNames[] = new CharSequence[tracks.size()];
		for (int j = 0; j < tracks.size(); j++) {
			trackNames[j] = tracks.get(j).getTrackName();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setTitle("Select audio track");

		builder.setSingleChoiceItems(trackNames, selectedOption, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Selects by the player's track index, not the dialog position, then resumes at
				// the current position.
				mediaPlayer.selectTrack(tracks.get(which).getTrackID());
				controller.resumeAtCurrentPosition();
				trackDialog.dismiss();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
					controller.playOrPause();
				}
			}
		});

		trackDialog = builder.create();
		trackDialog.show();

	}

	/**
	 * Pairs a player track index with the name shown in the audio track dialog; trackID stays -1
	 * until set.
	 */
	class track {
		final VideoPlayerActivity activity;
		String trackName = "";

		track(VideoPlayerActivity activity) {
			this.activity = activity;

		}

		int trackID = -1;

		public int getTrackID() {
			return trackID;
		}

		public String getTrackName() {
			return trackName;
		}

		public void setTrackID(int flag) {
			trackID = flag;
		}

		public void setTrackName(String flag) {
			trackName = flag;
		}

	}

	/**
	 * Asks whether to resume at time, the saved position. Playback is already paused by
	 * onPrepared, so each button ends the pause one way or another.
	 */
	public void startOverDialog(long time) {

		CheckBox alwaysStartCheckBox = new CheckBox(this);
		alwaysStartCheckBox.setText("Use by default");
		alwaysStartCheckBox.setTextColor(Color.WHITE);

		int states[][] = { { -android.R.attr.state_checked }, { android.R.attr.state_checked }, };
		// Checked and unchecked states use the same grey tint.
		int color[] = { Color.parseColor("#cccccc"), Color.parseColor("#cccccc"), };

		CompoundButtonCompat.setButtonTintList(alwaysStartCheckBox, new ColorStateList(states, color));

		// The preference is written on every toggle, before any button is pressed; when true,
		// onPrepared skips this dialog for later videos.
		alwaysStartCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					HDvp_Preferance.saveAlwaysStartTrack(VideoPlayerActivity.this, true);
				} else {
					HDvp_Preferance.saveAlwaysStartTrack(VideoPlayerActivity.this, false);
				}

			}
		});

		LinearLayout linear = new LinearLayout(this);
		linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linear.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity = Gravity.START;
		alwaysStartCheckBox.setLayoutParams(params);
		linear.setPadding(55, 10, 10, 10);
		linear.addView(alwaysStartCheckBox);

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setView(linear);
		builder.setTitle(HDvpVideos.get(videoIndex).getTitle());
		builder.setMessage("Do you wish to resume from where you stopped?");
		builder.setPositiveButton("RESUME", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Seeks the controller to the saved position instead of resuming from the start.
				controller.customStartupSeek(time);
			}
		});
		builder.setNegativeButton("START OVER", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// Start over and cancel both only resume the paused playback, keeping its current
				// position.
				controller.playOrPause();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				controller.playOrPause();
			}
		});
		builder.show();
	}

	void onPhonePermissionGranted() {
		// Pauses the video when a call rings or is taken; it is not resumed after the call.
		if (phoneStateListener == null) {
			phoneStateListener = new PhoneStateListener() {
				@Override
				public void onCallStateChanged(int state, String phoneNumber) {
					if ((state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK)
							&& isPlaying()) {
						controller.playOrPause();
					}
				}
			};
		}
		// Registers call-state updates with the listener built above; the listener is created once
		// and reused on later calls.
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Clicking requests the stored permission with the stored request code; both fields must be
	 * set before the dialog is shown.
	 */
	class PermissionRequestListener implements android.content.DialogInterface.OnClickListener {
		String permission;
		int requestCode;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			ActivityCompat.requestPermissions(VideoPlayerActivity.this, (new String[] { permission }), requestCode);

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 101, the phone permission, is handled here; any other code goes to the
		// superclass.
		if (requestCode != 101) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			onPhonePermissionGranted();
			return;
		}
		// On denial, a dialog that can't be cancelled explains the need; Allow requests again only
		// if the permission is still missing.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Permisssion Denied");
		builder.setMessage("We need 'Phone' permission for automatically video play and pause when you make phone calls. If you deny this then the video is never paused during calls.")
				.setCancelable(false).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (ContextCompat.checkSelfPermission(VideoPlayerActivity.this,
								Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(VideoPlayerActivity.this,
									new String[] { Manifest.permission.READ_PHONE_STATE }, 101);
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent) {
		// Only request code 101 with RESULT_OK registers the call listener; every other result is
		// ignored.
		if (j == Activity.RESULT_OK) {
			if (i == 101) {
				onPhonePermissionGranted();
				return;
			}
		}
		return;
	}
}
