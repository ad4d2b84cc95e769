/*
 * Radio button that applies the font and compound drawables from its layout attributes through
 * TextViewHelper; built from a context alone, it skips that step.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class DRadioButton extends AppCompatRadioButton {

    public DRadioButton(Context context) {
        super(context);
    }

    public DRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }
}
