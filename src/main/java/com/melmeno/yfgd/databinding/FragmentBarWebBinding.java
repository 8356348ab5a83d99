/*
 * Inflates fragment_bar_web and resolves its five required child views into typed fields. bind
 * looks the ids up in a fixed order and stops at the first one missing, so the exception names
 * only that view even if later ones are missing too. The root itself must be a ConstraintLayout.
 * inflate never attaches through the inflater, because that would return parent instead of the
 * layout root; it adds the view to parent afterwards when asked.
 */
package com.melmeno.yfgd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.melmeno.yfgd.R;

/**
 * View binding of layout fragment_bar_web, written by hand: the title bar (back, title), the
 * progress bar and the web container of TraceWebFragment.
 */
public final class FragmentBarWebBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final LinearProgressIndicator progressBar;
    public final TextView textTitle;
    public final FrameLayout toolbar;
    public final FrameLayout web;

    private FragmentBarWebBinding(ConstraintLayout rootView, ImageView back, LinearProgressIndicator progressBar,
            TextView textTitle, FrameLayout toolbar, FrameLayout web) {
        this.rootView = rootView;
        this.back = back;
        this.progressBar = progressBar;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.web = web;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentBarWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout root comes back. parent, when given, still
        // supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_bar_web, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBarWebBinding bind(View rootView) {
        int id = R.id.back;
        // findChildViewById searches the descendants of rootView but not rootView itself, so these
        // views need not be direct children.
        ImageView back = ViewBindings.findChildViewById(rootView, id);
        if (back != null) {
            id = R.id.progressBar;
            LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.text_title;
                TextView textTitle = ViewBindings.findChildViewById(rootView, id);
                if (textTitle != null) {
                    id = R.id.toolbar;
                    FrameLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                    if (toolbar != null) {
                        id = R.id.web;
                        FrameLayout web = ViewBindings.findChildViewById(rootView, id);
                        if (web != null) {
                            // When all five are found, the root is cast, which throws
                            // ClassCastException if the layout's root is another type.
                            return new FragmentBarWebBinding((ConstraintLayout) rootView, back, progressBar, textTitle, toolbar, web);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reached when any lookup returns null; id still holds that lookup's id. For example, if
        // back and progressBar are found but the title is not, the message names text_title.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
