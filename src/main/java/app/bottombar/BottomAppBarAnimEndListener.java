/*
 * Runs when a bottom app bar animation finishes. Unless the animation was canceled, it swaps in
 * any pending menu resource, then moves the action menu view sideways through a
 * BottomAppBarTranslateTask. When a menu was swapped, the translation is posted to the menu view
 * so it runs on a later pass. Otherwise it runs at once.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarAnimEndListener extends AnimatorListenerAdapter {
    public boolean canceled;
    public final boolean animate;
    public final BottomAppBar bottomAppBar;
    public final int gravity;
    public final ActionMenuView menuView;

    public BottomAppBarAnimEndListener(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int gravity, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.gravity = gravity;
        this.animate = animate;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android still calls onAnimationEnd after a cancel, so this flag is what stops the swap
        // and translation.
        this.canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.canceled) {
            return;
        }
        boolean hadPendingMenu = BottomAppBarMembers.getPendingMenuResId(this.bottomAppBar) != 0;
        int pendingMenuRes = BottomAppBarMembers.getPendingMenuResId(this.bottomAppBar);
        if (pendingMenuRes != 0) {
            // The pending id is zeroed before the replace, so a later end callback will not swap
            // the same menu again.
            BottomAppBarMembers.setPendingMenuResId(this.bottomAppBar, 0);
            this.bottomAppBar.getMenu().clear();
            this.bottomAppBar.replaceMenu(pendingMenuRes);
        }
        BottomAppBarTranslateTask translateTask = new BottomAppBarTranslateTask(this.bottomAppBar, this.menuView, this.gravity, this.animate);
        if (hadPendingMenu) {
            this.menuView.post(translateTask);
        } else {
            translateTask.run();
        }
    }
}
