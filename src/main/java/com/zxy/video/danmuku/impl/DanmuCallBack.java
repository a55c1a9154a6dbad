/*
 * Starts the given DanmakuView as soon as it reports itself prepared, so no separate start call is
 * needed; timer ticks are ignored.
 */
package com.zxy.video.danmuku.impl;

import com.zxy.video.danmuku.danmaku.model.DanmakuTimer;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

/**
 * 准备好后开始
 */
public class DanmuCallBack implements DanmakuView.Callback {

    private final DanmakuView view;

    public DanmuCallBack(DanmakuView view) {
        this.view = view;
    }

    @Override
    public void prepared() {
        view.start();
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }
}
