/*
 * Shared Robolectric base: start builds the activity from an intent, finds the Cordova web view
 * and performs the bridge handshake to get its secret, then exec sends plugin calls through the
 * plugin manager and messages drains the JavaScript messages queued in response. idle and pool let
 * tests wait for work posted to the main looper or to the app's thread pool. startVideo registers
 * a fake media file before starting. destroy runs after each test so no activity outlives it.
 */
package com.zxy.studentapp;

import android.app.Activity;
import android.content.*;
import android.os.Looper;
import android.view.*;
import com.zhixueyun.commonlib.utils.ZXYThreadPools;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity and calls its plugins as a page's cordova.exec does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String VIDEO = "/sdcard/course.mp4";
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;
    protected SystemWebView webView;
    private CordovaBridge bridge;
    /**
     * Token from the bridge handshake; jsRetrieveJsMessages needs it to hand back queued messages.
     */
    private int secret;

    protected static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    protected void start(Intent intent) throws Exception {
        // Destroys any activity from an earlier start in the same test, so a test can restart the
        // app with another intent.
        destroy();
        // The launch intent must name a component; this loads that activity class so any launcher
        // activity can be built.
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
        activity = controller.get();
        // Runs the tasks posted during setup before the web view is looked up.
        idle(0);
        webView = activity.findViewById(R.id.webview_id);
        // The bridge is a private field of the web view engine, so it is read by reflection.
        bridge = ReflectionHelpers.getField(webView.getCordovaWebView().getEngine(), "bridge");
        // A gap_init prompt makes Cordova's bridge generate its secret and return it as a decimal
        // string, which later message retrieval must present.
        secret = Integer.parseInt(bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
    }

    // the app with a 60 s video (first frame at 10.5 s) and startup called
    protected String startVideo(String extra) throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
        info.scheduleInfoAtOffset(10500, 3, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), info);
        start(launchIntent());
        // Startup arguments are a JSON array holding one options object, answered on callback cb1.
        return exec("VideoPlugin", "startup", "cb1", "[" + options(extra) + "]");
    }

    protected static String options(String extra) {
        // extra is spliced in as raw JSON after the url field, so it must be empty or start with a
        // comma.
        return "{\"options\":{\"userid\":\"u1\",\"totalTime\":60,\"start\":\"10\",\"url\":\"" + VIDEO + "\"" + extra + "}}";
    }

    protected View player() {
        // The player view is the content's first child once startVideo has run.
        return content().getChildAt(0);
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    protected String exec(String service, String action, String callbackId, String args) throws Exception {
        webView.getCordovaWebView().getPluginManager().exec(service, action, callbackId, args);
        // Returns every message queued so far, not only this call's, after idling the main looper
        // once.
        return messages();
    }

    protected String messages() throws Exception {
        idle(0);
        // String.valueOf keeps a null result from throwing in callers' contains checks.
        return String.valueOf(bridge.jsRetrieveJsMessages(secret, false));
    }

    protected static void idle(long millis) {
        // idleFor runs the tasks due within the given time and moves the clock on; 0 runs only
        // those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void pool() throws Exception {
        // Blocks until an empty task submitted to the app's pool has run, for use after actions
        // that hand work to that pool.
        ZXYThreadPools.getInstance().submit(() -> { }).get();
    }

    @After
    public void destroy() {
        // Skips when nothing was started or the activity is already destroyed, as when a test
        // calls destroy itself before the @After run.
        if (controller != null && !activity.isDestroyed()) {
            controller.destroy();
        }
    }
}
