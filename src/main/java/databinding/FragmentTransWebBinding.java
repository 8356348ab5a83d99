/*
 * One binding type serves the web pages and the progress dialog. The constructor routes its third
 * view into web or tvContent according to kind. rootView and progressBar are untyped Views that
 * each caller casts itself.
 */
package databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Hand-written view binding shared by four layouts; kind says which one the views come from:
 * 0 fragment_message (app.web.WebViewFragment), 1 fragment_trans_web, 2 fragment_web
 * (app.web2.WebFragment): a ConstraintLayout root with a progress bar and the web container;
 * 3 my_progress_dialog (ProgressDialog): a RelativeLayout root with a progress bar and the
 * percentage text. The callers look the views up and cast the fields to what their layout holds.
 */
public final class FragmentTransWebBinding implements ViewBinding {
    public final View rootView;
    public final View progressBar;
    /** The web container (kinds 0 to 2), else null. */
    public final View web;
    /** The percentage text (kind 3), else null. */
    public final View tvContent;
    public final int kind;

    /**
     * Exactly one of web and tvContent is set: kind 3 puts third in tvContent, and every other
     * kind, including unknown ones, puts it in web.
     */
    public FragmentTransWebBinding(View rootView, View progressBar, View third, int kind) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.kind = kind;
        this.web = kind == 3 ? null : third;
        this.tvContent = kind == 3 ? third : null;
    }

    /** The root of the web page kinds; kind 3's RelativeLayout is read through rootView. */
    @Override
    public ConstraintLayout getRoot() {
        // The cast throws ClassCastException when the root is not a ConstraintLayout.
        return (ConstraintLayout) rootView;
    }
}
