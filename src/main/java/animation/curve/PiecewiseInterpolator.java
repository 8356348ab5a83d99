/*
 * Maps animation progress onto a curve of evenly spaced samples, interpolating linearly between
 * neighbours, while inputs at or beyond 0 and 1 clamp to exactly 0 or 1.
 */
package animation.curve;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
  public final float step;
  public final float[] values;

  public PiecewiseInterpolator(float[] values) {
    this.values = values;
    this.step = 1.0f / (values.length - 1);
  }

  @Override // android.animation.TimeInterpolator
  public float getInterpolation(float input) {
    if (input >= 1.0f) {
      return 1.0f;
    }
    if (input <= 0.0f) {
      return 0.0f;
    }
    // With five values, input 0.6 picks segment 2 and lands 40% of the way from values[2] to
    // values[3].
    int position = Math.min((int) ((values.length - 1) * input), values.length - 2);
    // Interpolates between the two samples surrounding input.
    return ((values[position + 1] - values[position]) * ((input - (position * step)) / step)) + values[position];
  }
}
