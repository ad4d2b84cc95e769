/*
 * Text view whose attribute constructor applies font and compound drawables via TextViewHelper;
 * the context-only constructor leaves the base appearance untouched.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DTextView extends AppCompatTextView {

	public DTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextViewHelper.setTypeface(context, this, attrs);
	}

	public DTextView(Context context) {
		super(context);
	}
}
