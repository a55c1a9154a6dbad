package com.zxy.studentapp.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhixueyun.commonlib.utils.DisplayUtils;
import com.zxy.studentapp.R;

/**
 * 标题栏：第一个子view为栏本身
 */
public class TitleView extends LinearLayout {

    private final TextView backView;
    private final TextView titleTv;
    private final TextView moreView;

    public TitleView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int height = DisplayUtils.dip2px(context, 48);
        backView = item(context, R.string.title_back);
        titleTv = item(context, 0);
        titleTv.setSingleLine(true);
        moreView = item(context, R.string.title_more);
        bar.addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        bar.addView(titleTv, new LayoutParams(0, height, 1));
        bar.addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private TextView item(Context context, int text) {
        TextView view = new TextView(context);
        if (text != 0) {
            view.setText(text);
        }
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = DisplayUtils.dip2px(context, 12);
        view.setPadding(padding, 0, padding, 0);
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
