/*
 * Holds typed references to the about page's views so they are looked up once. Unlike generated
 * bindings it has no inflate or bind method and does no null checks. Every view arrives through
 * the constructor, so a missing view shows up only when its field is used.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of layout fragment_aboutus, written by hand. AboutFragment looks the views up and
 * hands them to the constructor; the root is passed twice, as the root and as rootLayout.
 */
public final class AboutBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout rootLayout;
    public final ImageView back;
    public final TextView clear;
    public final TextView download;
    public final TextView function;
    public final ImageView imageView2;
    public final TextView privacy;
    public final TextView textTitle;
    public final FrameLayout toolbar;
    public final TextView update;
    public final TextView version;

    /**
     * The arguments follow the field order below. Views of the same type, such as the seven
     * TextViews, can be swapped by mistake without a compile error.
     */
    public AboutBinding(ConstraintLayout rootView, ConstraintLayout rootLayout, ImageView back, TextView clear,
            TextView download, TextView function, ImageView imageView2, TextView privacy, TextView textTitle,
            FrameLayout toolbar, TextView update, TextView version) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.back = back;
        this.clear = clear;
        this.download = download;
        this.function = function;
        this.imageView2 = imageView2;
        this.privacy = privacy;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.update = update;
        this.version = version;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
