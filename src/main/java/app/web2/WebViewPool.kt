/*
 * Hands out a CustomWebView, reusing one popped from the stack when one is available.
 */
package app.web2

import android.content.Context
import android.content.MutableContextWrapper
import com.melmeno.yfgd.app.App
import java.util.Stack

object WebViewPool {

    @JvmField
    val cache : Stack<CustomWebView> = Stack()

    @JvmStatic
    fun acquire(context: Context?) : CustomWebView
    {
        return if (cache.isEmpty()) {
            // A new view wraps the application instance in a MutableContextWrapper, so either path
            // can swap the base context to the caller's context.
            CustomWebView(MutableContextWrapper(App.instance), null).apply {
                (this.context as MutableContextWrapper).baseContext = context
            }
        } else {
            //给 WebView 重新赋值 context，这里的 context 是当前的页面的 Activity
            cache.pop().apply {
                (this.context as MutableContextWrapper).baseContext = context
            }
        }
    }

}
