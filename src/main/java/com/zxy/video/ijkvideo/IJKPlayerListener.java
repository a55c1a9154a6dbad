/*
 * Forwards ijkplayer events to ZXYVideoPlayer, one player callback per event type, so the player
 * holds all playback state; buffering percentages and timed text are dropped.
 */
package com.zxy.video.ijkvideo;

import com.zxy.video.ZXYVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 播放器事件交给播放器view
 */
public class IJKPlayerListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnTimedTextListener {

    private final ZXYVideoPlayer player;

    public IJKPlayerListener(ZXYVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        player.onPrepared();
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Both the first rendered frame and the end of a buffering stall count as playing, so the
        // player resumes its playing state after a stall; all other info codes are ignored.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            player.onPlaying();
        }
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        player.onSeekComplete();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // The error codes are not passed on; the player only learns that an error happened.
        player.onError();
        // Returning true reports the error as handled, so the media player does not also fire
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        player.onCompletion();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        // The new width and height are not passed; the player has to read the size itself.
        player.onVideoSizeChanged();
    }

    @Override
    public void onTimedText(IMediaPlayer mp, String text) {
    }
}
