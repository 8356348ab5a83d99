package app.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.captcha.WriteRequestCallback;

import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

public final class RefreshPermissionCallback implements NavigationBarView.OnItemSelectedListener, SwipeRefreshLayout.h_2, com.blankj.utilcode.util.e_2.d {

    public final Object target;

    public RefreshPermissionCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public void a(boolean z, List grantedList, List deniedForeverList, List deniedList) {
        WriteRequestCallback callback = (WriteRequestCallback) target;
        if (z && callback != null) {
            callback.onGranted();
        }
    }
}
