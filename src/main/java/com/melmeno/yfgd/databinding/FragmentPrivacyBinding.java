/*
 * Both routes to an instance end in the private constructor that sets all eight fields. bind looks
 * up and null-checks the fragment_privacy views, while the public constructor stores whatever
 * views it is handed without any check. back, textTitle and toolbar are set either way. Which of
 * the remaining pairs is non-null tells which layout the binding wraps, so code reading
 * recyclerView or swiperefresh must know which route built it.
 */
package com.melmeno.yfgd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.melmeno.yfgd.R;

/**
 * Hand-written view binding of two title-bar layouts: fragment_privacy (inflate/bind, for
 * PrivacyFragment: progress bar and web container) and fragment_version_list (the public
 * constructor, which VersionListFragment calls with the views it looked up: list and pull to
 * refresh). The fields the other layout lacks are null.
 */
public final class FragmentPrivacyBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView back;
    public final TextView textTitle;
    public final FrameLayout toolbar;
    public final LinearProgressIndicator progressBar;
    public final FrameLayout web;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swiperefresh;

    /** fragment_version_list. */
    public FragmentPrivacyBinding(ConstraintLayout rootView, ImageView back, RecyclerView recyclerView,
            SwipeRefreshLayout swiperefresh, TextView textTitle, FrameLayout toolbar) {
        // progressBar and web are passed as null. The private constructor orders its parameters
        // differently, so the list and refresh views move to its last two slots.
        this(rootView, back, textTitle, toolbar, null, null, recyclerView, swiperefresh);
    }

    /**
     * Called by bind and by the public constructor; each passes null for the other layout's pair
     * of fields.
     */
    private FragmentPrivacyBinding(ConstraintLayout rootView, ImageView back, TextView textTitle, FrameLayout toolbar,
            LinearProgressIndicator progressBar, FrameLayout web, RecyclerView recyclerView,
            SwipeRefreshLayout swiperefresh) {
        this.rootView = rootView;
        this.back = back;
        this.textTitle = textTitle;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.web = web;
        this.recyclerView = recyclerView;
        this.swiperefresh = swiperefresh;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // This always inflates fragment_privacy. fragment_version_list has no inflate here and is
        // wrapped only through the public constructor.
        View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** fragment_privacy. */
    public static FragmentPrivacyBinding bind(View rootView) {
        // The lookups run in the order back, progressBar, text_title, toolbar, web, and the first
        // missing id is the one reported.
        int id = R.id.back;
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
                            // recyclerView and swiperefresh are never looked up by bind, so they
                            // stay null even if the layout contained such views.
                            return new FragmentPrivacyBinding((ConstraintLayout) rootView, back, textTitle, toolbar,
                                    progressBar, web, null, null);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a fragment_privacy layout without a web container fails after the four
        // earlier lookups succeed, and the message names web.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
