/*
 * scaleFactor is relative to the current scale and applies about the focus point.
 */
package ui.gesture;

/**
 * Receives the pinch gestures TouchGestureHandler recognises.
 */
public interface GestureListener {
    void onScale(float scaleFactor, float focusX, float focusY);
}
