package com.zxy.video.danmuku.danmaku.parser;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.IDisplayer;

import java.util.List;

// Stand-in for the bundled danmaku engine's parser base: items and the displayer they cross.
public abstract class BaseDanmakuParser {

    private IDisplayer displayer;

    public abstract List<BaseDanmaku> parse();

    public IDisplayer getDisplayer() {
        return displayer;
    }

    public void setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
    }
}
