package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melmeno.yfgd.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayWrapper {
    public static final int[] materialThemeOverlayAttrs;
    public static final int[] themeAttrs;

    /**
     * Returns a context with the materialThemeOverlay applied, plus any theme the view declares.
     * Otherwise returns the given context unchanged.
     */
    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // Skipping when the same overlay already wraps the context stops nested inflation from
        // stacking it again.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == resourceId;
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, resourceId);
        // Reads from the original attribute set. A theme at index 0 wins, and index 1 is read only
        // when index 0 is unset.
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
        if (resourceId2 == 0) {
            resourceId2 = obtainStyledAttributes2.getResourceId(1, 0);
        }
        obtainStyledAttributes2.recycle();
        if (resourceId2 != 0) {
            // The style is applied with force=true, so its values override what the overlay set.
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }

    static {
        // Platform attribute ids sort below app ids, so this order keeps the array ascending as
        // obtainStyledAttributes expects.
        int[] attrs = new int[2];
        // android.R.attr.theme
        attrs[0] = 16842752;
        attrs[1] = R.attr.theme;
        themeAttrs = attrs;
        materialThemeOverlayAttrs = new int[]{R.attr.materialThemeOverlay};
    }
}
