/*
 * The layout is not placed next to an anchor view, unlike XPopup's AttachPopupView, which
 * positions it beside the view it is attached to.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.LayoutInflater;

/**
 * Stand-in for XPopup's AttachPopupView: a popup showing the subclass's layout
 * (getImplLayoutId()); on each show it calls refresh() so the subclass fills or reloads it.
 */
public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    protected abstract int getImplLayoutId();

    /** Fills the popup's content; called on each show. */
    public void refresh() {
    }

    @Override
    protected void buildContent() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
    }

    @Override
    protected void beforeShow() {
        refresh();
    }
}
