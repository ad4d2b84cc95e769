/*
 * Reads the DTextView styleable set from a widget's layout attributes, resolves up to four
 * compound drawables and a font type, and applies them to the given TextView; each widget in this
 * package calls it from its attribute constructor.
 */
package com.evridor.shortvideo.videomaker.likevideo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.evridor.shortvideo.videomaker.likevideo.R;
import com.evridor.shortvideo.videomaker.likevideo.utils.FontUtils;

public class TextViewHelper {

	static void setTypeface(Context context, TextView view, AttributeSet attributes) {

		TypedArray themedAttributes = context.obtainStyledAttributes(attributes, R.styleable.DTextView);

		Drawable drawableStart, drawableEnd, drawableBottom, drawableTop;

		// From Lollipop on the drawables are read directly; older releases resolve resource ids
		// through AppCompatResources instead, with -1 marking an absent attribute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			drawableStart = themedAttributes.getDrawable(R.styleable.DTextView_drawableStart);
			drawableEnd = themedAttributes.getDrawable(R.styleable.DTextView_drawableEnd);
			drawableBottom = themedAttributes.getDrawable(R.styleable.DTextView_drawableBottom);
			drawableTop = themedAttributes.getDrawable(R.styleable.DTextView_drawableTop);
		} else {
			drawableStart = null;
			drawableEnd = null;
			drawableBottom = null;
			drawableTop = null;

			int resIdStart = themedAttributes.getResourceId(R.styleable.DTextView_drawableStart, -1);
			int resIdEnd = themedAttributes.getResourceId(R.styleable.DTextView_drawableEnd, -1);
			int resIdBottom = themedAttributes.getResourceId(R.styleable.DTextView_drawableBottom, -1);
			int resIdTop = themedAttributes.getResourceId(R.styleable.DTextView_drawableTop, -1);

			if (resIdStart != -1) {

				drawableStart = AppCompatResources.getDrawable(context, resIdStart);
			}

			if (resIdEnd != -1) {

				drawableEnd = AppCompatResources.getDrawable(context, resIdEnd);
			}

			if (resIdBottom != -1) {

				drawableBottom = AppCompatResources.getDrawable(context, resIdBottom);
			}

			if (resIdTop != -1) {

				drawableTop = AppCompatResources.getDrawable(context, resIdTop);
			}
		}

		// A missing fontType defaults to 1, which FontUtils turns into the Typeface set below.
		int style = themedAttributes.getInt(R.styleable.DTextView_fontType, 1);

		Typeface font = FontUtils.fontName(context, style);

		// Drawables are replaced only when at least one was given, so a view declaring none keeps
		// whatever the base constructor set; start and end fill the left and right slots.
		if (drawableStart != null || drawableTop != null || drawableEnd != null || drawableBottom != null) {

			view.setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);

		}
		view.setTypeface(font);

		// Recycling comes last because the TypedArray must not be read once recycled.
		themedAttributes.recycle();
	}
}
