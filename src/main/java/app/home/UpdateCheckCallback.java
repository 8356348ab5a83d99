/*
 * Handles the result of the update check. showLoading tells whether the caller put up the loading
 * popup, and every outcome dismisses that popup only in that case. A new version opens a confirm
 * popup whose confirm button starts ApkDownloadClickListener. A failure dismisses the popup
 * through HomeTask mode 2 on the main handler, and no update shows a short toast.
 */
package app.home;

import android.os.Handler;

import executor.AppExecutors;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

/*
 *
 * 应用版本检测检测回调监听
 */
public final class UpdateCheckCallback implements CheckoutCallBack {

    public final boolean showLoading;

    public final MainActivity activity;

    public UpdateCheckCallback(boolean showLoading, MainActivity activity) {
        this.showLoading = showLoading;
        this.activity = activity;
    }

    @Override
    public void onNewVersionExist(CheckSoftModel model) {
        if(showLoading) {
            activity.getLoadingPopup().dismiss();
        }
        PopupInfo popupInfo = new PopupInfo();
        // The back button cannot dismiss the popup, so the user has to press a button.
        popupInfo.isDismissOnBackPressed = Boolean.FALSE;
        // A null model produces the text "null" here, and confirming then throws inside
        // ApkDownloadClickListener.
        String title = "新版本 V" + (model == null ? null : model.buildVersion);
        String content = "更新内容：" + (model == null ? null : model.buildUpdateDescription);
        String confirmText = "更新";
        final ApkDownloadClickListener downListener = new ApkDownloadClickListener(activity, model);
        ConfirmPopupView popupView = new ConfirmPopupView(activity, R.layout.my_confim_popup)
            .setTitleContent(title, content, null)
            .setCancelText(null)
            .setConfirmText(confirmText)
            .setListener(downListener, null);
        popupView.isHideCancel = false;
        popupView.popupInfo = popupInfo;
        popupView.show();
    }

    @Override
    public void onFail(String msg) {
        if (showLoading) {
            Handler handler = AppExecutors.mainHandler();
            // Mode 2 makes HomeTask dismiss the loading popup on the main thread; onFail shows no
            // message.
            handler.post(new HomeTask(activity, 2));
        }
    }

    @Override
    public void onNonentityVersionExist(String msg) {
        if(showLoading) {
            activity.getLoadingPopup().dismiss();
            ToastUtils.showShort("无更新");
        }
    }

}
