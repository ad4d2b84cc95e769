// Stand-in for the CrystalRangeSeekbar library's change listener (not served by any registry
// here): told the selected range on every move of a thumb.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
