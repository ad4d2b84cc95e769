/*
 * Autocomplete text box whose constructor passes its layout attributes to TextViewHelper, which
 * applies the chosen font and any extra compound drawables.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class DAutoCompleteTextView extends AppCompatAutoCompleteTextView {

	public DAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewHelper.setTypeface(context, this, attrs);
	}
}
