/*
 * Shows a web page in a web view taken from WebViewPool, loading the url from the "param1"
 * argument and posting load work through AppExecutors. Page file-chooser requests are stored in
 * filePathCallback and answered from onActivityResult, using either the camera writing to a file
 * from createImageFile or a picker chooser that also offers the camera. Photos whose rotation
 * reads 90 degrees first go to ImageRotateTask on the executor. currentPhotoPath and photoUri
 * carry the camera output from onFileChooser to onActivityResult. onPause hides the keyboard and
 * calls script functions on the top page, and onDestroy cancels pending work before destroying the
 * web view.
 */
package app.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UriUtils;

import kotlin.text.StringsKt;

import executor.AppExecutors;

import kotlin.jvm.internal.Intrinsics;

import app.web2.CustomWebView;
import app.web2.EventListener;
import app.web2.FileChooserListener;
import app.web2.WebViewPool;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Future;

public class WebViewFragment extends Fragment implements EventListener, FileChooserListener {
    /**
     * Set by WebLoadTask id 0 when it schedules its delayed PageRunnable, and removed from the
     * main handler in onDestroy.
     */
    public Runnable reloadTask;
    /**
     * The camera warmup submitted in onCreate, cancelled with interruption in onDestroy.
     */
    public Future<?> permissionFuture;
    /**
     * The running ImageRotateTask, if any, so that onDestroy can cancel it.
     */
    public Future<?> uploadFuture;
    /**
     * The page's pending chooser answer: set per request and cleared once it has been answered
     * with a uri array or null.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Written only by createImageFile; read back through getCurrentPhotoPath when a camera result
     * arrives.
     */
    public String currentPhotoPath;
    /**
     * The FileProvider uri handed to the camera as EXTRA_OUTPUT; it stays null when no camera file
     * could be made.
     */
    public Uri photoUri;
    public final String argKey = "param1";
    /**
     * Lazy, so onCreate posts and onDestroy removes the very same WebLoadTask instance; a new one
     * would not match in removeCallbacks.
     */
    public final Lazy reloadRunnable = LazyKt.lazy(new LoadTaskFactory());
    public String url = "";
    /**
     * Request code of the direct camera path; the picker chooser uses 888 instead.
     */
    public final int cameraRequestCode = 1;
    /**
     * Nothing is taken from the pool until getWebView first reads this value.
     */
    public final Lazy webViewLazy = LazyKt.lazy(new WebViewFactory());

    /**
     * Supplies the lazy reloadRunnable with a WebLoadTask using id 1, which installs the bridge,
     * loads the url and sets the chrome client.
     */
    private final class LoadTaskFactory extends Lambda implements Function0 {
        LoadTaskFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new WebLoadTask(WebViewFragment.this, 1);
        }
    }

    /**
     * Supplies webViewLazy with a view acquired from WebViewPool for the current activity.
     */
    private final class WebViewFactory extends Lambda implements Function0 {
        WebViewFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            return WebViewPool.acquire(WebViewFragment.this.getActivity());
        }
    }

    @Override
    public void onFileChooser(WebView webView, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        // Kept until onActivityResult answers it, or answered below when nothing can be started.
        this.filePathCallback = callback;
        // A missing params object is treated as a request without capture, so it goes to the
        // picker.
        boolean capture = params != null && params.isCaptureEnabled();
        // A photo of an earlier request is not this request's camera output.
        this.photoUri = null;
        // With capture requested, the camera opens directly with no picker. If no camera app
        // resolves or the file cannot be made, nothing is started and the page is answered null.
        if (capture) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Activity activity = getActivity();
            PackageManager manager;
            if (activity == null) {
                manager = null;
            } else {
                manager = activity.getPackageManager();
            }
            // With no host activity this throws a NullPointerException instead of starting
            // anything.
            Intrinsics.checkNotNull(manager);
            if (intent.resolveActivity(manager) != null) {
                File file = null;
                try {
                    file = createImageFile();
                } catch (IOException e) {
                    // no file means no capture
                }
                if (file != null) {
                    FragmentActivity fragmentActivity = requireActivity();
                    Activity hostActivity = getActivity();
                    // The authority is the host package name followed by ".fileprovider".
                    Uri uri = FileProvider.getUriForFile(fragmentActivity,
                            (hostActivity != null ? hostActivity.getPackageName() : null) + ".fileprovider", file);
                    this.photoUri = uri;
                    // With EXTRA_OUTPUT set, the camera writes the full image to this uri.
                    // onActivityResult later reads it through photoUri and currentPhotoPath.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The result comes back to onActivityResult with request code 1.
                    startActivityForResult(intent, this.cameraRequestCode);
                    return;
                }
            }
            callback.onReceiveValue(null);
            this.filePathCallback = null;
        } else {
            // The picker offers openable images only; the camera intent below is shown next to it
            // as an extra entry.
            Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentIntent.setType("image/*");
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Activity activity = getActivity();
            PackageManager manager;
            if (activity == null) {
                manager = null;
            } else {
                manager = activity.getPackageManager();
            }
            Intrinsics.checkNotNull(manager);
            if (captureIntent.resolveActivity(manager) != null) {
                Activity currentActivity = getActivity();
                PackageManager packageManager;
                if (currentActivity == null) {
                    packageManager = null;
                } else {
                    packageManager = currentActivity.getPackageManager();
                }
                Intrinsics.checkNotNull(packageManager);
                if (captureIntent.resolveActivity(packageManager) != null) {
                    File file = null;
                    try {
                        file = createImageFile();
                    } catch (IOException e) {
                        // no file means no capture output
                    }
                    if (file != null) {
                        FragmentActivity fragmentActivity = requireActivity();
                        Activity hostActivity = getActivity();
                        Uri uri = FileProvider.getUriForFile(fragmentActivity,
                                (hostActivity != null ? hostActivity.getPackageName() : null) + ".fileprovider", file);
                        this.photoUri = uri;
                        // If no file could be made, the camera entry is still offered, but without
                        // an output uri and with photoUri null; onActivityResult answers that case
                        // with null.
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    }
                }
            }
            // The chooser wraps the picker and lists the camera as an initial intent; its result
            // arrives with request code 888.
            Intent chooser = new Intent(Intent.ACTION_CHOOSER);
            chooser.putExtra(Intent.EXTRA_INTENT, contentIntent);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
            startActivityForResult(chooser, 888);
        }
    }

    /**
     * Creates the camera's output file in the app's external Pictures directory. The name is JPEG_
     * plus a timestamp such as 20240101_120000, then an underscore, a random part added by
     * createTempFile and ".jpg". The random part keeps two calls in the same second apart. It
     * records the absolute path in currentPhotoPath as a side effect. A missing activity or
     * directory throws a NullPointerException, not an IOException.
     */
    @SuppressLint({"SimpleDateFormat"})
    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        Activity activity = getActivity();
        File storageDir;
        if (activity == null) {
            storageDir = null;
        } else {
            storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        Intrinsics.checkNotNull(storageDir);
        File imageFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
        this.currentPhotoPath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * Throws UninitializedPropertyAccessException when createImageFile has not run yet, so a
     * camera result read before any file was made fails here.
     */
    public final String getCurrentPhotoPath() {
        String path = this.currentPhotoPath;
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentPhotoPath");
            throw null;
        }
        return path;
    }

    /**
     * The first call acquires the view from the pool; later calls return that same instance.
     */
    public final CustomWebView getWebView() {
        return (CustomWebView) this.webViewLazy.getValue();
    }

    /**
     * Rotation runs off the main thread, and the future is kept so onDestroy can cancel the task.
     */
    public final void processImage(String path, Uri uri) {
        this.uploadFuture = AppExecutors.executor().submit(new ImageRotateTask(path, this, uri));
    }

    /**
     * Posts WebLoadTask id 0, which reloads the url and schedules a delayed PageRunnable.
     */
    @Override
    public void onEvent() {
        AppExecutors.mainHandler().post(new WebLoadTask(this, 0));
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
    }

    @Override
    public void onTitleReceived(WebView webView, String title) {
    }

    /**
     * Reads the url from the "param1" argument; a missing argument or missing bundle leaves url
     * empty. The initial load is posted rather than run at once, so it happens on a later
     * main-loop turn after onCreate returns. The camera warmup is submitted to the executor.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argUrl = arguments.getString(this.argKey);
            if (argUrl == null) {
                argUrl = "";
            }
            this.url = argUrl;
        }
        AppExecutors.mainHandler().post((Runnable) this.reloadRunnable.getValue());
        Log.v("result-->", this.url);
        this.permissionFuture = AppExecutors.executor().submit(WarmupTask.CAMERA_PERMISSION);
    }

    /**
     * Cancels both futures with interruption, then removes both the initial load runnable and any
     * delayed reload. Removing them first keeps posted work from touching the web view after it is
     * destroyed. If the lazy was never read, getWebView acquires a view here first. destroy comes
     * last because the view must not be used after it.
     */
    @Override
    public void onDestroy() {
        Future<?> permissionTask = this.permissionFuture;
        if (permissionTask != null) {
            permissionTask.cancel(true);
        }
        Future<?> uploadTask = this.uploadFuture;
        if (uploadTask != null) {
            uploadTask.cancel(true);
        }
        AppExecutors.mainHandler().removeCallbacks((Runnable) this.reloadRunnable.getValue());
        Runnable runnable = this.reloadTask;
        if (runnable != null) {
            AppExecutors.mainHandler().removeCallbacks(runnable);
        }
        getWebView().stopLoading();
        getWebView().removeAllViews();
        getWebView().clearHistory();
        getWebView().destroy();
        super.onDestroy();
    }

    /** The pooled web view outlives this view: it leaves the old container, so the page can come back from the back stack. */
    @Override
    public void onDestroyView() {
        // The isInitialized check keeps this from taking a view from the pool only to detach it.
        if (webViewLazy.isInitialized() && getWebView().getParent() instanceof ViewGroup) {
            ((ViewGroup) getWebView().getParent()).removeView(getWebView());
        }
        super.onDestroyView();
    }

    /**
     * Hides the soft keyboard, then calls page scripts chosen by the url of the last fragment in
     * the activity's fragment manager. That fragment may be this one or another page.
     */
    @Override
    public void onPause() {
        Fragment fragment;
        super.onPause();
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View currentFocus = window.getCurrentFocus();
                // With nothing focused, a hidden zero-size EditText tagged "keyboardTagView" is
                // found, or added at index 0 of the decor view, and focused. This gives
                // hideSoftInput a view to act on. The tag lookup stops later pauses from adding a
                // second one.
                if (currentFocus == null) {
                    View decorView = window.getDecorView();
                    View tagView = decorView.findViewWithTag("keyboardTagView");
                    currentFocus = tagView;
                    if (tagView == null) {
                        EditText editText = new EditText(window.getContext());
                        editText.setTag("keyboardTagView");
                        ((ViewGroup) decorView).addView(editText, 0, 0);
                        currentFocus = editText;
                    }
                    currentFocus.requestFocus();
                }
                KeyboardUtils.hideSoftInput(currentFocus);
            }
        }
        try {
            FragmentActivity fragmentActivity = getActivity();
            FragmentManager manager;
            List<Fragment> fragments = (fragmentActivity == null || (manager = fragmentActivity.getSupportFragmentManager()) == null) ? null : manager.getFragments();
            boolean matched = false;
            if (fragments != null) {
                // An empty fragment list makes last throw NoSuchElementException, which the catch
                // at the end swallows.
                fragment = CollectionsKt.last(fragments);
            } else {
                fragment = null;
            }
            // A top page that has no web view yet (not attached yet) has no page to call.
            if (fragment instanceof WebViewFragment && ((WebViewFragment) fragment).webViewLazy.isInitialized()) {
                String pageUrl = ((WebViewFragment) fragment).url;
                CustomWebView webView = ((WebViewFragment) fragment).getWebView();
                // The checks are case-sensitive substring tests; for example, a url containing
                // "/fun/event/index" reloads both announcement functions, in that order.
                if (StringsKt.indexOf(pageUrl, "/fun/event/index", 0, false) != -1 || StringsKt.indexOf(pageUrl, "/compress-station/paidxx", 0, false) != -1) {
                    matched = true;
                }
                if (matched) {
                    if (webView != null) {
                        webView.evaluateJavascript("javascript:reloadAnnouncementCount()", null);
                    }
                    if (webView == null) {
                        return;
                    }
                    webView.evaluateJavascript("javascript:reloadAllAnnouncement()", null);
                } else if (StringsKt.indexOf(pageUrl, "/addoil/oil", 0, false) != -1) {
                    // The stored "jiayouzhan" value is placed between single quotes as the
                    // argument to fff.
                    String value = SPStaticUtils.getString("jiayouzhan");
                    if (webView == null) {
                        return;
                    }
                    webView.evaluateJavascript("javascript:fff('" + value + "')", null);
                } else if (StringsKt.indexOf(pageUrl, "/addoil/index", 0, false) == -1 || webView == null) {
                } else {
                    webView.evaluateJavascript("javascript:loadh5()", null);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_OK and RESULT_CANCELED returns without answering or
        // clearing filePathCallback.
        if (resultCode == Activity.RESULT_OK) {
            // Result of the direct camera path started with request code 1.
            if (requestCode == this.cameraRequestCode) {
                // This returns without answering or clearing filePathCallback.
                if (this.photoUri == null) {
                    return;
                }
                // sideways photos are rotated before being handed back
                if (ImageUtils.getRotateDegree(getCurrentPhotoPath()) == 90) {
                    processImage(getCurrentPhotoPath(), this.photoUri);
                    return;
                }
                ValueCallback<Uri[]> callback = this.filePathCallback;
                if (callback != null) {
                    Uri[] uris = new Uri[1];
                    Uri photoUri = this.photoUri;
                    Intrinsics.checkNotNull(photoUri);
                    uris[0] = photoUri;
                    callback.onReceiveValue(uris);
                }
            } else {
                // Results for other request codes leave filePathCallback untouched.
                if (requestCode != 888) {
                    return;
                }
                // A result intent whose data has a scheme is treated as a pick from the picker; no
                // intent, or no scheme, is treated as the chooser's camera entry.
                if ((data == null ? null : data.getScheme()) != null) {
                    try {
                        // If uri2File gives no file, the resulting exception is caught and the
                        // picked uri is answered as it is.
                        String absolutePath = UriUtils.uri2File(data.getData()).getAbsolutePath();
                        if (ImageUtils.getRotateDegree(absolutePath) == 90) {
                            processImage(absolutePath, data.getData());
                            return;
                        }
                    } catch (Exception e) {
                        // fall back to returning the picked uri as is
                    }
                    ValueCallback<Uri[]> callback = this.filePathCallback;
                    if (callback != null) {
                        Uri picked = data.getData();
                        // A result with no data uri is answered with null instead of an empty
                        // array.
                        callback.onReceiveValue(picked == null ? null : new Uri[]{picked});
                    }
                } else {
                    // No file could be made for the camera entry: the page is answered null.
                    if (this.photoUri == null) {
                        if (this.filePathCallback != null) {
                            this.filePathCallback.onReceiveValue(null);
                        }
                        this.filePathCallback = null;
                        return;
                    }
                    // As with the direct camera path, a 90-degree reading hands the file to
                    // ImageRotateTask and leaves filePathCallback set.
                    if (ImageUtils.getRotateDegree(getCurrentPhotoPath()) == 90) {
                        processImage(getCurrentPhotoPath(), this.photoUri);
                        return;
                    }
                    ValueCallback<Uri[]> callback = this.filePathCallback;
                    if (callback != null) {
                        Uri[] uris = new Uri[1];
                        Uri photoUri = this.photoUri;
                        Intrinsics.checkNotNull(photoUri);
                        uris[0] = photoUri;
                        callback.onReceiveValue(uris);
                    }
                }
            }
        } else {
            // Result codes other than OK and CANCELED return here and leave the callback set.
            if (resultCode != Activity.RESULT_CANCELED) {
                return;
            }
            ValueCallback<Uri[]> callback = this.filePathCallback;
            if (callback == null) {
                return;
            }
            if (callback != null) {
                // A cancel is answered with null so the page's request is completed rather than
                // left waiting.
                callback.onReceiveValue(null);
            }
        }
        // Reached after every path that answered the page, so a finished request is never answered
        // twice.
        this.filePathCallback = null;
    }
}
