/*
 * Two parameterless entry points, one for each kind of reading; no result comes back through this
 * interface.
 */
package app.web2;

/**
 * Implemented by the optional OCR page that FragmentLauncher loads by name: the bridge's "ocr"
 * action asks it to read a vehicle (addCar) or an oil fill (addOil).
 */
public interface OcrCallback {
  void onAddCar();

  void onAddOil();
}
