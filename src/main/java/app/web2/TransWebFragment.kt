/*
 * Shows the inherited web view in a container pulled up under the status bar and pushes the
 * progress bar down by the same amount, so the bar stays visible below the status bar. For
 * inspection URLs it also queues an InspectionTask on the main handler and keeps it, so onDestroy
 * can cancel it.
 */
package app.web2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.webview.WebViewFragment
import executor.AppExecutors
import com.melmeno.yfgd.databinding.FragmentTransWebBinding
import com.blankj.utilcode.util.BarUtils

class TransWebFragment : WebViewFragment() {
    private lateinit var binding: FragmentTransWebBinding

    private var pendingTask: Runnable? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentTransWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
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

        // This positive margin mirrors the container's negative one: with a 72 px status bar, the
        // web starts at -73 and the bar at 73.
        with(binding.progressBar.layoutParams as ConstraintLayout.LayoutParams) {
            topMargin = status
            binding.progressBar.layoutParams = this
        }

        // Only URLs containing /garbage/inspection get a task. Otherwise pendingTask stays null
        // and the removal in onDestroy is skipped.
        if (url.indexOf("/garbage/inspection") != -1) {
            pendingTask = InspectionTask(this)
            AppExecutors.mainHandler().post(pendingTask!!)
        }
    }

    override fun onProgressChanged(view: WebView?, progress: Int)
    {
        with(binding.progressBar) {
            setProgressCompat(progress, true)
            when(progress) {
                0 -> visibility = View.INVISIBLE
                100 -> {
                    visibility = View.INVISIBLE
                    this.progress = 0
                }
                else -> visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy()
    {
        pendingTask?.let {
            AppExecutors.mainHandler().removeCallbacks(it)
        }
        // Detaches the web view from this container before super.onDestroy.
        binding.web.removeAllViews()
        super.onDestroy()
    }
}
