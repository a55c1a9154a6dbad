/*
 * Checks plugin calls end to end through AppTestBase.exec: unknown actions, the SVPlugin recorder
 * and mask, and how activity pause, resume, rotation and destroy reach the video player.
 */
package com.zxy.studentapp;

import android.content.res.Configuration;
import android.view.View;
import com.kanade.recorder.Recorder;
import com.zhixueyun.commonlib.utils.DisplayUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PluginTest extends AppTestBase {

    @Test
    public void unknownActionIsInvalidAndEventsReachTheCallingCallback() throws Exception {
        // In Cordova's message encoding S11 means success, callback kept, status OK; startup's
        // code 16 goes to cb1 and pause's code 17 to cb2, so each event reaches the callback of
        // the call that raised it.
        assertTrue(startVideo("").contains("S11 cb1 s{\"code\":16,\"data\":\"\"}"));
        // F07 is a failure with the callback dropped and status 7, Cordova's invalid action.
        assertTrue(exec("VideoPlugin", "noSuchAction", "cb0", "[]").contains("F07 cb0"));
        assertTrue(exec("VideoPlugin", "pause", "cb2", "[]").contains("S11 cb2 s{\"code\":17,\"data\":\"\"}"));
    }

    @Test
    public void recorderAndMask() throws Exception {
        start(launchIntent());
        exec("SVPlugin", "initRecorder", "cb1", "[]");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The recorder activity is started for a result with request code 18.
        assertEquals(18, started.requestCode);
        assertEquals(Recorder.class.getName(), started.intent.getComponent().getClassName());
        exec("SVPlugin", "maskOption", "cb2", "[true]");
        // The mask is the last child added to the content view.
        View mask = content().getChildAt(content().getChildCount() - 1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(DisplayUtils.dip2px(activity, 50), mask.getLayoutParams().height);
        exec("SVPlugin", "maskOption", "cb3", "[false]");
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void activityLifecycleReachesTheVideoController() throws Exception {
        startVideo("");
        View player = player();
        controller.pause();
        // Keeping the screen on follows the activity's pause and resume.
        assertFalse(player.getKeepScreenOn());
        controller.resume();
        assertTrue(player.getKeepScreenOn());
        // Drains earlier messages so the next check sees only what rotation sends.
        messages();
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Turning to landscape sends code 16 again.
        assertTrue(messages().contains("{\"code\":16,"));
        controller.destroy();
        // Destroying the activity detaches the player view.
        assertNull(player.getParent());
    }
}
