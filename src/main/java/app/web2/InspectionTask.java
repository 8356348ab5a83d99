/*
 * Asks for a location fix when the page is still attached and no fix has been recorded yet.
 */
package app.web2;

import camera.CameraLauncher;
import common.AppUtils;

/**
 * Start work of an inspection page (TransWebFragment): the page is built with the location fix,
 * so without one the location is asked for.
 */
public final class InspectionTask implements Runnable {
  public final TransWebFragment fragment;

  public InspectionTask(TransWebFragment fragment) {
    this.fragment = fragment;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // isAdded is checked because the task may run after the fragment has left its activity. A fix
    // stored by any earlier page is enough, since lastLocation is static.
    if (fragment.isAdded() && CameraLauncher.lastLocation == null) {
      AppUtils.requestLocation();
    }
  }
}
