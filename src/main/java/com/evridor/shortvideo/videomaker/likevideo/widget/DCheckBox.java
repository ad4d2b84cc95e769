/*
 * Check box that applies the font and compound drawables from its layout attributes through
 * TextViewHelper; the context-only constructor skips that step and keeps the base widget's
 * typeface.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class DCheckBox extends AppCompatCheckBox {

    public DCheckBox(Context context) {
        super(context);
    }

    public DCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        TextViewHelper.setTypeface(context, this, attrs);
    }
}
