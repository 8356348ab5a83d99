/*
 * A web page fragment that places the WebView provided by its base class into its container,
 * drives a progress bar from load progress and serves the two OCR requests. Each request opens the
 * file chooser on the main thread and passes the chosen photo's uri string into the page's
 * JavaScript function of the same name. The WebView is taken out of the container when the
 * fragment is destroyed.
 */
package com.melmeno.yfgd.ocr

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.FrameLayout
import app.web2.OcrCallback
import app.webview.WebViewFragment
import com.melmeno.yfgd.R
import com.melmeno.yfgd.databinding.FragmentTransWebBinding
import executor.AppExecutors

/**
 * The OCR page that FragmentLauncher opens by name for add-oil URLs: a bridge page like
 * WebFragment. The bridge's "ocr" action lets the user take or pick the photo to be read through
 * the page's file-input path, and the chosen photo is handed to the page's addCar or addOil.
 */
class OcrWebFragment : WebViewFragment(), OcrCallback {
    private lateinit var binding: FragmentTransWebBinding

    /** FragmentLauncher calls this on an instance made with the no-argument constructor. */
    fun newInstance(url: String): OcrWebFragment = OcrWebFragment().apply {
        // The url is stored under the base class's argKey in the arguments Bundle, which the
        // platform keeps when it recreates the fragment.
        arguments = Bundle().apply { putString(argKey, url) }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        binding = FragmentTransWebBinding.bind(inflater.inflate(R.layout.fragment_web, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // The WebView fills the container in both directions.
        binding.web.addView(webView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onProgressChanged(view: WebView?, progress: Int)
    {
        with(binding.progressBar) {
            setProgressCompat(progress, true)
            // Hidden before loading starts and once it completes.
            visibility = if (progress == 0 || progress == 100) View.INVISIBLE else View.VISIBLE
            // Resetting to 0 at 100 makes the next load's bar start from empty instead of
            // animating down from full.
            if (progress == 100) this.progress = 0
        }
    }

    override fun onDestroy()
    {
        // The WebView is removed from the container before the base class's onDestroy runs, so the
        // container no longer holds it at that point.
        binding.web.removeAllViews()
        super.onDestroy()
    }

    override fun onAddCar() = readPhoto("addCar")

    override fun onAddOil() = readPhoto("addOil")

    /**
     * The bridge calls from its own thread, so the chooser opens on the main thread. The picked
     * or taken photo's uri goes to the page's function of the same name, '' on cancel.
     */
    private fun readPhoto(function: String)
    {
        AppExecutors.mainHandler().post {
            onFileChooser(webView, ValueCallback<Array<Uri>> { uris ->
                val photo = uris?.firstOrNull()?.toString().orEmpty()
                webView.evaluateJavascript("javascript:$function('$photo')", null)
            }, null)
        }
    }
}
