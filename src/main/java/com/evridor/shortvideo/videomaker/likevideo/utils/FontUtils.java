package com.evridor.shortvideo.videomaker.likevideo.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    /**
     * Typeface for the fontType attribute of the DTextView styleable: 1 regular (also used when the
     * attribute is absent), 2 bold, 3 italic, 4 bold italic. The app ships no font files, so these
     * are the system sans-serif faces.
     */
    public static Typeface fontName(Context context, int style) {
        switch (style) {
            case 2:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            case 3:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
            case 4:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
            default:
                return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }
}
