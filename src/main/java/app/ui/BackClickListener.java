/*
 * Turns a click into a back press on the activity hosting a stored fragment, with kind deciding
 * how target is cast: 0 expects a VersionListFragment, 1 a TraceWebFragment, and any other value a
 * PrivacyFragment. A fragment no longer attached to an activity makes the click do nothing.
 */
package app.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.web2.PrivacyFragment;
import app.web2.TraceWebFragment;

public final class BackClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * target is kept as Object and cast only in onClick, so pairing a kind with the wrong fragment
     * type fails with ClassCastException at click time rather than here.
     */
    public BackClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.target = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment owner;
        switch(this.kind){
            case 0:
                owner = (VersionListFragment)this.target;
                ComponentActivity versionHost = owner.getActivity();
                if(versionHost != null){
                    versionHost.onBackPressed();
                }
                break;
            case 1:
                owner = (TraceWebFragment)this.target;
                ComponentActivity traceHost = owner.getActivity();
                if(traceHost != null){
                    traceHost.onBackPressed();
                }
                break;
            default:
                owner = (PrivacyFragment)this.target;
                ComponentActivity privacyHost = owner.getActivity();
                if(privacyHost != null){
                    privacyHost.onBackPressed();
                }
        }

    }
}
