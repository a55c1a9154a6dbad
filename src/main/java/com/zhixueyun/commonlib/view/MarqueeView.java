/*
 * TextView that scrolls its single line of text continuously.
 */
package com.zhixueyun.commonlib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯：单行文字循环滚动
 */
public class MarqueeView extends TextView {

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever.
        setMarqueeRepeatLimit(-1);
        // A marquee scrolls only while the view is selected or focused, so selecting it here
        // starts scrolling at once.
        setSelected(true);
    }

    public void setContent(String content) {
        setText(content);
    }
}
