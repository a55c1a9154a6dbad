/*
 * Plays a video through an IjkMediaPlayer behind the VideoModule interface and keeps a still frame
 * for surface changes. setCurrentPath must come before load, which creates a fresh player, sets
 * its source and surface, and prepares it asynchronously, with events sent to one
 * IJKPlayerListener. At the same time a pool task opens a MediaMetadataRetriever on the same path
 * to read the duration. When the surface is destroyed, saveBitmap grabs the frame at the current
 * position, and setDisplay on a new surface paints that frame scaled. The speed string is kept and
 * applied when a player is created, or at once.
 */
package com.zxy.video.ijkvideo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import com.zhixueyun.commonlib.utils.ZXYThreadPools;
import com.zxy.video.ZXYVideoPlayer;
import com.zxy.video.bean.VideoSize;
import com.zxy.video.impl.VideoModule;

import java.io.IOException;
import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * @Title: IJKVideoModule
 * @Description: 利用IJK做视频播放器
 */
public class IJKVideoModule implements VideoModule {
    private IMediaPlayer mMediaPlayer = null;
    private VideoSize videoSize;
    private String mTimeString;
    private MediaMetadataRetriever mRetriever;
    private Bitmap mSavetemp;
    private String mPath;
    /**
     * Speeds are labels such as "1.5x"; they are parsed by swapping x for f, which
     * Float.parseFloat accepts as a float suffix.
     */
    private String[] speedDatas = {"1.0x", "1.5x", "2.0x"};
    private String initSpeed = speedDatas[0];
    private IJKPlayerListener ijkPlayerListener;


    public IJKVideoModule(ZXYVideoPlayer player) {
        this.ijkPlayerListener = new IJKPlayerListener(player);
    }

    /**
     * 装载当前视频路径
     */
    @Override
    public void setCurrentPath(String currentPath) {
        this.mPath = currentPath;
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void release() {
        // The player is reset and released on the calling thread, while the retriever and the
        // saved frame are freed in the pool task. videoSize is cleared, and getVideoSize returns
        // null until a new player exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Freed on the pool's one thread, after the tasks queued before.
        ZXYThreadPools.getInstance().submit(() -> {
            if (mRetriever != null) {
                try {
                    mRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mRetriever = null;
            }
            if (mSavetemp != null) {
                mSavetemp.recycle();
                mSavetemp = null;
            }
        });
        videoSize = null;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    @Override
    public void setDisplay(SurfaceView surfaceView) {
        // Rebinds only when a player exists; the saved frame is then painted onto the new surface
        // from a pool task.
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            //surfaceview destory that reload bitmap
            reDraw(surfaceView);
        }
    }

    private void reDraw(SurfaceView surfaceView) {
        ZXYThreadPools.getInstance().submit(() -> {
            Log.e("videoview", "reDraw: " + mSavetemp);
            if (mSavetemp != null) {
                getNewBitmap(mSavetemp, surfaceView);
            }
        });
    }

    /**
     * Runs on the pool. It returns at once until load has made a retriever, and it recycles the
     * previous frame before taking a new one.
     */
    private void saveBitmap() {
        ZXYThreadPools.getInstance().submit(() -> {
            try {
                if (mRetriever == null) {
                    return;
                }
                if (mSavetemp != null) {
                    mSavetemp.recycle();
                    mSavetemp = null;
                }
                // getFrameAtTime takes microseconds, so the position is rescaled from the player's
                // duration to the metadata duration. Example: metadata 120000, player duration
                // 120000, position 30000 gives 30000000. Without a metadata duration, the position
                // is simply multiplied by 1000.
                long currentDuration = 0;
                if (getDuration() > 0 && !TextUtils.isEmpty(mTimeString)) {
                    currentDuration = (Long.parseLong(mTimeString) * 1000 * getCurrentPosition()) / getDuration();
                } else {
                    currentDuration = getCurrentPosition() * 1000;
                }
                // A zero result, as at the very start or with no player, leaves mSavetemp null, so
                // reDraw paints nothing.
                if (currentDuration > 0) {
                    mSavetemp = mRetriever.getFrameAtTime(currentDuration, MediaMetadataRetriever.OPTION_CLOSEST);
                    Log.e("videoview", "saveBitmap: " + mSavetemp);
                }
            } catch (Exception e) {
                Log.e("videoview", " onsurfacedestroyed saveBitmap Exception: " + e.toString());
                e.printStackTrace();
            }
        });

    }

    /**
     * Stretches the frame to the surface with separate x and y factors, so the aspect ratio is not
     * kept. Example: 640x360 onto 1080x720 gives 1.6875 and 2.0. The scaled copy replaces
     * mSavetemp, and any failure, such as a null canvas, is only logged.
     */
    private void getNewBitmap(Bitmap bitmap, SurfaceView surfaceView) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleWidth = ((float) surfaceView.getWidth()) / width;
            float scaleHeight = ((float) surfaceView.getHeight()) / height;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            mSavetemp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            Log.e("videoview", "getNewBitmap: " + mSavetemp);
            Canvas canvas = surfaceView.getHolder().lockCanvas();
            Paint paint = new Paint();
            canvas.drawBitmap(mSavetemp, 0, 0, paint);
            surfaceView.getHolder().unlockCanvasAndPost(canvas);
        } catch (Exception e) {
            Log.e("videoview", "getNewBitmap  Exception : " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void setReferer(String referer) {

    }

    @Override
    public boolean playerIdinited() {
        // True from load until release; while it is false, the player-backed getters below return
        // 0, false or null, and the setters do nothing.
        return mMediaPlayer != null;
    }

    @Override
    public void setVideoSpeed(String speed) {
        initSpeed = speed;
    }

    /**
     * Stores the speed for later players and applies it now only to an IjkMediaPlayer. Example:
     * "1.5x" becomes "1.5f", which parses to 1.5; an uppercase X is stripped, so "2.0X" becomes
     * "2.0".
     */
    @Override
    public void setVideoSpeedPlay(String speed) {
        setVideoSpeed(speed);
        if (mMediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer) mMediaPlayer).setSpeed(Float.parseFloat(speed.replace("x", "f").replace("X", "")));
        }
    }


    @Override
    public void setSurfaceDestroy(boolean surfaceviewisDestroy) {
        // The flag is ignored; every call captures a fresh frame.
        saveBitmap();
    }

    /**
     * Any existing player is stopped, detached and released before a new one is made. initSpeed is
     * applied here, which is why setVideoSpeed before load takes effect.
     */
    private void createPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
        }
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);//  跳帧
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0);
        ijkMediaPlayer.setSpeed(Float.parseFloat(initSpeed.replace("x", "f")));
        mMediaPlayer = ijkMediaPlayer;
        // Listeners are attached only when the listener object exists; the constructor always
        // creates one.
        if (ijkPlayerListener != null) {
            mMediaPlayer.setOnPreparedListener(ijkPlayerListener);
            mMediaPlayer.setOnInfoListener(ijkPlayerListener);
            mMediaPlayer.setOnSeekCompleteListener(ijkPlayerListener);
            mMediaPlayer.setOnBufferingUpdateListener(ijkPlayerListener);
            mMediaPlayer.setOnErrorListener(ijkPlayerListener);
            mMediaPlayer.setOnCompletionListener(ijkPlayerListener);
            mMediaPlayer.setOnVideoSizeChangedListener(ijkPlayerListener);
            mMediaPlayer.setOnTimedTextListener(ijkPlayerListener);
        }
    }

    /**
     * 获取当前播放视频的总长度
     */
    @Override
    public long getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    /**
     * 定位到指定进度
     */
    @Override
    public void seekTo(long pos) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * 当前是否正在播放
     */
    @Override
    public boolean isPlaying() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 设置音量
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public VideoSize getVideoSize() {
        Log.d("getVideoSize", "1");
        if (mMediaPlayer == null) {
            return null;
        }
        Log.d("getVideoSize", "2");
        ITrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
        if (trackInfo != null && trackInfo.length != 0) {
            Log.d("getVideoSize", "3");
            int width = trackInfo[0].getFormat().getInteger("width");
            int height = trackInfo[0].getFormat().getInteger("height");
            videoSize = new VideoSize();
            videoSize.setWidth(width);
            videoSize.setHeight(height);
        } else {
            Log.d("getVideoSize", "4");
        }
        return videoSize;
    }

    /**
     * 获取当前播放的位置
     */
    @Override
    public long getCurrentPosition() {
        if (mMediaPlayer != null) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * 加载视频资源
     */
    @Override
    public void load(SurfaceView surfaceView) {
        // The duration is read on a pool thread while the player is created here. Until that
        // finishes, mTimeString may be empty and saveBitmap falls back to the player position.
        ZXYThreadPools.getInstance().submit(() -> {
            // Any earlier retriever is released before a new one is opened; http paths use the
            // header-map overload and other paths the plain form.
            try {
                long currenttime = System.currentTimeMillis();
                if (mRetriever != null) {
                    mRetriever.release();
                    mRetriever = null;
                }
                mRetriever = new MediaMetadataRetriever();
                if (mPath.startsWith("http")) {
                    mRetriever.setDataSource(mPath, new HashMap());
                } else {
                    mRetriever.setDataSource(mPath);
                }
                if (mRetriever != null) {
                    mTimeString = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    long deltime = System.currentTimeMillis() - currenttime;
                    Log.e("videoview", "load  mTimeString : " + mTimeString + "用时 : " + deltime);
                }
            } catch (Exception e) {
                Log.e("videoview", e.toString());
            }
        });
        // Player setup runs on the calling thread right after the submit, so it never waits on the
        // metadata read. If setting the source or surface throws, the error is only printed and
        // prepareAsync is not reached.
        createPlayer();
        try {
            mMediaPlayer.setDataSource(mPath);
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public float getVolume() {
        return 0.5f;
    }

    @Override
    public void zoomScreen(boolean isFullScreen) {

    }
}
