/*
 * NumberPicker maps its own PickerTextSize onto these constants by name with valueOf.
 */
package com.solnevik.pandacal.picker.option;

/**
 * Text size of the DateSpanPicker wheels: COUNT is 18, UNIT is 24.
 */
public enum PickerTextSize {
    COUNT, UNIT
}
