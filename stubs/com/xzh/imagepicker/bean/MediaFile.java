/*
 * Stand-in for ImagePicker (com.xzh.imagepicker), an outside photo/video picker library.
 * Written from the project's callers only.
 */
package com.xzh.imagepicker.bean;

import java.io.Serializable;

/**
 * One picked picture or video, as returned in the picker's result extra "selectItems"
 * (a Serializable ArrayList of these).
 */
public class MediaFile implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final long duration;

    public MediaFile(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    /** The absolute file path. */
    public String getPath() {
        return path;
    }

    /** The length of a video in milliseconds (at least 1); 0 for a picture. */
    public long getDuration() {
        return duration;
    }
}
