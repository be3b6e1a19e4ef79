package com.lorvelio.screenmirroring.Appdata.videoplayer2.model;

import java.io.Serializable;

/**
 * One video of the media store: its row id, file path, title, and the duration and resolution as
 * the text a row shows. Serializable, because the list travels to the player in a Bundle.
 */
public class videoModel implements Serializable {
    private long _ID;
    private String data;
    private String title;
    private String duration;
    private String resolution;

    public videoModel(long _ID, String data, String title, String duration, String resolution) {
        this._ID = _ID;
        this.data = data;
        this.title = title;
        this.duration = duration;
        this.resolution = resolution;
    }

    public long get_ID() {
        return _ID;
    }

    /**
     * The absolute path of the video file.
     */
    public String getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Formatted as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public String getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }
}
