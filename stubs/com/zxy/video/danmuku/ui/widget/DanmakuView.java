package com.zxy.video.danmuku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zxy.video.danmuku.danmaku.model.BaseDanmaku;
import com.zxy.video.danmuku.danmaku.model.DanmakuTimer;
import com.zxy.video.danmuku.danmaku.model.android.DanmakuContext;
import com.zxy.video.danmuku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the bundled danmaku engine's view: keeps state and items, draws scrolling text.
public class DanmakuView extends View {

    private static final long FRAME = 100;

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);
    }

    public interface OnDanmakuClickListener {
        boolean onDanmakuClick(List<BaseDanmaku> danmakus);
    }

    private final DanmakuTimer timer = new DanmakuTimer();
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean started;
    private boolean paused;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Time advances a fixed 100 ms per main-looper post rather than by measured clock time
            // as in the engine, so in tests it moves only as the looper is idled.
            timer.add(FRAME);
            callback.updateTimer(timer);
            invalidate();
            postDelayed(this, FRAME);
        }
    };

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        context.getDisplayer().setSize(metrics.widthPixels, metrics.heightPixels);
        parser.setDisplayer(context.getDisplayer());
        danmakus.addAll(parser.parse());
        prepared = true;
        callback.prepared();
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        setDrawingCacheEnabled(enable);
    }

    public void start() {
        started = true;
        resume();
    }

    public void pause() {
        paused = true;
        removeCallbacks(frame);
    }

    public void resume() {
        paused = false;
        if (prepared && started) {
            removeCallbacks(frame);
            postDelayed(frame, FRAME);
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void release() {
        pause();
        prepared = false;
        danmakus.clear();
    }

    public void clearDanmakusOnScreen() {
        danmakus.clear();
        invalidate();
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    public long getCurrentTime() {
        return timer.currMillisecond;
    }

    public boolean isPaused() {
        return paused;
    }

    public List<BaseDanmaku> getDanmakus() {
        return danmakus;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN && !danmakus.isEmpty() && clickListener.onDanmakuClick(danmakus);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = timer.currMillisecond;
        for (int i = 0; prepared && i < danmakus.size(); i++) {
            BaseDanmaku d = danmakus.get(i);
            if (now >= d.time && now < d.time + d.duration) {
                float x = getWidth() - (getWidth() + paint.measureText(d.text)) * (now - d.time) / d.duration;
                canvas.drawText(d.text, x, (i % 5 + 1) * paint.getTextSize() * 1.5f, paint);
            }
        }
    }
}
