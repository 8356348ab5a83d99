/*
 * Checks small view and graphics helpers one call each, comparing their effect on real framework
 * objects that Robolectric supplies.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.ContextThemeWrapper;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.melmeno.yfgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import animation.curve.PiecewiseInterpolator;
import app.theme.ThemeOverlayWrapper;
import drawing.shadow.ShadowDrawer;
import media.scan.MediaScanHelper;
import ui.outline.ChipOutlineProvider;
import ui.textinput.ClearEndIconDelegate;

/** Interpolator, shadow colours, theme overlay, chip outline, clear end icon, media scan. */
@RunWith(RobolectricTestRunner.class)
public class ViewHelpersTest {
    /**
     * Chip and TextInputLayout need the app theme to be created, so the context is wrapped in it.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void helpersDoTheirJob() {
        ShadowDrawer shadow = new ShadowDrawer();
        shadow.setShadowColor(Color.RED);
        // Red keeps its RGB in all three colours and only the alpha changes: 0x44 for spot, 0x14
        // for ambient and 0x00 for clear.
        assertEquals(0x44FF0000, shadow.spotColor);
        assertEquals(0x14FF0000, shadow.ambientColor);
        assertEquals(0x00FF0000, shadow.clearColor);

        Context wrapped = ThemeOverlayWrapper.wrapContext(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/AppTheme").build(), 0, 0);
        // The materialThemeOverlay attribute becomes the wrapper's theme resource.
        assertEquals(R.style.AppTheme, ((androidx.appcompat.view.ContextThemeWrapper) wrapped).getThemeResId());
        // A context that already carries the same overlay comes back as is, not wrapped a second
        // time.
        assertSame(wrapped, ThemeOverlayWrapper.wrapContext(wrapped, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/AppTheme").build(), 0, 0));
        // With no attribute set the context is returned unchanged.
        assertSame(context, ThemeOverlayWrapper.wrapContext(context, null, 0, 0));

        Chip chip = new Chip(context);
        Outline outline = new Outline();
        outline.setAlpha(0.5f);
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        // The provider must leave the outline with a visible, non-zero alpha.
        assertTrue(outline.getAlpha() > 0f);

        TextInputLayout layout = new TextInputLayout(context);
        layout.setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        new ClearEndIconDelegate(layout).clearEndIcon();
        // Clearing removes both the end icon's drawable and its content description.
        assertNull(layout.getEndIconDrawable());
        assertNull(layout.getEndIconContentDescription());

        File photo = new File(context.getCacheDir(), "a.jpg");
        // The file need not exist; the shadow only records the path it was asked to scan.
        MediaScanHelper.scanFiles(context, photo);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
    }

    @Test
    public void interpolationKeepsItsEnds() {
        // The knots 0, 0.25 and 1 sit at evenly spaced inputs 0, 0.5 and 1, and the braces
        // subclass the class anonymously.
        PiecewiseInterpolator curve = new PiecewiseInterpolator(new float[] {0f, 0.25f, 1f}) { };
        assertEquals(0f, curve.getInterpolation(-0.5f), 0f);
        // 0.25 is halfway between inputs 0 and 0.5, so the result is halfway between 0 and 0.25,
        // which is 0.125; likewise 0.75 gives (0.25 + 1) / 2 = 0.625.
        assertEquals(0.125f, curve.getInterpolation(0.25f), 1e-6f);
        assertEquals(0.625f, curve.getInterpolation(0.75f), 1e-6f);
        // Inputs outside 0..1 clamp to the end values.
        assertEquals(1f, curve.getInterpolation(1.5f), 0f);
    }
}
