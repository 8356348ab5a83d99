/*
 * Set on LoadUrlTask's public dragListener field, which stays null until a listener is assigned.
 */
package ui.gesture;

/**
 * Told of each drag step, in pixels, before the image is moved by it.
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}
