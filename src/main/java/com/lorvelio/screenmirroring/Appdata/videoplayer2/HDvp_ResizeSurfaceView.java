/*
 * Resizes the surface by rewriting its layout params. adjustSize computes and records the fit size
 * for the given area, then applies the chosen mode. saveMinMaxVideoSize derives the zoom bounds
 * from that fit size, so it must run after adjustSize. zoomVideo steps the current size within
 * those bounds, and on its first use it calls both of them itself. Every size goes through
 * setSize, which keeps mCurrentSize in step with the layout.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.lorvelio.screenmirroring.Appdata.videoplayer2.model.HDvp_Size;

/**
 * Surface that sizes itself for the video: "Fit Screen", "Crop", "Stretch" or "100%", and zooms in
 * steps of a tenth of the fit size, between half and three times that size.
 */
public class HDvp_ResizeSurfaceView extends SurfaceView {
    /**
     * Last size applied through setSize; zoom steps start from it.
     */
    private final HDvp_Size mCurrentSize = new HDvp_Size();
    /**
     * Size that fits the whole video in the last area given to adjustSize. The zoom step, the zoom
     * bounds and the percentage all derive from it.
     */
    private final HDvp_Size mFitSize = new HDvp_Size();
    private final HDvp_Size mMinSize = new HDvp_Size();
    private final HDvp_Size mMaxSize = new HDvp_Size();

    public HDvp_ResizeSurfaceView(Context context) {
        super(context);
    }

    public HDvp_ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDvp_ResizeSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sizes the surface for a video of videoWidth x videoHeight in an area of width x height. Any
     * name other than "Crop", "Stretch" and "100%" means "Fit Screen". Nothing changes while a size
     * is 0.
     */
    public void adjustSize(int width, int height, int videoWidth, int videoHeight, String sizeName) {
        if (width <= 0 || height <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // The smaller of the two ratios fits the video inside the area. A 1920x1080 video in a
        // 1080x1920 area gives min(0.5625, 1.78) = 0.5625, so the fit size is 1080x608.
        float fitScale = Math.min((float) width / videoWidth, (float) height / videoHeight);
        mFitSize.width = Math.round(videoWidth * fitScale);
        mFitSize.height = Math.round(videoHeight * fitScale);

        if ("Crop".equals(sizeName)) {
            // Fills the area and keeps the proportions; the parts outside are cut off.
            float cropScale = Math.max((float) width / videoWidth, (float) height / videoHeight);
            setSize(Math.round(videoWidth * cropScale), Math.round(videoHeight * cropScale));
        } else if ("Stretch".equals(sizeName)) {
            setSize(width, height);
        } else if ("100%".equals(sizeName)) {
            setSize(videoWidth, videoHeight);
        } else {
            setSize(mFitSize.width, mFitSize.height);
        }
    }

    /**
     * Records the bounds of zooming: half and three times the last fit size, in the proportions of
     * a videoWidth x videoHeight video.
     */
    public void saveMinMaxVideoSize(int videoWidth, int videoHeight) {
        mMinSize.width = mFitSize.width / 2;
        // Each height follows the video's proportions from its width, in integer math. A fit width
        // of 1080 for a 1920x1080 video gives a minimum of 540x303 and a maximum of 3240x1822.
        mMinSize.height = mMinSize.width * videoHeight / videoWidth;
        mMaxSize.width = mFitSize.width * 3;
        mMaxSize.height = mMaxSize.width * videoHeight / videoWidth;
    }

    /**
     * Grows ("in") or shrinks (any other zoomType) the surface by a tenth of the fit size, in the
     * video's proportions, within the saved bounds. Before any size or bounds are set, it first
     * sizes the surface by sizeName in the device area. Nothing changes for a video without size.
     */
    public void zoomVideo(int deviceWidth, int deviceHeight, int videoWidth, int videoHeight, String sizeName,
            String zoomType) {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        // On the first zoom, before any size or bounds exist, both are set up from the device
        // area.
        if (mCurrentSize.width == 0 || mMaxSize.width == 0) {
            adjustSize(deviceWidth, deviceHeight, videoWidth, videoHeight, sizeName);
            saveMinMaxVideoSize(videoWidth, videoHeight);
        }
        // The step is a tenth of the fit width in integer math, so a fit width of 1080 gives 108
        // pixels, and ten steps in add one fit width.
        int step = mFitSize.width / 10;
        int width = "in".equals(zoomType) ? mCurrentSize.width + step : mCurrentSize.width - step;
        int height = width * videoHeight / videoWidth;
        // Clamping sets both dimensions to the bound together, so the bound's own proportions are
        // kept.
        if (width < mMinSize.width || height < mMinSize.height) {
            width = mMinSize.width;
            height = mMinSize.height;
        } else if (width > mMaxSize.width || height > mMaxSize.height) {
            width = mMaxSize.width;
            height = mMaxSize.height;
        }
        setSize(width, height);
    }

    /**
     * Width of the surface as a percentage of the fit size; 100 before any size is known.
     */
    public int getZoomPercentage() {
        if (mFitSize.width == 0) {
            return 100;
        }
        // For example, a current width of 1296 over a fit width of 1080 reads 120.
        return Math.round(mCurrentSize.width * 100f / mFitSize.width);
    }

    private void setSize(int width, int height) {
        mCurrentSize.width = width;
        mCurrentSize.height = height;
        // Relies on the view already having layout params, as it does once it is inflated into a
        // parent.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
