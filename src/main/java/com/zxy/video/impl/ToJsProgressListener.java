/*
 * Callbacks through which the video player reports progress, state changes and button actions;
 * only progress and the tip timeout carry values.
 */
package com.zxy.video.impl;

public interface ToJsProgressListener {

    void onProgressCallback(long playTime, long totalTime);

    void onPrepare();

    void onComplete();

    void onLastTimeData();

    void onPause();

    void onPlay();

    void onPlaying();

    void onStart();

    void fullScreen();

    void videoBack();

    void videoChangeAudio();

    void videoTipTimeout(int timeout);

    void videoProgressFlush();
}
