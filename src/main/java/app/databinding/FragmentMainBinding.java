/*
 * Inflates fragment_main and resolves its two required children, the page container and the bottom
 * navigation view, into typed fields. inflate always inflates detached and adds the root itself
 * when asked, then hands the view to bind. bind checks each id in turn and throws, naming the
 * first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melmeno.yfgd.R;

/**
 * View binding of layout fragment_main, written by hand: the page container and the bottom tabs.
 */
public final class FragmentMainBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final FrameLayout fragmentContainer;
    public final BottomNavigationView navView;

    private FragmentMainBinding(ConstraintLayout rootView, FrameLayout fragmentContainer, BottomNavigationView navView) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.navView = navView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the call returns the layout's own root rather than parent,
        // which bind needs. parent still supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMainBinding bind(View rootView) {
        // id is updated before each lookup, so on failure it holds the id that was not found.
        int id = R.id.fragment_container;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer != null) {
            id = R.id.nav_view;
            BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView != null) {
                // The cast requires the layout's root to be a ConstraintLayout; any other root
                // type throws ClassCastException.
                return new FragmentMainBinding((ConstraintLayout) rootView, fragmentContainer, navView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives the full package:type/entry name, so the message names the exact
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
