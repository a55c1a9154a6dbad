package com.zxy.video.danmuku.danmaku.model;

// Stand-in for the bundled danmaku engine's displayer: the size items cross.
public interface IDisplayer {

    void setSize(int width, int height);

    int getWidth();

    int getHeight();
}
