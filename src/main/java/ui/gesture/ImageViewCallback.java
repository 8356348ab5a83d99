/*
 * Callback that receives an ImageView through its single onImage method.
 */
package ui.gesture;

import android.widget.ImageView;

public interface ImageViewCallback {
    void onImage(ImageView imageView);
}
