package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Re-applies the FAB's horizontal offset for the alignment mode and registers a nested listener.
 * The mode is fixed when this listener is built, so later changes need a new listener.
 */
public class FabTranslationListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    public final int fabAlignmentMode;

    @Override
    public void onHidden(FloatingActionButton fabView) {
        // Translation is set before the nested listener is registered, so the FAB is already
        // placed when that listener can run.
        fabView.setTranslationX(BottomAppBarMembers.getFabTranslationX(this.bottomAppBar, this.fabAlignmentMode));
        fabView.show(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void onShown(FloatingActionButton fab) {
                BottomAppBarMembers.dispatchAnimationEnd(FabTranslationListener.this.bottomAppBar);
            }
        });
    }

    public FabTranslationListener(BottomAppBar bottomAppBar, int fabAlignmentMode) {
        this.bottomAppBar = bottomAppBar;
        this.fabAlignmentMode = fabAlignmentMode;
    }
}
