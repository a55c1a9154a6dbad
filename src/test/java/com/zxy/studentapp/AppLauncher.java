package com.zxy.studentapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the manifest's launcher activity and prints what its screen shows:
 * mvn -q test -Dtest=AppLauncher [-DloadRemoteH5Url=https://...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void start() throws Exception {
        String url = System.getProperty("loadRemoteH5Url");
        ActivityController<? extends Activity> controller = launch(url == null ? launchIntent() : launchIntent().putExtra("loadRemoteH5Url", url));
        Activity activity = controller.get();
        TitleView title = (TitleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        WebView webView = activity.findViewById(R.id.webview_id);
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Title bar: " + title.getBackView().getText() + " | " + title.getTitleTv().getText());
        System.out.println("Web view loaded: " + shadowOf(webView).getLastLoadedUrl());
        controller.destroy();
    }
}
