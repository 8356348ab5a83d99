/*
 * A Runnable that sets the action menu view's horizontal translation to the value
 * BottomAppBarMembers works out from the bar, the menu view, the gravity and the animate flag.
 * Being a Runnable, it can be run directly or posted to the view.
 */
package app.bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public class BottomAppBarTranslateTask implements Runnable {
    public final boolean animate;
    public final BottomAppBar bottomAppBar;
    public final int gravity;
    public final ActionMenuView menuView;

    public BottomAppBarTranslateTask(BottomAppBar bottomAppBar, ActionMenuView actionMenuView, int gravity, boolean animate) {
        this.bottomAppBar = bottomAppBar;
        this.menuView = actionMenuView;
        this.gravity = gravity;
        this.animate = animate;
    }

    @Override
    public void run() {
        this.menuView.setTranslationX(BottomAppBarMembers.getActionMenuViewTranslationX(this.bottomAppBar, this.menuView, this.gravity, this.animate));
    }
}
