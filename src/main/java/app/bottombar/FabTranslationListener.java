package app.bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Re-applies the FAB's horizontal offset and registers a nested listener. The offset is fixed when
 * this listener is built, so later changes need a new listener.
 */
public class FabTranslationListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    public final int offset;

    @Override
    public void a(FloatingActionButton fabView) {
        // Translation is set before the nested listener is registered, so the FAB is already
        // placed when that listener can run.
        fabView.setTranslationX(this.bottomAppBar.E(this.offset));
        fabView.o(new FloatingActionButton.OnVisibilityChangedListener() {
            @Override
            public void b(FloatingActionButton fab) {
                BottomAppBar.x(FabTranslationListener.this.bottomAppBar);
            }
        }, true);
    }

    public FabTranslationListener(BottomAppBar bottomAppBar, int offset) {
        this.bottomAppBar = bottomAppBar;
        this.offset = offset;
    }
}
