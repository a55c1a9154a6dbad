package com.zxy.studentapp;

import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the manifest's launcher activity and prints its screen:
 * mvn -q test -Dtest=AppLauncher [-DloadRemoteH5Url=https://...]
 */
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        start(launchIntent().putExtra("loadRemoteH5Url", System.getProperty("loadRemoteH5Url")));
        TitleView title = (TitleView) content().getChildAt(1);
        System.out.println(activity.getClass().getName() + "\nTitle bar: " + title.getBackView().getText() + " | "
                + title.getTitleTv().getText() + "\nWeb view loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
