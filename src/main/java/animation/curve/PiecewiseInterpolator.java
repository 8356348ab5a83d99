package animation.curve;

import android.view.animation.Interpolator;

public abstract class PiecewiseInterpolator implements Interpolator {
  public final float step;
  public final float[] values;

  public PiecewiseInterpolator(float[] fArr) {
    this.values = fArr;
    this.step = 1.0f / (fArr.length - 1);
  }

  @Override // android.animation.TimeInterpolator
  public float getInterpolation(float f) {
    if (f >= 1.0f) {
      return 1.0f;
    }
    if (f <= 0.0f) {
      return 0.0f;
    }
    float[] fArr = this.values;
    int iMin = Math.min((int) ((fArr.length - 1) * f), fArr.length - 2);
    float f2 = this.step;
    float[] fArr2 = this.values;
    float f3 = fArr2[iMin];
    // Interpolates between the two samples surrounding f.
    return ((fArr2[iMin + 1] - fArr2[iMin]) * ((f - (iMin * f2)) / f2)) + f3;
  }
}
