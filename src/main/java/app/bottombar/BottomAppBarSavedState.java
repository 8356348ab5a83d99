/*
 * A cloneable holder, on top of CameraLauncher, for the float cradle bounds and the FAB width and
 * height.
 */
package app.bottombar;

import camera.CameraLauncher;

public class BottomAppBarSavedState extends CameraLauncher implements Cloneable {
    public float cradleBottom;
    public float cradleLeft;
    public float cradleRight;
    public float cradleTop;
    public float fabHeight;
    public float fabWidth;

}
