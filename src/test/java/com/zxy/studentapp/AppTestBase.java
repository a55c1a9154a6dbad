package com.zxy.studentapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.zhixueyun.commonlib.utils.ZXYThreadPools;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity and talks to its plugins as a page's cordova.exec does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<? extends Activity> controller;
    protected Activity activity;
    protected SystemWebView webView;
    private CordovaBridge bridge;
    private int secret;

    protected void start(Intent intent) throws Exception {
        controller = AppLauncher.launch(intent);
        activity = controller.get();
        idle(0);
        webView = activity.findViewById(R.id.webview_id);
        bridge = ReflectionHelpers.getField(webView.getCordovaWebView().getEngine(), "bridge");
        secret = Integer.parseInt(bridge.promptOnJsPrompt("file:///android_asset/www/index.html", "", "gap_init:0"));
    }

    protected CordovaWebView appView() {
        return webView.getCordovaWebView();
    }

    protected ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Runs the action and returns what reached the page since the last call.
     */
    protected String exec(String service, String action, String callbackId, String args) throws Exception {
        appView().getPluginManager().exec(service, action, callbackId, args);
        return messages();
    }

    protected String messages() throws Exception {
        idle(0);
        return String.valueOf(bridge.jsRetrieveJsMessages(secret, false));
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void pool() throws Exception {
        ZXYThreadPools.getInstance().submit(() -> { }).get();
    }

    @After
    public void destroy() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }
}
