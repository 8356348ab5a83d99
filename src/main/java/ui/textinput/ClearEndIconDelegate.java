/*
 * An end-icon delegate whose clearEndIcon removes the layout's end icon drawable, its click
 * listener and its content description, leaving no end icon behind.
 */
package ui.textinput;

import com.google.android.material.textfield.TextInputLayout;

/** {@link TextInputLayout} end icon delegate that removes the end icon, its click listener and description. */
public class ClearEndIconDelegate extends EndIconDelegate {

  public ClearEndIconDelegate(TextInputLayout textInputLayout) {
    super(textInputLayout, 0);
  }

  @Override
  public void clearEndIcon() {
    textInputLayout.setEndIconOnClickListener(null);
    textInputLayout.setEndIconDrawable(null);
    textInputLayout.setEndIconContentDescription(null);
  }
}
