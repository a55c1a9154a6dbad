package com.zxy.video.danmuku.danmaku.model;

// Stand-in for the bundled danmaku engine's item: a text shown from time (ms) for duration (ms).
public class BaseDanmaku {

    public final String text;
    public final long time;
    public final long duration;
    public BaseDanmaku(String text, long time, long duration) {
        this.text = text;
        this.time = time;
        this.duration = duration;
    }
}
