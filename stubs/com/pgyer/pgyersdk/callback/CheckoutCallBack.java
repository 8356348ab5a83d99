package com.pgyer.pgyersdk.callback;

import com.pgyer.pgyersdk.model.CheckSoftModel;

/** Stand-in for Pgyer's CheckoutCallBack: the outcome of PgyerSDKManager.checkVersionUpdate, called on the main thread. */
public interface CheckoutCallBack {
    void onNewVersionExist(CheckSoftModel model);

    void onNonentityVersionExist(String msg);

    void onFail(String msg);
}
