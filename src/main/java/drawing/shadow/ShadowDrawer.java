/*
 * Holds the paints and colors for drawing shadows, all derived from one base color through
 * setShadowColor.
 */
package drawing.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class ShadowDrawer {
    public static final int[] startColors = new int[3];
    public static final float[] startPositions = new float[] { 0.0f, 0.5f, 1.0f };
    public static final int[] endColors = new int[4];
    public static final float[] endPositions = new float[] { 0.0f, 0.0f, 0.5f, 1.0f };
    private static final byte SHADOW_ALPHA = 0x44;
    /**
     * 0x44 is 68, and 68 * 0.3 = 20.4, which the cast truncates to an ambient alpha of 20.
     */
    private static final byte AMBIENT_SHADOW_ALPHA = (byte) (SHADOW_ALPHA * 0.3f);
    public final Path path = new Path();
    public final Paint spotPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public Paint tempPaint;
    public int spotColor;
    public int ambientColor;
    public int clearColor;

    {
        tempPaint = new Paint();
        spotPaint = new Paint();
        // setShadowColor writes spotPaint, so it must come after spotPaint is created in this
        // initializer; called earlier, it would dereference a null paint.
        setShadowColor(Color.BLACK);
        tempPaint.setColor(Color.TRANSPARENT);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The copy constructor gives edgePaint the same dither flag and FILL style as cornerPaint.
        edgePaint = new Paint(cornerPaint);
    }

    public void setShadowColor(int color) {
        spotColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, SHADOW_ALPHA);
        ambientColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, AMBIENT_SHADOW_ALPHA);
        // clearColor keeps the base RGB at alpha 0.
        clearColor = androidx.core.graphics.ColorUtils.setAlphaComponent(color, 0);
        spotPaint.setColor(spotColor);
    }
}
