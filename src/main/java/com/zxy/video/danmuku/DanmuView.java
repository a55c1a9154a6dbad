/*
 * Controls a video overlay that shows scrolling danmaku, a marquee line, both or neither. The
 * constructor inflates the layout and prepares a DanmakuView with a configured DanmakuContext and
 * a SingleDanmuParser. display and the two displayXOrNot methods switch modes. While danmaku are
 * on, a self-reposting Runnable builds one danmaku from the shared content field, waits that
 * danmaku's duration and repeats, so each mode change removes pending posts before posting again.
 */
package com.zxy.video.danmuku;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhixueyun.commonlib.utils.PhoneUtils;
import com.zhixueyun.commonlib.view.MarqueeView;
import com.zxy.video.danmuku.danmaku.model.IDisplayer;
import com.zxy.video.danmuku.danmaku.model.android.DanmakuContext;
import com.zxy.video.danmuku.impl.DanmuCallBack;
import com.zxy.video.danmuku.impl.DanmuClickImpl;
import com.zxy.video.danmuku.impl.SingleDanmuParser;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.videolib.R;

import java.util.HashMap;

/**
 * 包含弹幕功能的控制器
 */
public class DanmuView {

    public static final int MAR = 0;//只显示跑马灯
    public static final int DANMU = 1;//只显示弹幕
    public static final int NONE = 2;//不显示弹幕,也不显示跑马灯
    public static final int ALL = 3;//显示弹幕和跑马灯
    private final View inflate;
    private DanmakuView videoDanmuview;
    private DanmakuContext mDanmakuContext;
    private SingleDanmuParser mParser;
    private int curtype;
    private RelativeLayout marqueeWrapper;
    private MarqueeView videoMarqueeTv;

    private final Context context;
    private int firstDelay = 6000;
    /**
     * Read by danmurunnable on every run, so a later display call changes the text of the next
     * danmaku without restarting the loop.
     */
    private String content;
    private Context mActivityContext;
    private final ViewGroup mRootView;

    public DanmuView(ViewGroup root, Context context) {
        this.mActivityContext = context;
        inflate = LayoutInflater.from(context).inflate(R.layout.video_danmu_layout, null);
        this.mRootView = root;
        this.context = context;
        initView(context);
    }

    public View getInflate() {
        return inflate;
    }

    /**
     * Pauses and hides danmaku, drops the pending runnable so no more are added, and takes the
     * marquee out of layout.
     */
    public void stop() {
        videoDanmuview.pause();
        videoDanmuview.hide();
        videoDanmuview.removeCallbacks(danmurunnable);
        marqueeWrapper.setVisibility(View.GONE);
    }

    /**
     * Stops the add loop and releases the danmaku view, then removes the inflated layout from the
     * root passed at construction.
     */
    public void release() {
        videoDanmuview.removeCallbacks(danmurunnable);
        videoDanmuview.release();
        mRootView.removeView(inflate);
    }

    /**
     * Acts only when the last display mode was DANMU, so in ALL mode the danmaku view is left as
     * is.
     */
    public void pause() {
        if (curtype == DANMU) {
            videoDanmuview.pause();
        }
    }

    public void resume() {
        if (curtype == DANMU) {
            videoDanmuview.resume();
        }
    }

    /**
     * Stores content and mode, then sets visibility. In DANMU and ALL the runnable is removed
     * before being posted, so repeated calls never stack two add loops. NONE hides the whole
     * layout and ALL shows it again.
     */
    public void display(String content, int type) {
        this.content = content;
        this.curtype = type;
        switch (curtype) {
            //显示跑马灯
            case MAR:
                marqueeWrapper.setVisibility(View.VISIBLE);
                videoDanmuview.hide();
                videoMarqueeTv.setContent(content);
                videoDanmuview.removeCallbacks(danmurunnable);
                break;
            //显示弹幕
            case DANMU:
                marqueeWrapper.setVisibility(View.INVISIBLE);
                videoDanmuview.resume();
                videoDanmuview.show();
                videoDanmuview.removeCallbacks(danmurunnable);
                videoDanmuview.postDelayed(danmurunnable, firstDelay);
                break;
            //什么都不显示
            case NONE:
                inflate.setVisibility(View.GONE);
                videoDanmuview.hide();
                marqueeWrapper.setVisibility(View.INVISIBLE);
                break;
            //都显示
            case ALL:
                inflate.setVisibility(View.VISIBLE);
                marqueeWrapper.setVisibility(View.VISIBLE);
                videoDanmuview.resume();
                videoDanmuview.show();
                videoDanmuview.removeCallbacks(danmurunnable);
                videoDanmuview.postDelayed(danmurunnable, firstDelay);
                break;
            default:
                break;
        }
    }


    /**
     * The marquee is shown only when requested and the content is non-empty; otherwise it is made
     * invisible but keeps its layout space.
     */
    public void displayMarOrNot(String content, boolean ismar) {
        if (ismar && !TextUtils.isEmpty(content)) {
            videoMarqueeTv.setContent(content);
            marqueeWrapper.setVisibility(View.VISIBLE);
        } else {
            marqueeWrapper.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turning danmaku on clears the screen and restarts the loop after 2000 ms. Turning it off
     * stops the loop and hands the content to the marquee without changing the marquee's
     * visibility.
     */
    public void displayDanmuOrNot(String content, boolean isdanmu) {
        this.content = content;
        if (isdanmu) {
            videoDanmuview.removeCallbacks(danmurunnable);
            videoDanmuview.clearDanmakusOnScreen();
            videoDanmuview.resume();
            videoDanmuview.show();
            videoDanmuview.postDelayed(danmurunnable, 2000);
        } else {
            videoDanmuview.hide();
            videoMarqueeTv.setContent(content);
            videoDanmuview.removeCallbacks(danmurunnable);
        }
    }

    private void initView(Context context) {
        videoDanmuview = inflate.findViewById(R.id.video_danmuview);
        videoMarqueeTv = inflate.findViewById(R.id.video_marquee_tv);
        marqueeWrapper = inflate.findViewById(R.id.marquee_wrapper);
        HashMap<Integer, Integer> maxlines = new HashMap<>();
        maxlines.put(1, 5);// 滚动弹幕最大显示5行
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(0.2f)
                .setScaleTextSize(0.6f)
                .setMaximumLines(maxlines)
                .preventOverlapping(overlappingEnablePair)
                .setDanmakuMargin(40);
        // The callback and click listener are attached before prepare, and this parser is the one
        // danmurunnable uses to build every danmaku.
        mParser = new SingleDanmuParser(context, "", 0);
        videoDanmuview.setCallback(new DanmuCallBack(videoDanmuview));
        videoDanmuview.setOnDanmakuClickListener(new DanmuClickImpl(videoDanmuview));
        videoDanmuview.prepare(mParser, mDanmakuContext);
        videoDanmuview.enableDanmakuDrawingCache(true);

    }


    private Runnable danmurunnable = new Runnable() {
        @Override
        public void run() {
            // Asks the parser for the content's travel time, adds one danmaku with that duration,
            // and reposts itself after the same delay. Example: a duration of 8000 ms gives one
            // new danmaku every 8 seconds.
            if (videoDanmuview != null) {
                int danmuduration = mParser.getTrandurationTime(content);
                videoDanmuview.addDanmaku(mParser.addOneDanmu(videoDanmuview, content, danmuduration));
                videoDanmuview.postDelayed(this, danmuduration);
            }
        }
    };

    /**
     * Resizes the parser's displayer to the current screen width and height, read from the
     * activity context, so layout after rotation uses the new size.
     */
    public void onConfigurationChanged() {
        IDisplayer displayer = mParser.getDisplayer();
        displayer.setSize(PhoneUtils.getScreenWidth(mActivityContext), PhoneUtils.getScreenHeight(mActivityContext));
        mParser.setDisplayer(displayer);
    }
}
