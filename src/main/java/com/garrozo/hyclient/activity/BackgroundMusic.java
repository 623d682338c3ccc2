/*
 * Wraps one Android MediaPlayer to play, pause, resume, rewind and stop a single background track,
 * identified by a URI string. playBackgroundMusic builds or reuses the player through
 * createMediaplayerFromAssets, keyed on the last path. The other control methods act on that same
 * player and do nothing while it is null. Volumes set before any player exists are stored and
 * applied when one is created, and end releases the player and resets every field so playback can
 * start over.
 */
package com.garrozo.hyclient.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.garrozo.hyclient.util.log.Logger;

public class BackgroundMusic {
    private static final String TAG = "Bg_Music";
    /**
     * Stored left/right gains, applied to each newly created player; both start at 1.0, and
     * setBackgroundVolume always sets them equal.
     */
    private float mLeftVolume;
    private float mRightVolume;
    /**
     * True only after pauseBackgroundMusic paused a playing track; play, stop, rewind and resume
     * clear it, so resume does nothing after a stop.
     */
    private boolean mIsPaused;
    private MediaPlayer mBackgroundMediaPlayer;
    /**
     * Path the current player was built from; a repeat call with the same path reuses that player
     * instead of building a new one.
     */
    private String mCurrentPath;
    private Context mContext;

    public BackgroundMusic(Context context) {
        this.mContext = context;
        initData();
    }

    private void initData() {
        mLeftVolume = mRightVolume = 1.0f;
        mBackgroundMediaPlayer = null;
        mIsPaused = false;
        mCurrentPath = null;
    }

    /**
     * 播放背景音乐
     * 如果传入的音乐路径和上次相同的话，则重复播放上次的背景音乐。
     *
     * @param path 背景音乐路径
     * @param isLoop 是否循环播放
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        // 没有当前路径时创建新的player；路径变化时释放旧的player再创建
        if (null == mCurrentPath) {
            mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
            mCurrentPath = path;
        }
        else {
            if (!mCurrentPath.equals(path)) {
                if (mBackgroundMediaPlayer != null) {
                    mBackgroundMediaPlayer.release();
                }
                mBackgroundMediaPlayer = createMediaplayerFromAssets(path);
                mCurrentPath = path;
            }
        }

        if (mBackgroundMediaPlayer == null) {
            Logger.e(TAG, "playBackgroundMusic: background media player is null");
        }
        else {
            // The player arrives either freshly prepared or reused and possibly playing; stop puts
            // both into the stopped state, so the prepare, seek and start below restart the track
            // from the beginning either way.
            mBackgroundMediaPlayer.stop();
            mBackgroundMediaPlayer.setLooping(isLoop);
            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Logger.e(TAG, "playBackgroundMusic: error state");
            }
        }
    }

    // Stop the background music
    public void stopBackgroundMusic() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.stop();
            mIsPaused = false;
        }
    }

    // Pause the background music
    public void pauseBackgroundMusic() {
        // Only a playing player is paused, so mIsPaused never becomes true for a stopped or idle
        // track.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mIsPaused = true;
        }
    }


    /**
     * 如果背景音乐已暂停，则继续播放背景音乐
     */
    public void resumeBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mIsPaused) {
            mBackgroundMediaPlayer.start();
            mIsPaused = false;
        }
    }
    /**
     * Rewind the background music
     * 从头播放背景音乐
     */
    public void rewindBackgroundMusic() {
        if (null != mBackgroundMediaPlayer) {
            // stop forces the stopped state, from which MediaPlayer needs prepare before start can
            // play again.
            mBackgroundMediaPlayer.stop();

            try {
                mBackgroundMediaPlayer.prepare();
                mBackgroundMediaPlayer.seekTo(0);
                mBackgroundMediaPlayer.start();
                mIsPaused = false;
            } catch (Exception e) {
                Logger.e(TAG, "rewindBackgroundMusic: error state");
            }
        }
    }

    /**
     * 检查MediaPlayer是否正在播放背景音乐
     *
     * @return MediaPlayer是否正在播放背景音乐
     */
    public boolean isBackgroundMusicPlaying() {
        return (mBackgroundMediaPlayer == null) ? false : mBackgroundMediaPlayer.isPlaying();
    }

    /**
     * Shut down the music
     */
    public void end() {
        // A player that cannot be stopped, e.g. after a failed prepare, is still released. The
        // finally block still resets every field, including volume back to 1.0, so the instance
        // can be reused.
        try {
            if (mBackgroundMediaPlayer != null) {
                mBackgroundMediaPlayer.stop();
                mBackgroundMediaPlayer.reset();
                mBackgroundMediaPlayer.release();
            }
        } catch (Exception e) {
            mBackgroundMediaPlayer.release();
        } finally {
            initData();
        }
    }

    // Getters
    /**
     * Gets the volume of background music.
     *
     * @return float value of background music volume.
     */
    public float getBackgroundVolume() {
        // Without a player this reports 0.0 even when a volume is stored; e.g. after
        // setBackgroundVolume(0.4) it returns 0.0 until a track is created, then (0.4 + 0.4) / 2 =
        // 0.4.
        if (mBackgroundMediaPlayer != null) {
            return (mLeftVolume + mRightVolume) / 2;
        }
        else {
            return 0.0f;
        }
    }

    // Setters
    /**
     * Sets the volume of background music.
     *
     * @param volume Volume value.(0.0 to 1.0)
     */
    public void setBackgroundVolume(float volume) {
        // The value is kept even with no player, so the next player built by
        // createMediaplayerFromAssets starts at this volume.
        mLeftVolume = mRightVolume = volume;
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    private MediaPlayer createMediaplayerFromAssets(String path) {
        MediaPlayer mediaPlayer = null;

        try {
            // Any failure in parsing, setting the source or preparing releases the half-built
            // player and returns null, which the callers treat as nothing to play.
            Uri uri = Uri.parse(path);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(mContext, uri);
            mediaPlayer.prepare();
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
        catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            Logger.e(TAG, "error: " + e.getMessage());
        }

        return mediaPlayer;
    }

}
