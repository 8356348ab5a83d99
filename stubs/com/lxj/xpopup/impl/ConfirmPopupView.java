package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Stand-in for XPopup's ConfirmPopupView: a title, a content text and cancel/confirm buttons.
 * It inflates the layout it is given (views tv_title, tv_content, tv_cancel, tv_confirm, found
 * by name) or, for 0, builds a plain one with the same ids. A button click calls its listener
 * and closes the popup.
 */
public class ConfirmPopupView extends BasePopupView {
    private final int layoutId;
    private CharSequence title;
    private CharSequence content;
    private CharSequence hint;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    public boolean isHideCancel;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;

    public ConfirmPopupView(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    /** hint is shown in the content view while the content is empty. */
    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    /** Null keeps the layout's own text. */
    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    /** Null keeps the layout's own text. */
    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    @Override
    protected void buildContent() {
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, this, true);
            titleView = findViewById(resourceId("tv_title", "id"));
            contentView = findViewById(resourceId("tv_content", "id"));
            cancelView = findViewById(resourceId("tv_cancel", "id"));
            confirmView = findViewById(resourceId("tv_confirm", "id"));
        } else {
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackgroundColor(0xFFFFFFFF);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad, pad, pad);
            titleView = textView("tv_title", null);
            contentView = textView("tv_content", null);
            LinearLayout buttons = new LinearLayout(getContext());
            buttons.setGravity(Gravity.END);
            cancelView = textView("tv_cancel", "取消");
            confirmView = textView("tv_confirm", "确定");
            cancelView.setPadding(pad, pad, pad, 0);
            confirmView.setPadding(pad, pad, 0, 0);
            buttons.addView(cancelView);
            buttons.addView(confirmView);
            box.addView(titleView);
            box.addView(contentView);
            box.addView(buttons);
            addView(box);
        }
        if (cancelView != null) {
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            });
        }
        if (confirmView != null) {
            // Confirm always closes the popup here, whereas XPopup closes it only when the popup's
            // autoDismiss setting allows.
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            });
        }
    }

    private TextView textView(String idName, CharSequence text) {
        TextView view = new TextView(getContext());
        int id = resourceId(idName, "id");
        if (id != 0) {
            view.setId(id);
        }
        view.setText(text);
        return view;
    }

    @Override
    protected void beforeShow() {
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        if (contentView != null) {
            contentView.setText(content);
            contentView.setHint(hint);
        }
        if (cancelView != null) {
            if (cancelText != null) {
                cancelView.setText(cancelText);
            }
            cancelView.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        }
        if (confirmView != null && confirmText != null) {
            confirmView.setText(confirmText);
        }
    }
}
