/*
 * Toggles the given DanmakuView between paused and resumed on every danmaku click, ignoring which
 * items were hit, and returns true so the click counts as handled.
 */
package com.zxy.video.danmuku.impl;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

import java.util.List;

/**
 * 点击弹幕：暂停或继续滚动
 */
public class DanmuClickImpl implements DanmakuView.OnDanmakuClickListener {

    private final DanmakuView view;

    public DanmuClickImpl(DanmakuView view) {
        this.view = view;
    }

    @Override
    public boolean onDanmakuClick(List<BaseDanmaku> danmakus) {
        if (view.isPaused()) {
            view.resume();
        } else {
            view.pause();
        }
        return true;
    }
}
