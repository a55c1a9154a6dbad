/*
 * Resizes the activity's content view to the visible window area on each layout pass, so content
 * drawn under the status bar ends above the soft keyboard. getInstance keeps one listener and
 * replaces it when another Activity is passed. init must run before the other methods, because it
 * finds the content view and registers the listener.
 */
package com.zhixueyun.commonlib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 沉浸式下软键盘弹出时，内容高度跟随可见区域，避免遮挡
 */
public class ResizeContentViewListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static ResizeContentViewListener instance;
    private final Activity activity;
    private View content;
    /**
     * True uses the visible frame's height; false uses its bottom, which also counts the area
     * above the frame's top.
     */
    private boolean statusHeight = true;
    /**
     * Last height applied; it starts at 0, so the first positive measurement always resizes.
     */
    private int previousHeight;

    private ResizeContentViewListener(Activity activity) {
        this.activity = activity;
    }

    public static synchronized ResizeContentViewListener getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new ResizeContentViewListener(activity);
        }
        return instance;
    }

    public void init() {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        content.getWindowVisibleDisplayFrame(rect);
        // Example: frame top 72 and bottom 1200 give 1128 with statusHeight, or 1200 without.
        int height = statusHeight ? rect.bottom - rect.top : rect.bottom;
        // Skipping an unchanged height keeps requestLayout from re-triggering this listener in a
        // loop.
        if (height > 0 && height != previousHeight) {
            previousHeight = height;
            content.getLayoutParams().height = height;
            content.requestLayout();
        }
    }

    public void normalHeight() {//恢复全高
        // previousHeight is left as is, so a later pass reapplies a measured height only if it
        // differs from the last one applied.
        content.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        content.requestLayout();
    }

    public void statusHeightAdjust(boolean statusHeight) {
        this.statusHeight = statusHeight;
    }
}
