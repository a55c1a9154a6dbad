/*
 * Covers the launcher's Cordova activity: the start URL and title, layout below the title bar,
 * starting in the background and going back, the JavaScript and RTC broadcast receivers and their
 * unregistering on destroy, the cached watermark per host, encryption of downloaded files at
 * start, the install result, saving on low memory and rotation to portrait.
 */
package com.zxy.studentapp.business.web;

import android.content.*;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Environment;
import android.view.*;
import android.widget.FrameLayout;
import com.zhixueyun.commonlib.RequestCodeConstants;
import com.zhixueyun.commonlib.utils.*;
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

import static android.media.AudioManager.STREAM_VOICE_CALL;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CordovaWebViewActivityTest extends AppTestBase {

    private TitleView title() {
        // The title bar is the content view's second child.
        return (TitleView) content().getChildAt(1);
    }

    @Test
    public void startPageLayoutBackgroundAndBack() throws Exception {
        start(launchIntent());
        // With no remote URL the bundled index page loads.
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // Robolectric's WebView takes no size from layout: give it the content's, as a device does
        ReflectionHelpers.setField(View.class, webView, "mRight", content().getWidth());
        ReflectionHelpers.setField(View.class, webView, "mBottom", content().getHeight());
        // A global layout pass lets the activity place the web view once its size is set.
        webView.getViewTreeObserver().dispatchOnGlobalLayout();
        // Expected top margin is the title bar height plus the status bar height, for example 48 +
        // 24 = 72 px.
        int top = title().getHeight() + PhoneUtils.getStatusBarHeight(activity);
        assertEquals(top, ((FrameLayout.LayoutParams) webView.getLayoutParams()).topMargin);

        start(launchIntent().putExtra("loadRemoteH5Url", "https://h5.example.com/app/"));
        assertEquals("https://h5.example.com/app/", shadowOf(webView).getLastLoadedUrl());
        // A remote URL is loaded and also shown as the title text.
        assertEquals("https://h5.example.com/app/", title().getTitleTv().getText().toString());
        start(launchIntent().putExtra("cdvStartInBackground", true));
        // This intent extra sends the task to the background.
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        title().getBackView().performClick();
        // The title bar's back view finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void broadcastsUntilDestroy() throws Exception {
        start(launchIntent());
        activity.sendBroadcast(new Intent("com.js.callback").putExtra("js_func", "onMsg").putExtra("js_msg", "{\"a\":1}"));
        idle(0);
        // The broadcast's js_func and js_msg become a javascript URL calling that function on
        // window with the message.
        assertEquals("javascript:window.onMsg({\"a\":1})", shadowOf(webView).getLastLoadedUrl());
        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(STREAM_VOICE_CALL, 3, 0);
        // On the first pass nothing is published yet, so the volume stays 3; after the publish
        // broadcast the second key press lowers it to 2.
        for (int volume = 3; volume > 1; volume--) {// the volume keys reach the call stream only after publishing
            activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(0, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertEquals(volume, audio.getStreamVolume(STREAM_VOICE_CALL));
            activity.sendBroadcast(new Intent("com.qnrtc.publish").putExtra("qnrtc", true));
            idle(0);
        }
        destroy();
        // After destroy, no registered receiver still listens for the JavaScript callback action.
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(wrapper.getIntentFilter().hasAction("com.js.callback"));
        }
    }

    /**
     * Restarts with the given URL, waits for the pool and the looper, then returns how many views
     * show the watermark text.
     */
    private int marks(String url) throws Exception {
        start(launchIntent().putExtra("loadRemoteH5Url", url));
        pool();
        idle(0);
        ArrayList<View> found = new ArrayList<>();
        content().findViewsWithText(found, "学员水印", View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void cachedWaterMarkOnMatchingHostOnly() throws Exception {
        ContentValues row = new ContentValues();
        row.put("value", "学员水印");
        row.put("hosturl", "https://h5.example.com");
        // Caches a watermark row for one host.
        DBHelper.getInstance().getWritableDatabase().insert("water_mask", null, row);
        assertEquals(1, marks("https://h5.example.com/app/"));
        // The watermark shows once for a page on the cached host and not at all for another host.
        assertEquals(0, marks("https://other.example.com/app/"));
    }

    @Test
    public void installEncryptLowMemoryAndRotation() throws Exception {
        File download = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        Files.write(new File(download, "course.pdf").toPath(), new byte[]{1, 2, 3});
        for (int i = 0; i < 2; i++) {
            start(launchIntent());
            pool();
            // Each start writes the encrypted copy; the second start finds the same bytes, so the
            // copy is not encrypted again.
            assertArrayEquals(new byte[]{0x5B, 0x58, 0x59}, Files.readAllBytes(new File(download, "course.pdf.zxy").toPath()));
        }
        // The plain file is removed once encrypted.
        assertFalse(new File(download, "course.pdf").exists());

        Files.write(ApkDownloader.apkFile(activity).toPath(), new byte[]{1});
        shadowOf(activity).callOnActivityResult(RequestCodeConstants.INSTALL_CODE, 0, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // With an APK file present, the install result opens a view intent on that file's path.
        assertEquals(Intent.ACTION_VIEW + ApkDownloader.apkFile(activity), install.getAction() + install.getData().getPath());

        activity.onLowMemory();
        // Low memory is recorded in the light_cache preferences under memory.
        assertEquals("onLowMemory", activity.getSharedPreferences("light_cache", 0).getString("memory", null));

        content().getLayoutParams().height = 100;
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.onConfigurationChanged(portrait);
        // Rotating to portrait resets a fixed content height to MATCH_PARENT.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, content().getLayoutParams().height);
    }
}
