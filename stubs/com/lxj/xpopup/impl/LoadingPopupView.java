package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Stand-in for XPopup's LoadingPopupView: a spinner with an optional title under it. It inflates
 * the layout it is given (title view tv_title, found by name) or, for 0, builds a plain one.
 */
public class LoadingPopupView extends BasePopupView {
    private final int layoutId;
    private CharSequence title;
    private TextView titleView;

    public LoadingPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    /** The text under the spinner; null or empty shows the spinner alone. */
    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            post(this::showTitle);
        }
        return this;
    }

    @Override
    protected void buildContent() {
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            titleView = findViewById(resourceId("tv_title", "id"));
        } else {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            box.setBackgroundColor(0xCC333333);
            box.addView(new ProgressBar(getContext()));
            titleView = new TextView(getContext());
            titleView.setTextColor(0xFFFFFFFF);
            box.addView(titleView);
            addView(box);
        }
    }

    @Override
    protected void beforeShow() {
        showTitle();
    }

    private void showTitle() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }
}
