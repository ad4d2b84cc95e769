// Stand-in for the CrystalRangeSeekbar library's final-value listener (not served by any registry
// here): told the selected range when a thumb is let go.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
