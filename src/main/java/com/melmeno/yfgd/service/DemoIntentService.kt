/*
 * Receives callbacks from the push SDK by extending GTIntentService, and logs each one at verbose
 * level under the "push-->" tag. Only the client-id callback does more. It reads the stored
 * userInfo JSON, takes its id, and three seconds later posts a TaskRunnable carrying the client id
 * and that id to the main thread.
 */
package com.melmeno.yfgd.service

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import executor.AppExecutors
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import ui.TaskRunnable

/**
 * 继承 GTIntentService 接收来自个推的消息<br>
 *
 */
class DemoIntentService : GTIntentService() {
    override fun onReceiveServicePid(context: Context?, pid: Int) {
        LogUtils.log(LogUtils.V, "push-->", pid)
    }

    /**
     * 电手机是否连接上SDK服务回调
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) {
        LogUtils.log(LogUtils.V, "push-->", online)
    }

    /**
     * 获取透传（payload）数据回调
     */
    override fun onReceiveMessageData(context: Context?, msg: GTTransmitMessage?) {
        LogUtils.log(LogUtils.V, "push-->", msg)
    }

    /**
     * 获取 cid回调
     */
    override fun onReceiveClientId(context: Context?, clientid: String) {
        LogUtils.log(LogUtils.V, "push-->", "onReceiveClientId -> " + "clientid = " + clientid)
        // Ref.ObjectRef wraps the id in a mutable holder, and that same holder object is handed to
        // TaskRunnable.
        val userId = Ref.ObjectRef<String>()
        userId.element = ""
        try {
            // If the stored userInfo cannot be parsed as JSON, or its id is missing or not a
            // String, the exception is caught and nothing is posted, so the client id is only
            // logged.
            val userInfoObj = JSONObject(SPStaticUtils.getString("userInfo", ""))
            userId.element = userInfoObj.get("id") as String
            AppExecutors.mainHandler().postDelayed(TaskRunnable(clientid, userId, 3), 3000)
        } catch (e: Exception) {
        }
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        LogUtils.log(LogUtils.V, "push-->", cmdMessage)

    }



    override fun onNotificationMessageClicked(context: Context?, msg: GTNotificationMessage?) {
        LogUtils.log(LogUtils.V, "push-->", msg, msg?.title, msg?.content, msg?.clientId)

    }

    override fun onNotificationMessageArrived(context: Context?, msg: GTNotificationMessage?) {
        LogUtils.log(LogUtils.V, "push-->", msg, msg?.title, msg?.content, msg?.clientId)

    }
}
