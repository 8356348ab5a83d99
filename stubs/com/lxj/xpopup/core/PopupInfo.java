package com.lxj.xpopup.core;

/** Stand-in for XPopup's PopupInfo: how a popup may be closed by the user. Null or TRUE allows it. */
public class PopupInfo {
    /** Whether the back key closes the popup. */
    public Boolean isDismissOnBackPressed = Boolean.TRUE;
    /** Whether a touch outside the popup closes it. */
    public Boolean isDismissOnTouchOutside = Boolean.TRUE;
}
