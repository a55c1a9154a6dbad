package com.zxy.studentapp.business.video;

import android.content.res.Configuration;
import android.view.View;

import com.zxy.studentapp.VideoTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class VideoPluginTest extends VideoTestBase {

    @Test
    public void unknownActionIsInvalidAndEventsReachTheCallingCallback() throws Exception {
        assertTrue(exec("VideoPlugin", "noSuchAction", "cb0", "[]").contains("F07 cb0"));
        assertTrue(exec("VideoPlugin", "startup", "cb1", options("")).contains("S11 cb1 s{\"code\":16,\"data\":\"\"}"));
        assertTrue(exec("VideoPlugin", "pause", "cb2", "[]").contains("S11 cb2 s{\"code\":17,\"data\":\"\"}"));
    }

    @Test
    public void activityLifecycleReachesTheController() throws Exception {
        exec("VideoPlugin", "startup", "cb1", options(""));
        View player = player();
        assertTrue(player.getKeepScreenOn());
        controller.pause();
        assertFalse(player.getKeepScreenOn());
        controller.resume();
        assertTrue(player.getKeepScreenOn());
        messages();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertTrue(messages().contains("{\"code\":16,"));
        controller.destroy();
        assertNull(player.getParent());
    }
}
