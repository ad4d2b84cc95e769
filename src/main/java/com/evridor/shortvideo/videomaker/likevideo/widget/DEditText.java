/*
 * Edit field that takes its font and drawables from layout attributes via TextViewHelper, and adds
 * trimmed numeric and string getters plus setters that turn zero, null or empty input into fixed
 * fallbacks.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DEditText extends AppCompatEditText {

    public DEditText(Context context) {
        super(context);
    }

    public DEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }

    /**
     * Returns 0 for an empty field; otherwise parses the trimmed text, so non-numeric text or text
     * of only spaces throws NumberFormatException.
     */
    public long getLong() {
        if (this.length() > 0) {
            return Long.parseLong(getText().toString().trim());
        } else {
            return 0;
        }
    }

    public int getInt() {
        if (this.length() > 0) {
            return Integer.parseInt(getText().toString().trim());
        } else {
            return 0;
        }
    }

    public String getString() {
        if (this.length() > 0) {
            return getText().toString().trim();
        } else {
            return "";
        }
    }

    /**
     * The String built here dispatches to this class's setText(String) overload, not the base
     * CharSequence version.
     */
    public void setText(long value) {
        if (value != 0) {
            setText("" + value);
        } else {
            setText("0");
        }
    }

    /**
     * A value of 0 shows defaultValue instead, so setText(0, 5) displays "5" while setText(7, 5)
     * displays "7".
     */
    public void setText(long value, long defaultValue) {
        if (value != 0) {
            setText("" + value);
        } else {
            setText("" + defaultValue);
        }
    }

    /**
     * Null and empty input both leave the field cleared.
     */
    public void setText(String value) {
        if (value != null && !(value.equalsIgnoreCase(""))) {
            super.setText(value);
        } else {
            super.setText("");
        }
    }

    public void setText(String value1, String value2) {
        if (value1 != null && !(value1.equalsIgnoreCase(""))) {
            setText(value1);
        } else {
            setText(value2);
        }
    }
}
