// Replacement for a colour-picker dialog library that no registry here serves: receives the
// colour chosen in ColorPicker.
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
