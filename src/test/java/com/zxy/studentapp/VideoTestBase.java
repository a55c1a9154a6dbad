package com.zxy.studentapp;

import com.zxy.video.ZXYVideoPlayer;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app started with a 60 s video registered; startup options made from a base and extra fields.
 */
public abstract class VideoTestBase extends AppTestBase {

    protected static final String VIDEO = "/sdcard/course.mp4";

    @Before
    public void startApp() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(10500, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), info);
        start(AppLauncher.launchIntent());
    }

    protected static String options(String extra) {
        return "[{\"options\":{\"userid\":\"u1\",\"totalTime\":60,\"start\":\"10\",\"url\":\"" + VIDEO + "\"" + extra + "}}]";
    }

    protected ZXYVideoPlayer player() {
        return (ZXYVideoPlayer) content().getChildAt(0);
    }
}
