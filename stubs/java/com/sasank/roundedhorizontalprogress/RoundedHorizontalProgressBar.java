// Stand-in for the RoundedHorizontalProgressBar library (not served by any registry here): a
// determinate horizontal ProgressBar drawn as a rounded track with a rounded fill, whose
// animateProgress(duration, from, to) moves the fill from one progress to another.
package com.sasank.roundedhorizontalprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RoundedHorizontalProgressBar extends ProgressBar {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;

    public RoundedHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        trackPaint.setColor(Color.LTGRAY);
        fillPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
    }

    /** Moves the progress from "from" to "to" over duration ms; 0 or less sets it at once. */
    public void animateProgress(int duration, int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        if (duration <= 0) {
            setProgress(to);
            return;
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setProgress((Integer) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        if (getMax() > 0 && getProgress() > 0) {
            rect.right = left + Math.max(2 * radius, (right - left) * getProgress() / getMax());
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
    }
}
