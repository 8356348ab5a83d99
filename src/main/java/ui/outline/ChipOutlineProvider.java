package ui.outline;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public class ChipOutlineProvider extends ViewOutlineProvider {
  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @Override // android.view.ViewOutlineProvider
  @TargetApi(21)
  public void getOutline(View view, Outline outline) {
    com.google.android.material.chip.ChipDrawable a_2Var = (com.google.android.material.chip.ChipDrawable) this.chip.getChipDrawable();
    if (a_2Var != null) {
      a_2Var.getOutline(outline);
    } else {
      outline.setAlpha(0.0f);
    }
  }
}
