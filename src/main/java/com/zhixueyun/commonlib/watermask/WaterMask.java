/*
 * Overlays translucent, rotated text on the whole activity when the URL recorded by HotLoadManager
 * starts with the given host prefix.
 */
package com.zhixueyun.commonlib.watermask;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhixueyun.commonlib.utils.hoturl.HotLoadManager;

/**
 * 页面水印：加载的地址在 hosturl 下时，在内容上覆盖水印文字
 */
public class WaterMask {

    private static final WaterMask INSTANCE = new WaterMask();

    public static WaterMask getInsatance() {
        return INSTANCE;
    }

    public void init(String text, String hosturl, Activity activity) {
        String url = HotLoadManager.getInstance().getLoadUrl();
        // Nothing is drawn for empty text or host, before any URL is loaded, or for a URL outside
        // the host; the test is a plain prefix match.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(hosturl) || url == null || !url.startsWith(hosturl)) {
            return;
        }
        // Views must be added on the UI thread, so init itself may be called from any thread.
        activity.runOnUiThread(() -> {
            TextView mark = new TextView(activity);
            mark.setText(text);
            // Black with alpha 0x33 of 0xFF, about 20% opacity.
            mark.setTextColor(0x33000000);
            mark.setGravity(Gravity.CENTER);
            mark.setRotation(-30);
            // Each call adds another overlay; nothing here removes earlier ones.
            activity.addContentView(mark, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }
}
