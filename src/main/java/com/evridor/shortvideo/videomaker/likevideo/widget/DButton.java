/*
 * Button whose only constructor passes its layout attributes to TextViewHelper, applying the
 * chosen font and any compound drawables after base setup.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DButton extends AppCompatButton {

    public DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewHelper.setTypeface(context, this, attrs);
    }
}
