/*
 * Handles clicks on a login screen, with each listener instance bound to one action code: 0
 * reloads the captcha, 1 toggles password visibility, and any other value validates the form and
 * starts a login. A `with` block reads and writes state held on the fragment, such as its views,
 * passwordShown, accountText, passwordText, privacyChecked and loadTask. Validation runs in a
 * fixed order and stops at the first failing check with a short toast.
 */
package app.login

import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.melmeno.yfgd.R
import com.melmeno.yfgd.home.MainActivity
import com.blankj.utilcode.util.NetworkUtils
import executor.AppExecutors
import app.captcha.CaptchaGenerator
import java.util.regex.Pattern

@Suppress("ReplaceJavaStaticMethodWithKotlinAnalog")
class LoginClickListener2(
  private val fragment: LoginFragment,
  private val action: Int
) : View.OnClickListener {

  override fun onClick(view: View?) {
    with(fragment) {
      when (action) {
        0 -> loadCaptcha()
        1 -> {
          if (!passwordShown) {
            binding.passwordEdit.transformationMethod = HideReturnsTransformationMethod.getInstance()
            binding.eyeButton.setBackgroundResource(R.mipmap.eye_open)
          } else {
            binding.passwordEdit.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.eyeButton.setBackgroundResource(R.mipmap.eye_close)
          }
          // passwordShown is true while the password is shown as plain text. Each click flips
          // it, so the icon and the transformation stay paired.
          passwordShown = !passwordShown
        }
        else -> {
          //对账号密码进行去空格处理
          accountText = binding.accountEdit.text.toString().trim { it <= ' ' }
          // Trimming with `it <= ' '` strips leading and trailing spaces and control characters,
          // so " 13800000000\t" becomes "13800000000".
          passwordText = binding.passwordEdit.text.toString().trim { it <= ' ' }

          if (TextUtils.isEmpty(accountText)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u8d26\u53f7")
          } else if (!accountText.let { it != null && it.length > 0 && Pattern.matches("^[1]\\d{10}$", it) }) {
            ToastUtils.showShort("\u8bf7\u4f7f\u7528\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\u767b\u5f55")
          } else if (TextUtils.isEmpty(passwordText)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u5bc6\u7801")
          } else {
            if ("pro" == "pro") {
              val imageCode = yzmEdit.text.toString().trim { it <= ' ' }
              val resultCode = CaptchaGenerator.getInstance()?.let { it.code!! }
              // A mismatch reloads the captcha, so a new code has to be typed, and returns early,
              // skipping the privacy and network checks.
              if (imageCode != resultCode) {
                ToastUtils.showShort("\u56fe\u5f62\u9a8c\u8bc1\u7801\u9519\u8bef\uff0c\u8bf7\u786e\u8ba4\u540e\u518d\u63d0\u4ea4")
                loadCaptcha()
                return
              }
            }
            if (!privacyChecked) {
              ToastUtils.showShort("\u8bf7\u5148\u540c\u610f\u300a\u9690\u79c1\u653f\u7b56\u300b")
            } else {
              if (NetworkUtils.isConnected()) {
                (activity as MainActivity).getLoadingPopup().show()
                // The Future returned by submit is kept in the fragment's loadTask.
                loadTask = AppExecutors.executor().submit(LoginRunnable(this))
              } else {
                ToastUtils.showShort("\u65e0\u6cd5\u767b\u5f55\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u8fde\u63a5\uff0c\u7136\u540e\u518d\u8bd5\u4e00\u6b21")
              }
            }
          }
        }
      }
    }
  }
}
