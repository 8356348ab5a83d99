/*
 * Opens a new screen from the about page by adding a fragment into fragment_container2 of the
 * hosting activity. Kind 0 adds a VersionListFragment with an empty "param1", and any other kind
 * adds a PrivacyFragment whose "param1" is the privacyurl string resource. Both paths build the
 * same transaction: custom slide and fade animations, add rather than replace so the about page
 * stays underneath, reordering allowed, and a back stack entry so that back pops the new fragment.
 * AboutFragment creates code 0 for its function button and code 1 for its privacy button.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.yfgd.R;

import app.web2.PrivacyFragment;

public final class FragmentOpenListener implements View.OnClickListener {
    public final int kind;
    public final AboutFragment fragment;

    public FragmentOpenListener(AboutFragment owner, int kind) {
        this.kind = kind;
        this.fragment = owner;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity;
        FragmentManager manager;
        FragmentTransaction transaction;
        Fragment target;
        Bundle arguments;
        AboutFragment owner;
        switch(this.kind){
            case 0:
                owner = this.fragment;
                target = new VersionListFragment();
                arguments = new Bundle();
                arguments.putString("param1", "");
                target.setArguments(arguments);
                activity = owner.getActivity();
                // If the owner is detached, getActivity returns null and the click does nothing.
                if(activity != null){
                    manager = activity.getSupportFragmentManager();
                    if(manager != null){
                        transaction = manager.beginTransaction();
                        // The four animations are enter, exit, popEnter and popExit, so the new
                        // screen slides in and slides back out when popped.
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                        transaction.add(R.id.fragment_container2, target);
                        transaction.setReorderingAllowed(true);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                break;
            default:
                owner = this.fragment;
                // getString runs before the activity null check and throws IllegalStateException
                // if the owning fragment is not attached.
                String privacyUrl = owner.getString(R.string.privacyurl);
                target = new PrivacyFragment();
                arguments = new Bundle();
                arguments.putString("param1", privacyUrl);
                target.setArguments(arguments);
                activity = owner.getActivity();
                if(activity != null){
                    manager = activity.getSupportFragmentManager();
                    if(manager != null){
                        transaction = manager.beginTransaction();
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                        transaction.add(R.id.fragment_container2, target);
                        transaction.setReorderingAllowed(true);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                }
        }

    }
}
