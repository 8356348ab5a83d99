package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher
import java.lang.reflect.Constructor

object HandlerUtils {
    init {
        // 尝试基于主线程 Looper 的异步 Handler 创建实例，失败时为 null
        val main: HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()
    }

    /**
     * 根据给定的 Looper 创建一个 Handler 实例。
     *
     * @param looper Handler 使用的 Looper。
     * @param automatic 为真时创建异步 Handler。
     * @return 一个 Handler 实例。
     */
    @JvmStatic
    fun createHandler(looper: Looper, automatic: Boolean): Handler {
        // 1. 检查是否需要异步
        if (automatic) {
            // 2. 对于API 28+，使用 createAsync 创建异步Handler
            if (Build.VERSION.SDK_INT >= 28) {
                // Handler.createAsync(Looper) is static, so it is invoked by reflection with a
                // null receiver.
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, looper) as Handler
            } else {
                // 3. 对于API 28以下，使用隐藏的构造函数创建异步Handler
                val params: Constructor<Handler> = try {
                    // Below API 28 the (Looper, Callback, boolean) constructor is hidden; passing
                    // true as the boolean makes the handler async.
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor unknown; fall-back to public API
                    return Handler(looper)
                }
                return params.newInstance(looper, null, java.lang.Boolean.TRUE)
            }
        } else {
            // Without the async request this is a plain Handler on the given looper.
            return Handler(looper)
        }
    }
}
