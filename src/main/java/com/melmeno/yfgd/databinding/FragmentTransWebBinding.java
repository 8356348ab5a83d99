/*
 * Inflates or binds fragment_trans_web and resolves its progress bar and web container into typed
 * fields. A missing child makes bind throw with that child's resource name. inflate inflates
 * detached and adds the root to parent itself when asked.
 */
package com.melmeno.yfgd.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.melmeno.yfgd.R;

/**
 * View binding of layout fragment_trans_web, written by hand: the progress bar and the web
 * container of TransWebFragment.
 */
public final class FragmentTransWebBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LinearProgressIndicator progressBar;
    public final FrameLayout web;

    private FragmentTransWebBinding(ConstraintLayout rootView, LinearProgressIndicator progressBar, FrameLayout web) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.web = web;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentTransWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the layout root that bind casts; parent, when
        // given, still supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_trans_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind accepts any view whose root is a ConstraintLayout and whose descendants carry these two
     * ids, whatever layout it was inflated from.
     */
    public static FragmentTransWebBinding bind(View rootView) {
        // progressBar is looked up before web, so if both are missing the error names progressBar.
        int id = R.id.progressBar;
        LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.web;
            FrameLayout web = ViewBindings.findChildViewById(rootView, id);
            if (web != null) {
                // The root must be a ConstraintLayout for this cast. A root of another type throws
                // ClassCastException instead of the missing-view message.
                return new FragmentTransWebBinding((ConstraintLayout) rootView, progressBar, web);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
