/*
 * Attach popup that loads a list on a background executor and appends it to a shared JSON array.
 * refresh calls getData, which shows the progress bar and runs GetDataRunnable with 0 on the
 * executor. onResult merges a successful response and posts GetDataRunnable with 1 to the main
 * thread. A failure goes through onMessage, which posts a CallbackRunnable to the main thread.
 */
package com.melmeno.yfgd.view

import adapter.PopupListAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import callback.DataCallback
import com.lxj.xpopup.core.AttachPopupView
import com.melmeno.yfgd.R
import executor.AppExecutors
import org.json.JSONArray
import org.json.JSONObject
import ui.CallbackRunnable

@SuppressLint("ViewConstructor")
class CustomAttachPopup2(context: Context?) : AttachPopupView(
    context!!
), DataCallback {
    /**
     * Shared with the adapter; onResult appends to it and doesn't replace it, so each load
     * adds after the entries already there.
     */
    val jsonArray: JSONArray by lazy { JSONArray() }

    /**
     * Looked up on first access, so it must not be read before the popup's layout is inflated.
     */
    val progressBar: ProgressBar by lazy { findViewById(R.id.progressBar) }

    val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    val adapter: PopupListAdapter by lazy { PopupListAdapter(jsonArray) }

    override fun getImplLayoutId(): Int {
        return R.layout.custom_attach_popup2
    }

    override fun onMessage(vararg strings: String?) {

        AppExecutors.mainHandler().post(CallbackRunnable(this, strings, 5))

    }

    private fun getData() {
        progressBar.visibility = View.VISIBLE
        AppExecutors.executor().execute(
            GetDataRunnable(
                this,
                0
            )
        )
    }

    override fun onResult(vararg objects: Any?) {
        // The check compares the raw value with equals, so only an Int 200 passes, and any other
        // value or type goes to the message branch. A null first argument throws here.
        val jsonObj = objects[0] as JSONObject?
        if (jsonObj!!.get("code") == 200) {
            val dataJSON = jsonObj.get("data") as JSONArray
            val length = dataJSON.length()
            for (i in 0 until length) {
                jsonArray.put(dataJSON[i])
            }
            AppExecutors.mainHandler().post(GetDataRunnable(
                this,
                1
            ))
        } else {
            onMessage("亲，网络开小差，请稍后再试")
        }
    }

    override fun refresh() {
        getData()
    }

}
