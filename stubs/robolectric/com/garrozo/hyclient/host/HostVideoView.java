/*
 * Host part, not the app: VideoView runs its own code on the host's surface (HostSurfaceView),
 * so it plays through MediaPlayer, whose clips last as long as their files say (see Host).
 * Robolectric's own VideoView shadow, which plays nothing, is replaced.
 */
package com.garrozo.hyclient.host;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;

@Implements(VideoView.class)
public class HostVideoView extends HostSurfaceView {
}
