/*
 * Subclasses get the layout and the icon resource as final fields set at construction, and
 * implement clearEndIcon to undo their own settings.
 */
package ui.textinput;

import com.google.android.material.textfield.TextInputLayout;

/** Base of the end icon delegates of a {@link TextInputLayout}: customEndIcon is the icon resource (0 for none). */
public abstract class EndIconDelegate {
  public final TextInputLayout textInputLayout;
  public final int customEndIcon;

  public EndIconDelegate(TextInputLayout textInputLayout, int customEndIcon) {
    this.textInputLayout = textInputLayout;
    this.customEndIcon = customEndIcon;
  }

  /** Removes what this delegate set on the end icon. */
  public abstract void clearEndIcon();
}
