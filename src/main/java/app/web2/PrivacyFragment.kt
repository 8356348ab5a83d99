/*
 * Shows a pooled web view full-screen with a title and progress bar, for the URL passed in the
 * param1 argument. onCreate posts a WebLoadTask to the main handler before any view exists, and
 * onViewCreated attaches the web view to the container. onDestroy cancels the posted tasks,
 * detaches the web view and destroys it.
 */
package app.web2

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.ui.BackClickListener
import executor.AppExecutors
import com.melmeno.yfgd.databinding.FragmentPrivacyBinding
import com.blankj.utilcode.util.BarUtils

class PrivacyFragment : Fragment(), EventListener, TitleListener {

    @JvmField
    var url: String = ""
    private lateinit var binding: FragmentPrivacyBinding

    /**
     * Acquired on first access, which happens in onViewCreated, with the current activity as the
     * web view's base context.
     */
    private val webViewLazy by lazy { WebViewPool.acquire(activity) }
    val webView: CustomWebView get() = webViewLazy
    @JvmField
    var pendingTask: Runnable? = null
    private val reloadTask by lazy { WebLoadTask(this, 1) }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("param1").orEmpty()
        }
        AppExecutors.mainHandler().post(reloadTask)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View
    {
        binding = FragmentPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy()
    {
        // Both queued tasks are removed first, so neither runs against the web view destroyed
        // below.
        AppExecutors.mainHandler().removeCallbacks(reloadTask)
        pendingTask?.let {
            AppExecutors.mainHandler().removeCallbacks(it)
        }
        binding.web.removeAllViews()
        webView.stopLoading()
        webView.removeAllViews()
        webView.clearHistory()
        webView.destroy()
        super.onDestroy()
    }

    override fun onProgressChanged(view: WebView?, progress: Int)
    {
        with(binding.progressBar) {
            setProgressCompat(progress, true)
            when(progress) {
                // Both 0 and 100 hide the bar, and 100 also resets it so the next load starts
                // empty; a value such as 45 shows it.
                0 -> visibility = View.INVISIBLE
                100 -> {
                    visibility = View.INVISIBLE
                    this.progress = 0
                }
                else -> visibility = View.VISIBLE
            }
        }
    }

    override fun onEvent()
    {
        AppExecutors.mainHandler().post(WebLoadTask(this, 0))
    }

    override fun onTitleReceived(view: WebView?, title: String?)
    {
        binding.textTitle.text = title.orEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // This is one pixel beyond the status bar height: with a 72 px status bar the container
        // gets a top margin of -73, which pulls the page up under the bar.
        val status = BarUtils.getStatusBarHeight() + 1

        binding.web.apply {
            // 调整容器布局
            with(layoutParams as ConstraintLayout.LayoutParams) {
                topMargin = -status
                layoutParams = this
            }
            addView(webView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        }
        Log.v("result-->", url)

        binding.back.setOnClickListener(BackClickListener(this, 2))
    }
}
