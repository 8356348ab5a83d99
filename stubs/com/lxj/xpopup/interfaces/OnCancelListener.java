package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup's OnCancelListener: called when the cancel button of a ConfirmPopupView is clicked. */
public interface OnCancelListener {
    void onCancel();
}
