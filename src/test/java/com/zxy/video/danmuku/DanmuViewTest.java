/*
 * Checks the player's marquee and danmaku layers through VideoPlugin display modes: which layer
 * shows in each mode, the marquee text, one danmaku item per cycle, and how pause, play and
 * destroy reach the danmaku view.
 */
package com.zxy.video.danmuku;

import android.view.View;
import android.widget.TextView;
import com.zxy.studentapp.AppTestBase;
import com.zxy.video.danmuku.ui.widget.DanmakuView;
import com.zxy.videolib.R;
import org.junit.Test;

import static org.junit.Assert.*;

public class DanmuViewTest extends AppTestBase {

    /**
     * Raw JSON spliced into the startup options: the marquee text with showMarquee on.
     */
    private static final String MARQUEE = ",\"marquee\":\"学员u1\",\"showMarquee\":true";

    private DanmakuView danmaku() {
        return activity.findViewById(R.id.video_danmuview);
    }

    private View marquee() {
        return activity.findViewById(R.id.video_marquee_tv);
    }

    private String exec(String action, Object arg) throws Exception {
        // arg is placed raw inside the JSON array, so it must already be valid JSON.
        return exec("VideoPlugin", action, "cb2", "[" + arg + "]");
    }

    @Test
    public void marqueeNoneAndAllModes() throws Exception {
        startVideo(MARQUEE.replace("学员u1", ""));
        // With empty marquee text the marquee stays hidden even though showMarquee is true.
        assertFalse(marquee().isShown());
        exec("startup", options(MARQUEE));
        exec("display", DanmuView.MAR);
        assertTrue(marquee().isShown() && !danmaku().isShown());
        assertEquals("学员u1", ((TextView) marquee()).getText().toString());
        exec("display", DanmuView.NONE);
        assertFalse(danmaku().isShown() || marquee().isShown());
        exec("display", DanmuView.ALL);
        assertTrue(danmaku().isShown() && marquee().isShown());
    }

    @Test
    public void danmuAddsOneItemPerCycle() throws Exception {
        startVideo(MARQUEE);
        exec("display", DanmuView.DANMU);
        idle(5999);
        assertEquals(0, danmaku().getDanmakus().size());
        idle(1);
        // The first item arrives at exactly 6000 ms: none at 5999, one a millisecond later.
        assertEquals(1, danmaku().getDanmakus().size());
        idle(danmaku().getDanmakus().get(0).duration);
        // The next item comes only after the first one's duration has passed, so the cycle follows
        // the item duration.
        assertEquals(2, danmaku().getDanmakus().size());
        exec("startup", options(MARQUEE + ",\"showDanmu\":true"));
        // Startup with showDanmu clears existing items.
        assertEquals(0, danmaku().getDanmakus().size());
        idle(2000);
        // After this startup the first item arrives within 2000 ms.
        assertEquals(1, danmaku().getDanmakus().size());
    }

    @Test
    public void playbackPauseResumeAndReleaseReachDanmaku() throws Exception {
        startVideo(MARQUEE);
        exec("display", DanmuView.DANMU);
        exec("pause", "");
        assertTrue(danmaku().isPaused());
        exec("play", "");
        // Plugin pause and play reach the danmaku view's pause and resume.
        assertFalse(danmaku().isPaused());
        // The layer is the marquee's grandparent; destroying the activity detaches it.
        View layer = (View) marquee().getParent().getParent();
        destroy();
        assertNull(layer.getParent());
    }
}
