package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * Stand-in for XPopup's BasePopupView: the popup is this view, shown over the activity in a
 * Dialog window on show(), closed on dismiss(), released on destroy(). The back key and touches
 * outside close it as popupInfo allows. show()/dismiss() from another thread are run on the main
 * thread.
 */
public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean contentBuilt;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Builds the popup's views; called once, before the first show. */
    protected abstract void buildContent();

    /** Called on each show, after the views are built; subclasses fill them here. */
    protected void beforeShow() {
    }

    /**
     * No show or dismiss animation runs here, unlike XPopup, which animates popups in and out.
     */
    public void show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return;
        }
        if (!contentBuilt) {
            contentBuilt = true;
            buildContent();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext()) {
                @Override
                public void onBackPressed() {
                    if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) {
                        dismiss();
                    }
                }
            };
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.setCanceledOnTouchOutside(!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside));
        beforeShow();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** Closes the popup and releases its window; a later show() makes a new one. */
    public void destroy() {
        dismiss();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        dialog = null;
    }

    /** The id of an app resource named {@code name} of the given type, 0 if there is none. */
    protected int resourceId(String name, String type) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }
}
