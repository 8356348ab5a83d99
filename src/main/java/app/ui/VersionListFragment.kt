/*
 * Shows a pull-to-refresh list of versions. onCreateView binds the views by id into a binding, and
 * onViewCreated wires the back button and the refresh gesture and starts a first load.
 * loadVersions shows the activity's loading popup and submits a background task, keeping its
 * Future so onDestroy can cancel it. onResult expects a JSONObject first argument: it refills the
 * shared array and posts a main-thread runnable, while any error text is posted to the main
 * handler through onMessage.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ui.PageRunnable
import androidx.constraintlayout.widget.ConstraintLayout
import ui.AppRunnable
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import com.melmeno.yfgd.R
import adapter.VersionAdapter
import callback.DataCallback
import com.blankj.utilcode.util.BarUtils
import executor.AppExecutors
import com.melmeno.yfgd.databinding.FragmentPrivacyBinding
import com.melmeno.yfgd.home.MainActivity
import ui.CallbackRunnable
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.Future

class VersionListFragment : Fragment(), DataCallback {
    /**
     * Set only in onCreateView, and onViewCreated reads it, so touching it before the view exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPrivacyBinding
    /**
     * One array for the whole lifetime is shared with the adapter, and onResult refills it
     * in place so the adapter keeps the same reference.
     */
    val versionList by lazy {
        JSONArray()
    }
    /**
     * Created on first use and wraps the same versionList instance.
     */
    val adapter: VersionAdapter by lazy {
        VersionAdapter(versionList)
    }
    var pendingRequest: Future<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_version_list, container, false)
        // Bind the views one by one; the id of the first missing one is reported.
        var id = R.id.back
        val back = ViewBindings.findChildViewById<ImageView>(view, R.id.back)
        if (back != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                id = R.id.swiperefresh
                val swiperefresh = ViewBindings.findChildViewById<SwipeRefreshLayout>(view, R.id.swiperefresh)
                if (swiperefresh != null) {
                    id = R.id.text_title
                    val title = ViewBindings.findChildViewById<TextView>(view, R.id.text_title)
                    if (title != null) {
                        id = R.id.toolbar
                        val toolbar = ViewBindings.findChildViewById<FrameLayout>(view, R.id.toolbar)
                        if (toolbar != null) {
                            binding = FragmentPrivacyBinding(view as ConstraintLayout, back, recyclerView, swiperefresh, title, toolbar)
                            return binding.root
                        }
                    }
                }
            }
        }
        // id names the lookup that failed; for example, if back and recyclerView are found but
        // swiperefresh is not, id is R.id.swiperefresh.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    fun loadVersions() {
        (activity as MainActivity).getLoadingPopup().show()

        // Overwrites any earlier Future without cancelling it, so onDestroy cancels only the
        // latest request.
        pendingRequest = AppExecutors.executor().submit(PageRunnable(this, 5))
    }

    override fun onResult(vararg params: Any?) {
        val json = params[0] as JSONObject
        // Any code that is not equal to the boxed 0 falls through to the error message.
        if (json.get("code") == 0) {
            // The bound is read once before the loop, so removing index 0 that many times empties
            // the array even as it shrinks.
            for (i in 0 until versionList.length()) {
                versionList.remove(0)
            }
            val data = json.get("data") as JSONObject
            val list = data.get("list") as JSONArray
            for (i in 0 until list.length()) {
                versionList.put(list.get(i))
            }
            // The array is refilled on the calling thread; only this post moves the next step to
            // the main thread.
            AppExecutors.mainHandler().post(AppRunnable(this, 4))
        } else {
            onMessage("亲，网络开小差，请稍后再试")
        }
    }

    override fun onMessage(vararg msg: String) {
        AppExecutors.mainHandler().post(CallbackRunnable(this, msg, 3))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            it.getString("param1")
        }
    }

    override fun onDestroy() {
        pendingRequest?.cancel(true)
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.swiperefresh.layoutParams as ConstraintLayout.LayoutParams).also {
            // The negative margin pulls the refresh layout up by the status bar height plus one,
            // e.g. a 24 px bar gives -25.
            it.topMargin = - (BarUtils.getStatusBarHeight() + 1)
            binding.swiperefresh.layoutParams = it
        }

        binding.back.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.swiperefresh.setOnRefreshListener {
            loadVersions()
        }

        loadVersions()
    }
}
