package app.ui

import android.view.View
import ui.AppRunnable
import app.login.PrivacyDialog
import com.blankj.utilcode.util.SPStaticUtils
import com.pgyer.pgyersdk.PgyerSDKManager
import com.melmeno.yfgd.app.App
import app.home.LoginTask
import app.home.UpdateCheckCallback
import executor.AppExecutors
import com.melmeno.yfgd.home.MainActivity

class ClickHandler(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // action also fixes the type of target: 0 to 2 expect an AboutFragment,
        // anything else a MainActivity, and a mismatch throws ClassCastException.
        when (action) {
            0 -> (target as AboutFragment).activity?.onBackPressed()
            1 -> {
                val fragment = target as AboutFragment
                if (fragment.activity is MainActivity) {
                    val activity = fragment.activity as MainActivity
                    activity.getLoadingPopup().show()
                    PgyerSDKManager.checkVersionUpdate(activity, UpdateCheckCallback(true, activity))
                }
            }
            2 -> {
                val fragment = target as AboutFragment
                fragment.loadTask = AppExecutors.executor().submit(AppRunnable(fragment, 3))
            }
            else -> {
                val activity = target as MainActivity
                SPStaticUtils.put("privacy", true)
                // initAppServices runs before the login task is submitted, and the returned
                // Future is kept on the activity.
                App.instance?.initAppServices()
                activity.splashTask = AppExecutors.executor().submit(LoginTask(activity, 0))
                (activity.privacyDialog.value as PrivacyDialog).dismiss()
            }
            }
    }
}
