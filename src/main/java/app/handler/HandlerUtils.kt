package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Constructor

object HandlerUtils {
    /**
     * 根据给定的 Looper 创建一个 Handler 实例。
     *
     * @param looper Handler 使用的 Looper。
     * @param async 为真时创建异步 Handler。
     * @return 一个 Handler 实例。
     */
    @JvmStatic
    fun createHandler(looper: Looper, async: Boolean): Handler {
        // 1. 检查是否需要异步
        if (async) {
            // 2. 对于API 28+，使用 createAsync 创建异步Handler
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Handler.createAsync(Looper) is static, so it is invoked by reflection with a
                // null receiver.
                val method = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                return method.invoke(null, looper) as Handler
            } else {
                // 3. 对于API 28以下，使用隐藏的构造函数创建异步Handler
                val constructor: Constructor<Handler> = try {
                    // Below API 28 the (Looper, Callback, boolean) constructor is hidden; passing
                    // true as the boolean makes the handler async.
                    Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
                } catch (e: NoSuchMethodException) {
                    // Hidden constructor unknown; fall-back to public API
                    return Handler(looper)
                }
                return constructor.newInstance(looper, null, java.lang.Boolean.TRUE)
            }
        } else {
            // Without the async request this is a plain Handler on the given looper.
            return Handler(looper)
        }
    }
}
