package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnConfirmListener: called when the confirm button of a ConfirmPopupView is clicked. */
public interface OnConfirmListener {
    void onConfirm();
}
