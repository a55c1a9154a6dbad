/*
 * Passes the loadRemoteH5Url system property to the launch intent and takes the title bar as the
 * content view's second child; it asserts nothing, so it passes whenever startup does not throw.
 */
package com.zxy.studentapp;

import com.zxy.studentapp.common.view.TitleView;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

// The README's start: prints the launcher activity, its title bar and the URL its web view loaded.
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        start(launchIntent().putExtra("loadRemoteH5Url", System.getProperty("loadRemoteH5Url")));
        TitleView title = (TitleView) content().getChildAt(1);
        System.out.println(activity.getClass().getName() + "\nTitle bar: " + title.getBackView().getText() + " | "
                + title.getTitleTv().getText() + "\nWeb view loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
