/*
 * Wraps a Context and a URL, obtaining the system DownloadManager lazily on first
 * downloadManager() call and caching it.
 */
package app.captcha

import android.app.DownloadManager
import android.content.Context

class DownloadHelper(
    @JvmField val context: Context,
    @JvmField val downloadUrl: String
) {
    @JvmField var cleanup: Runnable? = null

    val downloadManagerLazy = lazy { context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager }

    fun downloadManager(): DownloadManager = downloadManagerLazy.value
}
