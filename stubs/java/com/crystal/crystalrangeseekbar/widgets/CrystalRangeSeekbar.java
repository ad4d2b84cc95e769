// Stand-in for the CrystalRangeSeekbar library (not served by any registry here): a bar between a
// min and a max value with two thumbs dragged by touch. With a fixed gap set, the thumbs stay that
// far apart and move together. Setters take effect on apply(), which puts the thumbs at the start.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private static final int NONE = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minValue = 0;
    private float maxValue = 100;
    private float fixGap;
    private float selectedMin = 0;
    private float selectedMax = 100;
    private int pressedThumb = NONE;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    /**
     * The XML attributes reach only View here; the library reads its own attributes from them,
     * such as the min and max values and the bar color, while this stub ignores them, so those can
     * be set only through the setters.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.LTGRAY);
        rangePaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        thumbPaint.setColor(Color.rgb(0x0D, 0x47, 0xA1));
    }

    public CrystalRangeSeekbar setBarColor(int color) {
        barPaint.setColor(color);
        return this;
    }

    public CrystalRangeSeekbar setMinValue(Number value) {
        minValue = value.floatValue();
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(Number value) {
        maxValue = value.floatValue();
        return this;
    }

    /** The fixed distance between the thumbs, in values; 0 lets them move apart freely. */
    public CrystalRangeSeekbar setFixGap(float gap) {
        fixGap = gap;
        return this;
    }

    public void apply() {
        selectedMin = minValue;
        selectedMax = fixGap > 0 ? Math.min(minValue + fixGap, maxValue) : maxValue;
        invalidate();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    public Number getSelectedMinValue() {
        return selectedMin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content height: a 32dp thumb
        int height = Math.round(32 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float thumbRadius() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackWidth() {
        return Math.max(1, getWidth() - getPaddingRight() - thumbRadius() - trackLeft());
    }

    private float xOf(float value) {
        float span = maxValue - minValue;
        return trackLeft() + (span > 0 ? (value - minValue) / span : 0) * trackWidth();
    }

    private float valueAt(float x) {
        float fraction = Math.max(0, Math.min(1, (x - trackLeft()) / trackWidth()));
        return minValue + fraction * (maxValue - minValue);
    }

    private void moveThumb(float x) {
        float value = valueAt(x);
        if (fixGap > 0) {
            float gap = Math.min(fixGap, maxValue - minValue);
            if (pressedThumb == MIN_THUMB) {
                selectedMin = Math.min(value, maxValue - gap);
                selectedMax = selectedMin + gap;
            } else {
                selectedMax = Math.max(value, minValue + gap);
                selectedMin = selectedMax - gap;
            }
        } else if (pressedThumb == MIN_THUMB) {
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        if (changeListener != null) {
            changeListener.valueChanged(selectedMin, selectedMax);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                pressedThumb = Math.abs(x - xOf(selectedMin)) < Math.abs(x - xOf(selectedMax))
                        ? MIN_THUMB : MAX_THUMB;
                if (getParent() != null) {
                    // keeps a scrolling parent or a bottom sheet from taking the drag
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != NONE) {
                    moveThumb(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != NONE && finalValueListener != null) {
                    finalValueListener.finalValue(selectedMin, selectedMax);
                }
                pressedThumb = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = thumbRadius();
        float cy = getPaddingTop() + radius;
        float half = radius / 3;
        canvas.drawRect(trackLeft(), cy - half, trackLeft() + trackWidth(), cy + half, barPaint);
        float minX = xOf(selectedMin);
        float maxX = xOf(selectedMax);
        canvas.drawRect(minX, cy - half, maxX, cy + half, rangePaint);
        canvas.drawCircle(minX, cy, radius, thumbPaint);
        canvas.drawCircle(maxX, cy, radius, thumbPaint);
    }
}
