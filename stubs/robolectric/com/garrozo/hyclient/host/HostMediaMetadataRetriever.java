/*
 * Host part, not the app: Robolectric decodes no media. This shadow answers a clip's duration
 * from its MP4 header and gives as a frame the clip's poster picture (clip.mp4 -> clip.png in the
 * server stand-in's www/media), made from the clip's first frame.
 */
package com.garrozo.hyclient.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaMetadataRetriever.class)
public class HostMediaMetadataRetriever {

    private String path;

    @Implementation
    protected void setDataSource(String path) {
        // as on a device, a file that is not there cannot be opened
        if (!new File(path).isFile()) {
            throw new IllegalArgumentException("no file at " + path);
        }
        this.path = path;
    }

    @Implementation
    protected String extractMetadata(int keyCode) {
        // a file without an MP4 header has no duration to tell
        long duration = Host.durationOf(path);
        return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION && duration != Host.MEDIA_DEFAULT_MILLIS ? String.valueOf(duration) : null;
    }

    @Implementation
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        String name = new File(path).getName();
        File poster = new File(Host.mediaFolder(), name.substring(0, name.lastIndexOf('.')) + ".png");
        return poster.isFile() ? BitmapFactory.decodeFile(poster.getPath()) : null;
    }

    @Implementation
    protected void release() {
    }
}
