package com.lorvelio.screenmirroring.Appdata.videoplayer2.model;

/**
 * A folder that holds at least one video: its own name and its absolute path. Nothing marks a
 * folder as new, so getNewFolder() is false.
 */
public class VideoFolder {
    private String name;
    private String path;
    private boolean newFolder;

    public VideoFolder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean getNewFolder() {
        return newFolder;
    }
}
