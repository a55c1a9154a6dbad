/*
 * Records the launch URL and hands it straight to the callback; WaterMask later reads the stored
 * value through getLoadUrl.
 */
package com.zhixueyun.commonlib.utils.hoturl;

import android.app.Activity;

import java.util.function.Consumer;

/**
 * 决定容器加载的地址
 */
public class HotLoadManager {

    private static final HotLoadManager INSTANCE = new HotLoadManager();
    /**
     * Null until load is first called.
     */
    private String loadUrl;

    public static HotLoadManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, Consumer<String> callback, String launchUrl) {
        // Stored before the callback runs, so code it triggers already sees the new URL.
        loadUrl = launchUrl;
        callback.accept(launchUrl);
    }

    public String getLoadUrl() {
        return loadUrl;
    }
}
