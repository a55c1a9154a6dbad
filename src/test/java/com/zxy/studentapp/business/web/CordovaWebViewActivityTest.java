package com.zxy.studentapp.business.web;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zhixueyun.commonlib.RequestCodeConstants;
import com.zhixueyun.commonlib.utils.ApkDownloader;
import com.zhixueyun.commonlib.utils.PhoneUtils;
import com.zxy.studentapp.AppLauncher;
import com.zxy.studentapp.AppTestBase;
import com.zxy.studentapp.business.db.DBHelper;
import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CordovaWebViewActivityTest extends AppTestBase {

    private TitleView title() {
        return (TitleView) content().getChildAt(1);
    }

    @Test
    public void startPageTitleAndLayout() throws Exception {
        start(AppLauncher.launchIntent());
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("file:///android_asset/www/index.html", title().getTitleTv().getText().toString());
        // Robolectric's WebView takes no size from layout: give it the content's, as a device does
        ReflectionHelpers.setField(View.class, webView, "mRight", content().getWidth());
        ReflectionHelpers.setField(View.class, webView, "mBottom", content().getHeight());
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        assertTrue(title().getHeight() > 0);
        assertEquals(title().getHeight() + PhoneUtils.getStatusBarHeight(activity), params.topMargin);
        controller.destroy();

        start(AppLauncher.launchIntent().putExtra("loadRemoteH5Url", "https://h5.example.com/app/"));
        assertEquals("https://h5.example.com/app/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://h5.example.com/app/", title().getTitleTv().getText().toString());
    }

    @Test
    public void backgroundStartAndBackButton() throws Exception {
        start(AppLauncher.launchIntent().putExtra("cdvStartInBackground", true));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        title().getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void broadcastsAndUnregister() throws Exception {
        start(AppLauncher.launchIntent());
        activity.sendBroadcast(new Intent("com.js.callback").putExtra("js_func", "onMsg").putExtra("js_msg", "{\"a\":1}"));
        idle(0);
        assertEquals("javascript:window.onMsg({\"a\":1})", shadowOf(webView).getLastLoadedUrl());

        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 3, 0);
        int volume = 3;
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
        activity.sendBroadcast(new Intent("com.qnrtc.publish").putExtra("qnrtc", true));
        idle(0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, up);
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

        controller.destroy();
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction("com.js.callback"));
            assertFalse(wrapper.getIntentFilter().hasAction("com.qnrtc.publish"));
        }
    }

    private int marks() throws Exception {
        pool();
        idle(0);
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "学员水印", View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void cachedWaterMarkOnMatchingHostOnly() throws Exception {
        ContentValues row = new ContentValues();
        row.put("value", "学员水印");
        row.put("hosturl", "https://h5.example.com");
        DBHelper.getInstance().getWritableDatabase().insert("water_mask", null, row);
        start(AppLauncher.launchIntent().putExtra("loadRemoteH5Url", "https://h5.example.com/app/"));
        assertEquals(1, marks());
        controller.destroy();
        start(AppLauncher.launchIntent().putExtra("loadRemoteH5Url", "https://other.example.com/app/"));
        assertEquals(0, marks());
    }

    @Test
    public void installEncryptLowMemoryAndRotation() throws Exception {
        File download = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Files.write(new File(download, "course.pdf").toPath(), new byte[]{1, 2, 3});
        start(AppLauncher.launchIntent());
        pool();
        assertFalse(new File(download, "course.pdf").exists());
        byte[] encrypted = Files.readAllBytes(new File(download, "course.pdf.zxy").toPath());
        assertArrayEquals(new byte[]{0x5B, 0x58, 0x59}, encrypted);

        Files.write(ApkDownloader.apkFile(activity).toPath(), new byte[]{1});
        shadowOf(activity).callOnActivityResult(RequestCodeConstants.INSTALL_CODE, 0, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(ApkDownloader.apkFile(activity).getPath(), install.getData().getPath());

        activity.onLowMemory();
        assertEquals("onLowMemory", activity.getSharedPreferences("light_cache", 0).getString("memory", null));

        content().getLayoutParams().height = 100;
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, content().getLayoutParams().height);
        controller.destroy();

        start(AppLauncher.launchIntent());
        pool();
        assertArrayEquals(encrypted, Files.readAllBytes(new File(download, "course.pdf.zxy").toPath()));
    }
}
