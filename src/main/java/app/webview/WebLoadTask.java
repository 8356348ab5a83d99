/*
 * Runs one of two web-view jobs for a fragment on the main handler. Id 0 reloads the fragment's
 * url and schedules a PageRunnable one second later. Any other id installs the JsBridge, loads the
 * url and sets the chrome client.
 */
package app.webview;

import android.util.Log;

import ui.PageRunnable;

import app.web2.JsBridge;

import executor.AppExecutors;
import common.UrlConfig;

public final class WebLoadTask implements Runnable {
    public final int taskId;
    public final WebViewFragment fragment;

    public WebLoadTask(WebViewFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                WebViewFragment fragment = this.fragment;
                fragment.getWebView().loadUrl(fragment.url, UrlConfig.HEADERS);
                Log.v("result-->", fragment.url);
                // The reload runnable is stored on the fragment so that onDestroy can remove it
                // before its one-second delay runs out.
                fragment.reloadTask = new PageRunnable(fragment, 3);
                AppExecutors.mainHandler().postDelayed(fragment.reloadTask, 1000L);
                return;
            default:
                WebViewFragment target = this.fragment;
                // The bridge is added before loadUrl, so scripts on the first page can already
                // reach it under the name "android".
                target.getWebView().addJavascriptInterface(new JsBridge(target), "android");
                target.getWebView().loadUrl(target.url, UrlConfig.HEADERS);
                target.getWebView().setChrome(target);
                return;
        }
    }
}
