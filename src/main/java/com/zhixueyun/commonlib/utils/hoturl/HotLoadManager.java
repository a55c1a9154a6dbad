package com.zhixueyun.commonlib.utils.hoturl;

import android.app.Activity;

/**
 * 决定容器加载的地址
 */
public class HotLoadManager {

    private static final HotLoadManager INSTANCE = new HotLoadManager();
    private String loadUrl;

    public interface LoadCallback {
        void load(String url);
    }

    public static HotLoadManager getInstance() {
        return INSTANCE;
    }

    public void load(Activity activity, LoadCallback callback, String launchUrl) {
        loadUrl = launchUrl;
        callback.load(launchUrl);
    }

    public String getLoadUrl() {
        return loadUrl;
    }
}
