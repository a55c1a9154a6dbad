/*
 * Builds a title bar in code: a row with a back label, a title filling the remaining width and a
 * more label, which callers reach through getters to set text and click handlers.
 */
package com.zxy.studentapp.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhixueyun.commonlib.utils.DisplayUtils;
import com.zxy.studentapp.R;

/**
 * 标题栏：第一个子view为栏本身（返回、标题、更多）
 */
public class TitleView extends LinearLayout {

    private final TextView backView;
    private final TextView titleTv;
    private final TextView moreView;

    public TitleView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        // The bar is the first child, 48dp tall; at density 3 that is 144 px.
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context, 48)));
        backView = item(bar, R.string.back, 0);
        // Text 0 leaves the title empty; weight 1 lets it fill the space between the two side
        // labels.
        titleTv = item(bar, 0, 1);
        titleTv.setSingleLine(true);
        moreView = item(bar, R.string.title_more, 0);
    }

    private TextView item(LinearLayout bar, int text, float weight) {
        TextView view = new TextView(getContext());
        // 0 means no string resource, so setText is skipped.
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 0, 24, 0);
        // Weighted items get width 0 so the weight alone sets their width; the others wrap their
        // text.
        bar.addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.MATCH_PARENT, weight));
        return view;
    }

    public TextView getBackView() {
        return backView;
    }

    public TextView getTitleTv() {
        return titleTv;
    }

    public TextView getMoreView() {
        return moreView;
    }
}
