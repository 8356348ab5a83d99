/*
 * Shows the web view inherited from WebViewFragment inside a container pulled up under the status
 * bar, with a progress bar, a back button and a title that follows the page. The web view is added
 * to the container in onViewCreated and removed from it in onDestroy, before super.onDestroy.
 */
package app.web2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.BackClickListener
import app.webview.WebViewFragment
import com.melmeno.yfgd.databinding.FragmentBarWebBinding
import com.blankj.utilcode.util.BarUtils

class TraceWebFragment : WebViewFragment() {

    private lateinit var binding: FragmentBarWebBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentBarWebBinding.inflate(inflater, container, false)
        return binding.root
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

    override fun onTitleReceived(view: WebView?, title: String?)
    {
        binding.textTitle.apply {
            // Shows the page title unless the web view's URL contains the map page address. When
            // view or its url is null, indexOf yields null, which is not -1, so the fixed title is
            // shown.
            text = if (view?.url?.indexOf("http://web.example/h5/hybrid/html/map.html") == -1) title.orEmpty() else "历史轨迹"
        }
    }

    override fun onDestroy()
    {
        // Empties the container so the web view no longer has a parent here.
        binding.web.removeAllViews()
        super.onDestroy()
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

        binding.back.setOnClickListener(BackClickListener(this, 1))
    }
}
