package com.zxy.studentapp.business.shortvideo;

import android.view.View;

import com.kanade.recorder.Recorder;
import com.zhixueyun.commonlib.utils.DisplayUtils;
import com.zxy.studentapp.AppLauncher;
import com.zxy.studentapp.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SVPluginTest extends AppTestBase {

    @Test
    public void recorderAndMask() throws Exception {
        start(AppLauncher.launchIntent());
        exec("SVPlugin", "initRecorder", "cb1", "[]");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(18, started.requestCode);
        assertEquals(Recorder.class.getName(), started.intent.getComponent().getClassName());

        exec("SVPlugin", "maskOption", "cb2", "[true]");
        View mask = content().getChildAt(content().getChildCount() - 1);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(DisplayUtils.dip2px(activity, 50), mask.getLayoutParams().height);
        exec("SVPlugin", "maskOption", "cb3", "[false]");
        assertEquals(View.GONE, mask.getVisibility());
    }
}
