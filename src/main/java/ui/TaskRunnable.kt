/*
 * Runs one of six background or navigation tasks, chosen by taskType, on two captured arguments.
 * Branch 3 reads a user id from a shared holder and submits a new type 1 task to
 * AppExecutors.executor(), and that task posts cid and userId as a form to UrlConfig.initUrl.
 * Branches 2 and 4 dismiss the loading popup, show a toast and leave the login flow. The else
 * branch opens a URL in a TransWebFragment stacked over the current page. Callers must pair each
 * taskType with the argument types its branch casts to.
 */
package ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import com.blankj.utilcode.util.ToastUtils
import com.melmeno.yfgd.R
import com.melmeno.yfgd.home.MainActivity
import app.home.MainFragment
import app.login.LoginFragment
import app.web2.TransWebFragment
import com.blankj.utilcode.util.SPStaticUtils
import executor.AppExecutors
import common.UrlConfig
import kotlin.jvm.internal.Ref
import network.ApiClient
import okhttp3.FormBody

/** Runs one of several tasks, selected by [taskType], on two captured arguments. */
class TaskRunnable(
    val arg1: Any?,
    val arg2: Any?,
    val taskType: Int
) : Runnable {
    override fun run() {
        when (taskType) {
            0 -> {
                // Hands the violation to the supplied listener, so whatever that listener does
                // decides the outcome.
                val listener = arg1 as FragmentStrictMode.OnViolationListener
                val violation = arg2 as Violation
                listener.onViolation(violation)
            }

            1 -> {
                val cid = arg1 as String
                val userId = arg2 as String
                // Any failure while posting is ignored.
                try {
                    // The form post runs on whatever thread runs this task, which is the executor
                    // thread when branch 3 submits it.
                    val url = UrlConfig.initUrl
                    ApiClient.postForm(
                        url,
                        FormBody.Builder()
                            .add("cid", cid)
                            .add("userId", userId)
                            .build()
                    )
                } catch (e: Exception) {
                }
            }

            2 -> {
                val mainActivity = arg1 as MainActivity
                val args = arg2 as Array<String>
                mainActivity.getLoadingPopup().dismiss()
                ToastUtils.showShort(args[0])
                // The popup is dismissed before the toast and the replacement, so it does not stay
                // above the login screen.
                mainActivity.replaceFragment(LoginFragment.Factory.newInstance(LoginFragment.FACTORY, null, 1))
            }

            3 -> {
                val clientid = arg1 as String
                // The holder's element is read when this branch runs, not when the task was built,
                // so a value stored into it before then is the one posted.
                val userId = arg2 as Ref.ObjectRef<String>
                // The request is not made here but in a new type 1 task carrying the same client
                // id and the current user id.
                AppExecutors.executor().execute(TaskRunnable(clientid, userId.element, 1))
            }

            4 -> {
                val loginFragment = arg1 as LoginFragment
                val args = arg2 as Array<Any>
                val mainActivity = loginFragment.activity as MainActivity
                mainActivity.getLoadingPopup().dismiss()
                // The flag is written before the screen change, so it is already stored even if
                // the transaction below never commits.
                SPStaticUtils.put("privacy1", true)
                ToastUtils.showShort(args[0].toString())
                val fragment: Fragment = MainFragment()
                // MainFragment receives an empty string under param1 rather than no argument at
                // all.
                val bundle = Bundle().apply {
                    putString("param1", "")
                }
                fragment.arguments = bundle
                // The transaction replaces the container without addToBackStack, so Back does not
                // return to the login fragment.
                loginFragment.activity?.supportFragmentManager?.run {
                    beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.slide_out
                        )
                        .replace(R.id.fragment_container2, fragment)
                        .setReorderingAllowed(true)
                        .commit()
                }
            }

            else -> {
                val url = arg1 as String
                val page = arg2 as Fragment
                val fragment = TransWebFragment()
                val args = Bundle()
                // The URL is stored under the key that this TransWebFragment instance exposes as
                // argKey.
                args.putString(fragment.argKey, url)
                fragment.arguments = args
                // Unlike branch 4, this adds over the current fragment and pushes the transaction
                // onto the back stack, so Back pops the web page and shows the previous one. With
                // no activity attached, nothing is committed.
                page.activity?.supportFragmentManager?.run {
                    beginTransaction()
                        .setCustomAnimations(
                            R.anim.slide_in, R.anim.fade_out,
                            R.anim.fade_in, R.anim.slide_out
                        )
                        .add(R.id.fragment_container2, fragment)
                        .setReorderingAllowed(true)
                        .addToBackStack(null)
                        .commit()
                }
            }
        }
    }
}
