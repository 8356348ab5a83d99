/*
 * Hosts the bottom-navigation screen, where four WebViewFragment pages keyed gd-home, message,
 * analysis and mine share fragment_container as children of this fragment. The four page fields
 * are shared state: RefreshPermissionCallback reads and replaces them when a tab is selected,
 * hiding every page and then showing or adding one. onViewCreated fills the fields, either by
 * adding the home page on a fresh start or by recovering the visible page after a restore.
 */
package app.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.FragmentMainBinding;
import app.web.WebViewFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.melmeno.yfgd.R;

import java.util.List;

/**
 * 主体容器
 */
public final class MainFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    private String param1;

    /**
     * Set in onCreateView and read in onViewCreated to reach the nav view.
     */
    public FragmentMainBinding binding;

    /**
     * Null until the page is first added or recovered; RefreshPermissionCallback treats null as
     * create-and-add.
     */
    public WebViewFragment homeFragment;

    public WebViewFragment messageFragment;

    public WebViewFragment analysisFragment;

    public WebViewFragment mineFragment;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentMainBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        { // white window background, screenshots allowed
            Activity activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if(window != null) {
                    window.setBackgroundDrawableResource(R.color.white);
                }
            }
            activity = getActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
        if (savedInstanceState == null) {
            // A fresh start adds the home page once, and the field check stops a second add if the
            // view is created again for the same instance.
            if(homeFragment == null) {
                WebViewFragment homeFragment = new WebViewFragment();
                Bundle arguments = new Bundle();
                arguments.putString("param1", "gd-home");
                homeFragment.setArguments(arguments);
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.fragment_container, homeFragment);
                transaction.setReorderingAllowed(true);
                transaction.commit();
                this.homeFragment = homeFragment;
            }
        }
        else {
            // restored: destroy hidden pages and keep the visible one
            FragmentManager childFragmentManager = getChildFragmentManager();
            List<Fragment> fragments = childFragmentManager.getFragments();
            int size = fragments.size();
            WebViewFragment homeFragment = null;
            // After the loop, homeFragment is the last non-hidden child, or null when that child
            // is not a WebViewFragment.
            for (int index = 0; index < size; ++index) {
                if (fragments.get(index).isHidden()) {
                    fragments.get(index).onDestroy();
                }
                else {
                    Fragment fragment = fragments.get(index);
                    if (fragment instanceof WebViewFragment) {
                        homeFragment = (WebViewFragment) fragments.get(index);
                    }
                    else {
                        homeFragment = null;
                    }
                }
            }
            // Only the field matching the recovered page is set; the others stay null, so their
            // tabs build new pages. Example: with children [gd-home hidden, message shown],
            // onDestroy is called on the home page and messageFragment is set. Tapping home later
            // then adds a new gd-home page.
            String pageKey = homeFragment == null ? null : homeFragment.pageKey;
            if(pageKey == null) {
            } else if(pageKey.equals("gd-home")) {
                this.homeFragment = homeFragment;
            } else if(pageKey.equals("message")) {
                this.messageFragment = homeFragment;
            } else if(pageKey.equals("analysis")) {
                this.analysisFragment = homeFragment;
            } else if(pageKey.equals("mine")) {
                this.mineFragment = homeFragment;
            }
        }
        BottomNavigationView navView = binding.navView;
        // A null tint list keeps the icons' own colors instead of applying a tint.
        navView.setItemIconTintList(null);
        navView.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
        // Reselecting the current tab is a no-op, while selecting another tab switches pages
        // through this fragment's fields.
        navView.setOnItemReselectedListener(PermissionResultCallback.DEFAULT);
        navView.setOnItemSelectedListener(new RefreshPermissionCallback(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            param1 = arguments.getString(ARG_PARAM1);
        }
    }

    /**
     * param1 goes into the arguments and is read back in onCreate.
     */
    public static MainFragment newInstance(String param1) {
        MainFragment fragment = new MainFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM1, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MainFragment newInstance() {
        return newInstance("");
    }
}
