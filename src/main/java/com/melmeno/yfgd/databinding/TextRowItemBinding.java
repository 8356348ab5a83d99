/*
 * Resolves the three text views of one version-list row from a row view that is already inflated.
 * It offers only bind, so whoever creates the row must inflate it first.
 */
package com.melmeno.yfgd.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melmeno.yfgd.R;

/**
 * View binding of layout text_row_item, written by hand: one row of the version list.
 */
public final class TextRowItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView description;
    public final TextView time;
    public final TextView version;

    private TextRowItemBinding(LinearLayout rootView, TextView description, TextView time, TextView version) {
        this.rootView = rootView;
        this.description = description;
        this.time = time;
        this.version = version;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TextRowItemBinding bind(View rootView) {
        // The lookups go description, time, version, and the first missing one is named in the
        // exception.
        int id = R.id.description;
        TextView description = ViewBindings.findChildViewById(rootView, id);
        if (description != null) {
            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time != null) {
                id = R.id.version;
                TextView version = ViewBindings.findChildViewById(rootView, id);
                if (version != null) {
                    // The row root must be a LinearLayout, or this cast throws ClassCastException.
                    return new TextRowItemBinding((LinearLayout) rootView, description, time, version);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown instead of returning null, so a broken layout fails at
        // bind time. For example, a row without a time view fails right after description is
        // found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
