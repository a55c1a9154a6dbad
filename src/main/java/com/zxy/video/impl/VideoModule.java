/*
 * Contract for a playback engine behind the video view: it takes a path, referer and SurfaceView,
 * and covers start, pause, stop, reset and release, seeking, speed given as strings, volume,
 * duration, position and video size.
 */
package com.zxy.video.impl;

import android.view.SurfaceView;

import com.zxy.video.bean.VideoSize;

public interface VideoModule {

    void setCurrentPath(String currentPath);

    void start();

    void release();

    void pause();

    void stop();

    void reset();

    void setDisplay(SurfaceView surfaceView);

    void setReferer(String referer);

    boolean playerIdinited();

    void setVideoSpeed(String speed);

    void setVideoSpeedPlay(String speed);

    void setSurfaceDestroy(boolean surfaceviewisDestroy);

    long getDuration();

    void seekTo(long pos);

    boolean isPlaying();

    void setVolume(float leftVolume, float rightVolume);

    VideoSize getVideoSize();

    long getCurrentPosition();

    void load(SurfaceView surfaceView);

    float getVolume();

    void zoomScreen(boolean isFullScreen);
}
