/*
 * Builds at most one text danmaku and works out how long an item takes to scroll fully across the
 * displayer at a fixed 0.1 px per ms.
 */
package com.zxy.video.danmuku.impl;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.parser.BaseDanmakuParser;
import com.zxy.video.danmuku.ui.widget.DanmakuView;

import java.util.Collections;
import java.util.List;

/**
 * 单条文字弹幕
 */
public class SingleDanmuParser extends BaseDanmakuParser {

    /**
     * 滚动速度，像素/毫秒
     */
    private static final float SPEED = 0.1f;
    private final String content;
    private final int startTime;
    private final Paint paint = new Paint();

    public SingleDanmuParser(Context context, String content, int startTime) {
        this.content = content;
        this.startTime = startTime;
        // 16 scaled pixels converted to device pixels; the paint only measures text width and
        // never draws.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public List<BaseDanmaku> parse() {
        // Null or empty content yields an empty list, so no item is shown.
        if (TextUtils.isEmpty(content)) {
            return Collections.emptyList();
        }
        // getTrandurationTime reads getDisplayer(), so parse must run only after setDisplayer has
        // been called, or it throws a NullPointerException.
        return Collections.singletonList(new BaseDanmaku(content, startTime, getTrandurationTime(content)));
    }

    /**
     * 一条弹幕横穿屏幕的时长（毫秒）
     */
    public int getTrandurationTime(String content) {
        // Screen plus text width, divided by the speed: a 1080 px displayer and a 120 px text give
        // 1200 / 0.1 = 12000 ms; the cast truncates any fraction.
        return (int) ((getDisplayer().getWidth() + paint.measureText(text(content))) / SPEED);
    }

    /**
     * Starts the item at the view's current clock with the caller's duration; null content becomes
     * empty text.
     */
    public BaseDanmaku addOneDanmu(DanmakuView view, String content, int duration) {
        return new BaseDanmaku(text(content), view.getCurrentTime(), duration);
    }

    private static String text(String content) {
        return content == null ? "" : content;
    }
}
