/*
 * Checks the app's text widgets. A home label must be a DTextView with a bold face. Widgets built
 * from Robolectric attribute sets must take each compound drawable from its own attribute and map
 * fontType to a typeface style, regular when the attribute is unset. DEditText must parse trimmed
 * text as numbers and fall back to a second value where the first is empty.
 */
package com.evridor.shortvideo.videomaker.likevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evridor.shortvideo.videomaker.likevideo.activity.MainActivity;
import com.evridor.shortvideo.videomaker.likevideo.widget.DButton;
import com.evridor.shortvideo.videomaker.likevideo.widget.DEditText;
import com.evridor.shortvideo.videomaker.likevideo.widget.DTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text widgets take font and compound drawables from attrs; DEditText's helpers. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Robolectric's application for the current test; the field is set once per test instance,
     * after the runner has prepared the environment.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeLabelsUseTheirFontAttribute() {
        MainActivity home = HomeFlow.launchHome();
        // The label is found by its position under lin_start, so reordering that layout breaks
        // this test.
        TextView label = (TextView) ((ViewGroup) home.findViewById(R.id.lin_start)).getChildAt(1);
        assertTrue(label instanceof DTextView);
        assertEquals(Typeface.BOLD, label.getTypeface().getStyle());
    }

    /** Each side comes from its own styleable index; unset sides stay empty; the font defaults to regular. */
    @Test
    public void drawablesAndFontFromAttrs() {
        DTextView startTop = new DTextView(app, attrs()
                .addAttribute(R.attr.drawableStart, "@drawable/home_ic_play")
                .addAttribute(R.attr.drawableTop, "@drawable/home_ic_pause")
                .addAttribute(R.attr.fontType, "italic").build());
        // The array is left, top, right, bottom; with the default left-to-right direction, start
        // lands at 0 and end at 2.
        Drawable[] sides = startTop.getCompoundDrawables();
        assertDrawable(R.drawable.home_ic_play, sides[0]);
        assertDrawable(R.drawable.home_ic_pause, sides[1]);
        assertNull(sides[2]);
        assertNull(sides[3]);
        // "italic" maps to ITALIC here, "boldItalic" to BOLD_ITALIC below, and no fontType gives
        // NORMAL.
        assertEquals(Typeface.ITALIC, startTop.getTypeface().getStyle());

        DButton endBottom = new DButton(app, attrs()
                .addAttribute(R.attr.drawableEnd, "@drawable/maker_ic_back")
                .addAttribute(R.attr.drawableBottom, "@drawable/home_ic_continue")
                .addAttribute(R.attr.fontType, "boldItalic").build());
        sides = endBottom.getCompoundDrawables();
        assertNull(sides[0]);
        assertNull(sides[1]);
        assertDrawable(R.drawable.maker_ic_back, sides[2]);
        assertDrawable(R.drawable.home_ic_continue, sides[3]);
        assertEquals(Typeface.BOLD_ITALIC, endBottom.getTypeface().getStyle());

        DTextView plain = new DTextView(app, attrs().build());
        assertEquals(Typeface.NORMAL, plain.getTypeface().getStyle());
        for (Drawable side : plain.getCompoundDrawables()) {
            assertNull(side);
        }
    }

    @Test
    public void editTextNumberAndTextHelpers() {
        DEditText edit = new DEditText(app, attrs().build());
        // Empty text reads as 0 from both number getters and as "" from getString.
        assertEquals(0, edit.getLong());
        assertEquals(0, edit.getInt());
        assertEquals("", edit.getString());
        // Surrounding spaces are trimmed; 3000000000 exceeds Integer.MAX_VALUE (2147483647), so
        // getLong succeeds while getInt throws.
        edit.setText(" 3000000000 ");
        assertEquals(3000000000L, edit.getLong());
        assertEquals("3000000000", edit.getString());
        assertThrows(NumberFormatException.class, edit::getInt);
        edit.setText("abc");
        assertThrows(NumberFormatException.class, edit::getLong);

        // A single long is shown as is, 0 included, so the text reads "0".
        edit.setText(0L);
        assertEquals("0", edit.getString());
        // With a first value of 0 the second one shows (5); a non-zero first value (7) wins.
        edit.setText(0L, 5L);
        assertEquals(5, edit.getInt());
        edit.setText(7L, 5L);
        assertEquals(7, edit.getInt());
        // A null string leaves the text empty rather than showing "null".
        edit.setText((String) null);
        assertEquals("", edit.getText().toString());
        // A null first string falls back to the second; with an empty first and a null second, the
        // text stays empty.
        edit.setText(null, "b");
        assertEquals("b", edit.getString());
        edit.setText("", (String) null);
        assertEquals("", edit.getText().toString());
    }

    private static org.robolectric.android.AttributeSetBuilder attrs() {
        return Robolectric.buildAttributeSet();
    }

    private static void assertDrawable(int id, Drawable drawable) {
        // The shadow records which resource a drawable was inflated from, so each side is matched
        // by resource id.
        assertEquals(id, shadowOf(drawable).getCreatedFromResId());
    }
}
