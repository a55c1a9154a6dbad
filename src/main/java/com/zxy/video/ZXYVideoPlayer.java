/*
 * Plays video on a SurfaceView placed behind the activity's WebView, whose background turns
 * transparent so the page draws on top. startup stores the options, attaches the view, sets guide,
 * audio, danmu and marquee, computes the resume point and loads; onPrepared seeks, starts and
 * begins a once-per-second progress report to ToJsProgressListener. setProgressListener and
 * setDataBaseCallBack must come before startup, since clicks, events and startup use them.
 */
package com.zxy.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zxy.video.bean.VideoInitBean;
import com.zxy.video.bean.VideoJsonData;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.danmuku.DanmuView;
import com.zxy.video.ijkvideo.IJKVideoModule;
import com.zxy.video.impl.ToJsProgressListener;
import com.zxy.video.impl.VideoBusinessDbCb;
import com.zxy.video.impl.VideoModule;
import com.zxy.videolib.R;

/**
 * 视频播放器view，位于webView背后
 */
public class ZXYVideoPlayer extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Converted to 60000 ms when the prompt timeout is posted.
     */
    private static final int TIP_SECONDS = 60;//学时提示超时（秒）
    /**
     * Cycled by the speed button; the label text itself is passed to the video module.
     */
    private static final String[] SPEEDS = {"1.0x", "1.5x", "2.0x"};
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ProgressBar progressBar;
    private final TextView speedView;
    private final View audioView;
    private final View guideView;
    private final View tipView;
    private final VideoModule videoModule;
    private final DanmuView danmuView;
    private ToJsProgressListener progressListener;
    private VideoBusinessDbCb dataBaseCallBack;
    private VideoInitBean initBean;
    /**
     * Optional progress total in the same units as getDuration; 0 or less falls back to the
     * module's duration.
     */
    private long totalTime;
    /**
     * Resume position in ms, sought once prepared; startup overwrites any value set earlier.
     */
    private long lastPos;
    /**
     * Starts at 0, so the first click selects 1.5x.
     */
    private int speedIndex;

    /**
     * Reposts itself every second until removed; while paused it skips the update but keeps
     * ticking.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (videoModule.isPlaying()) {
                // Both become whole seconds: duration 95500 ms and position 30200 ms set max 95
                // and progress 30.
                long total = (totalTime > 0 ? totalTime : videoModule.getDuration()) / 1000;
                long position = videoModule.getCurrentPosition() / 1000;
                progressBar.setMax((int) total);
                progressBar.setProgress((int) position);
                progressListener.onProgressCallback(position, total);
            }
            postDelayed(this, 1000);
        }
    };

    /**
     * Fires only if videoTipCb has not removed it within TIP_SECONDS.
     */
    private final Runnable tipTimeout = () -> progressListener.videoTipTimeout(TIP_SECONDS);

    public ZXYVideoPlayer(Activity activity) {
        super(activity);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        LayoutInflater.from(activity).inflate(R.layout.video_player_layout, this);
        videoModule = new IJKVideoModule(this);
        surfaceView = findViewById(R.id.video_surface);
        surfaceView.getHolder().addCallback(this);
        progressBar = findViewById(R.id.video_progress);
        speedView = findViewById(R.id.video_speed);
        audioView = findViewById(R.id.video_audio);
        guideView = findViewById(R.id.video_guide);
        tipView = findViewById(R.id.video_tip);
        findViewById(R.id.video_back).setOnClickListener(v -> progressListener.videoBack());
        findViewById(R.id.video_full).setOnClickListener(v -> progressListener.fullScreen());
        audioView.setOnClickListener(v -> progressListener.videoChangeAudio());
        speedView.setOnClickListener(v -> {
            // Wraps around: 0, 1, 2, then 0 again.
            speedIndex = (speedIndex + 1) % SPEEDS.length;
            speedView.setText(SPEEDS[speedIndex]);
            videoModule.setVideoSpeedPlay(SPEEDS[speedIndex]);
        });
        guideView.setOnClickListener(v -> {
            guideView.setVisibility(GONE);
            // Dismissing the guide stores that the user has seen it; initBean must already be set
            // by startup.
            dataBaseCallBack.setFistUse(false, initBean.getOptions().getUserid());
        });
        danmuView = new DanmuView(this, activity);
        // Child index 1 draws above the first inflated child and below the rest.
        addView(danmuView.getInflate(), 1);
    }

    public void setProgressListener(ToJsProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setDataBaseCallBack(VideoBusinessDbCb dataBaseCallBack) {
        this.dataBaseCallBack = dataBaseCallBack;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setLastPos(long lastPos) {
        this.lastPos = lastPos;
    }

    public void startup(VideoInitBean bean) {
        initBean = bean;
        VideoJsonData options = bean.getOptions();
        View webView = activity.findViewById(R.id.webview_id);
        // Index 0 puts the player behind the WebView; the check avoids adding a view that already
        // has a parent, which would throw.
        if (getParent() == null) {
            ((ViewGroup) webView.getParent()).addView(this, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        setVisibility(VISIBLE);
        guideView.setVisibility(bean.isFirstUse() ? VISIBLE : GONE);
        audioView.setVisibility(bean.isContainAudio() ? VISIBLE : GONE);
        danmuView.displayDanmuOrNot(options.getMarquee(), options.isShowDanmu());
        danmuView.displayMarOrNot(options.getMarquee(), options.isShowMarquee());
        // A URL containing .m3u8 first asks the database callback for a token for this attachment
        // and CDN.
        if (options.getUrl().contains(".m3u8")) {
            dataBaseCallBack.m3u8Token(options.getAttachmentId(), options.getCdn());
        }
        try {
            // Start is in seconds: "12" becomes 12000 ms; null, decimal or other text throws
            // NumberFormatException and playback starts from 0.
            lastPos = Long.parseLong(options.getStart()) * 1000;
        } catch (NumberFormatException e) {
            lastPos = 0;
        }
        load();
    }

    public void load() {
        // Runs on the UI thread since it touches the surface and window flags; calling load again
        // reloads the current URL.
        activity.runOnUiThread(() -> {
            videoModule.setCurrentPath(initBean.getOptions().getUrl());
            videoModule.load(surfaceView);
            setKeepScreenOn(true);
        });
    }

    public void onPrepared() {
        progressListener.onPrepare();
        // Only a positive resume point is sought, and start follows without waiting for
        // onSeekComplete.
        if (lastPos > 0) {
            videoModule.seekTo(lastPos);
        }
        videoModule.start();
        progressListener.onStart();
        startProgress();
    }

    public void onPlaying() {
        progressListener.onPlaying();
    }

    public void onSeekComplete() {
        progressListener.videoProgressFlush();
    }

    public void onError() {
        removeCallbacks(progressRunnable);
    }

    public void onCompletion() {
        removeCallbacks(progressRunnable);
        progressListener.onLastTimeData();
        progressListener.onComplete();
    }

    public void onVideoSizeChanged() {//保持画面比例
        VideoSize size = videoModule.getVideoSize();
        // A missing or zero-sized video is skipped, which also avoids dividing by zero.
        if (size == null || size.getWidth() == 0 || size.getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole frame: a 1080x1920 player and 1280x720 video give
        // min(0.84375, 2.67), so the surface becomes 1080x607.
        float scale = Math.min((float) getWidth() / size.getWidth(), (float) getHeight() / size.getHeight());
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        params.width = (int) (size.getWidth() * scale);
        params.height = (int) (size.getHeight() * scale);
        surfaceView.setLayoutParams(params);
    }

    private void startProgress() {
        // Removing first keeps a single tick chain when startProgress runs repeatedly.
        removeCallbacks(progressRunnable);
        postDelayed(progressRunnable, 1000);
    }

    public void playContinue() {
        videoModule.start();
        danmuView.resume();
        progressListener.onPlay();
        startProgress();
    }

    public void stateMachine(int state) {//1 暂停，7 停止并释放
        // Other state values are ignored; pausing leaves the progress runnable posted.
        if (state == 1) {
            videoModule.pause();
            danmuView.pause();
            progressListener.onPause();
        } else if (state == 7) {
            // Stop keeps the view attached; only release detaches it.
            removeCallbacks(progressRunnable);
            videoModule.stop();
            videoModule.release();
            danmuView.stop();
            setKeepScreenOn(false);
        }
    }

    /**
     * Position is passed unchanged, in the ms used for lastPos; onSeekComplete then flushes
     * progress to JS.
     */
    public void seekTo(long position) {
        videoModule.seekTo(position);
    }

    public long getDuration() {
        return videoModule.getDuration();
    }

    public void display(int type) {
        activity.runOnUiThread(() -> danmuView.display(initBean.getOptions().getMarquee(), type));
    }

    //学时提示：暂停并等待页面上的触摸，超时则通知js
    public void courseTimeTip(Activity activity) {
        // Pauses through stateMachine, so JS also gets onPause; removing the pending timeout first
        // restarts the 60-second countdown on repeated calls.
        stateMachine(1);
        tipView.setVisibility(VISIBLE);
        removeCallbacks(tipTimeout);
        postDelayed(tipTimeout, TIP_SECONDS * 1000L);
    }

    public void videoTipCb(int type) {
        // Only type 1 while the prompt shows resumes play; a second call finds it hidden and does
        // nothing.
        if (type == 1 && tipView.getVisibility() == VISIBLE) {
            tipView.setVisibility(GONE);
            removeCallbacks(tipTimeout);
            playContinue();
        }
    }

    public void updateCompletedProgress(String seconds) {
        try {
            // Fractions are truncated: "42.9" marks 42 seconds.
            progressBar.setSecondaryProgress((int) Double.parseDouble(seconds));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void isActivityPause(boolean pause) {
        // The screen stays on only while the activity is in front and the player exists.
        setKeepScreenOn(!pause && videoModule.playerIdinited());
    }

    public void release() {
        // Both runnables are removed first so no tick or timeout runs against the released module.
        removeCallbacks(progressRunnable);
        removeCallbacks(tipTimeout);
        videoModule.release();
        danmuView.release();
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        danmuView.onConfigurationChanged();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A recreated surface is reattached only when a player already exists.
        if (videoModule.playerIdinited()) {
            videoModule.setDisplay(surfaceView);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The module is only told the surface is gone; playback is not stopped here.
        videoModule.setSurfaceDestroy(true);
    }
}
