/*
 * Wraps a Context in a ContextThemeWrapper for the materialThemeOverlay resolved from the view's
 * attributes and default style. It then applies any theme attribute set on the view on top of that
 * overlay. The context comes back unchanged when no overlay is set or when it already wraps that
 * same overlay.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.melmeno.yfgd.R;

import androidx.appcompat.view.ContextThemeWrapper;

public class ThemeOverlayWrapper {
    public static final int[] materialThemeOverlayAttrs;
    public static final int[] themeAttrs;

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray overlayArray = context.obtainStyledAttributes(attributeSet, materialThemeOverlayAttrs, defStyleAttr, defStyleRes);
        int overlayResId = overlayArray.getResourceId(0, 0);
        overlayArray.recycle();
        // Comparing theme ids keeps repeated calls from nesting one wrapper inside another for the
        // same overlay.
        boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;
        if (overlayResId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper themedContext = new ContextThemeWrapper(context, overlayResId);
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int themeResId = themeArray.getResourceId(0, 0);
        // Index 0 is android:theme; when that is unset, index 1, the app's own theme attribute, is
        // used instead.
        if (themeResId == 0) {
            themeResId = themeArray.getResourceId(1, 0);
        }
        themeArray.recycle();
        if (themeResId != 0) {
            // force=true lets the view's theme override values the overlay already set.
            themedContext.getTheme().applyStyle(themeResId, true);
        }
        return themedContext;
    }

    static {
        themeAttrs = new int[]{android.R.attr.theme, R.attr.theme};
        materialThemeOverlayAttrs = new int[]{R.attr.materialThemeOverlay};
    }
}
