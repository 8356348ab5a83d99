/*
 * Runs one of six UI follow-up actions, chosen by taskType, on two untyped arguments that each
 * branch casts to the types it needs. Branch 0 logs and rethrows a fragment strict-mode violation.
 * Branch 1 hands a picked Uri to a WebViewFragment's file callback. The other branches dismiss a
 * loading popup or hide a progress bar, show args[0] as a short toast, and then either open
 * MainFragment, reload the login captcha, or stop the refresh indicator.
 */
package ui

import android.net.Uri
import android.util.Log
import android.view.View
import androidx.fragment.app.strictmode.Violation
import app.home.MainFragment
import app.login.LoginFragment
import app.ui.VersionListFragment
import app.webview.WebViewFragment
import com.blankj.utilcode.util.ToastUtils
import com.melmeno.yfgd.home.MainActivity
import com.melmeno.yfgd.view.CustomAttachPopup2

/**
 * A taskType paired with arguments of other types fails with a ClassCastException when run, and
 * any taskType other than 0 to 4 falls to the else branch.
 */
class CallbackRunnable(
    val arg1: Any?,
    val arg2: Any?,
    val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                val fragmentName = arg1 as String
                val violation = arg2 as Violation
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                // Rethrowing after logging lets the violation leave run(), so it is not swallowed
                // on the thread running this task.
                throw violation
            }

            1 -> {
                val fragment = arg1 as WebViewFragment
                val uri = arg2 as Uri?
                val uriCallback = fragment.filePathCallback
                // A null uri answers the page with null, as a cancel does.
                uriCallback?.onReceiveValue(uri?.let { arrayOf(it) })
                // Clearing the field after answering means a later result finds no callback, and
                // the same callback is never answered twice.
                fragment.filePathCallback = null
            }

            2 -> {
                val mainActivity = arg1 as MainActivity
                // args[0] goes through toString(), so a non-String first element is still shown,
                // while an empty array throws before any navigation.
                val args = arg2 as Array<Any>
                mainActivity.getLoadingPopup().dismiss()
                ToastUtils.showShort(args[0].toString())
                mainActivity.replaceFragment(
                    MainFragment.newInstance()
                )
            }

            3 -> {
                val fragment = arg1 as VersionListFragment
                val args = arg2 as Array<String>
                // If the activity is not a MainActivity or any step throws, the exception is
                // caught and the remaining steps are skipped.
                try {
                    (fragment.activity as MainActivity).getLoadingPopup().dismiss()
                    fragment.binding.swiperefresh.isRefreshing = false
                    ToastUtils.showShort(args[0])
                } catch (e: Exception) {
                }
            }

            4 -> {
                val fragment = arg1 as LoginFragment
                val args = arg2 as Array<String>
                // The cast fails with an exception when the fragment is detached, because activity
                // is then null.
                val mainActivity = fragment.activity as MainActivity
                mainActivity.getLoadingPopup().dismiss()
                ToastUtils.showShort(args[0])
                fragment.loadCaptcha()
            }

            else -> {
                // Only the progress bar is hidden here, and the popup itself stays open.
                val popup = arg1 as CustomAttachPopup2
                val args = arg2 as Array<String>
                popup.progressBar.visibility = View.GONE
                ToastUtils.showShort(args[0])
            }
        }
    }
}
