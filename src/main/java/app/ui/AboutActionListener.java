/*
 * Carries out one of three fixed actions on click, chosen by the int code given at construction: 0
 * does nothing, 1 deletes everything in the app's cache directory and shows a short toast, and any
 * other code finishes each activity in the utility library's activity list. AboutFragment attaches
 * the shared NONE instance to its root layout and CLEAR_CACHE to its clear-cache button.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import java.util.Iterator;

public final class AboutActionListener implements View.OnClickListener {
    public static final AboutActionListener NONE = new AboutActionListener(0);
    public static final AboutActionListener CLEAR_CACHE = new AboutActionListener(1);
    public static final AboutActionListener EXIT_APP = new AboutActionListener(2);

    public final int action;

    public AboutActionListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch(this.action){
            case 0:
                break;
            case 1:
                FileUtils.deleteAllInDir(Utils.getApp().getCacheDir());
                // The toast is shown whatever deleteAllInDir returns.
                ToastUtils.showShort("清除缓存成功");
                break;
            // EXIT_APP's code 2 and every other unmatched code reach this branch.
            default:
                Iterator iterator = ActivityUtils.getActivityList().iterator();

                // Close every open activity without a transition
                while(iterator.hasNext()) {
                    Activity activity = (Activity)iterator.next();
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
        }

    }
}
