/*
 * Stand-in for the UMeng social SDK (com.umeng.socialize), an outside share / third-party
 * sign-in library. Written from the project's callers only.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image, from a URL or a local file (used by the callers as a share thumbnail). */
public class UMImage extends BaseMediaObject {
    private final File file;

    public UMImage(Context context, String url) {
        super(url);
        this.file = null;
    }

    public UMImage(Context context, File file) {
        super(file == null ? null : file.getAbsolutePath());
        this.file = file;
    }

    /** The local file, or null for an image given by URL. */
    public File asFileImage() {
        return file;
    }
}
