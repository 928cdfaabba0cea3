/*
 * setNumber keeps the old text in from and restarts a 0-to-1 animator; each update stores the
 * fraction and redraws, and onDraw places every digit between its old and new value until the
 * fraction reaches 1, after which TextView draws normally.
 */
package com.telnono.wuhaojie.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a whole number, 0 or above; setNumber scrolls each digit from the number shown before
 * to the new one. setTextSize takes sp, as TextView's does.
 */
public class MultiScrollNumber extends TextView implements ValueAnimator.AnimatorUpdateListener {
    private static final long SCROLL_DURATION = 600;

    private String from = "";
    private float fraction = 1f;
    private ValueAnimator animator;

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        // The text is the previous target, so an interrupted scroll restarts from that number, not
        // from the digits shown mid-way.
        from = getText().toString();
        setText(String.valueOf(number));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        fraction = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fraction >= 1f) {
            super.onDraw(canvas);
            return;
        }
        String to = getText().toString();
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float digitWidth = paint.measureText("0");
        int lineHeight = getLineHeight();
        // Digits line up from the right; a digit that the old number lacks scrolls up from 0.
        for (int i = 0; i < to.length(); i++) {
            // Right alignment: from "95" to "105" gives indices -1, 0, 1, so the hundreds digit
            // starts at 0.
            int fromIndex = from.length() - to.length() + i;
            int start = fromIndex >= 0 ? Character.digit(from.charAt(fromIndex), 10) : 0;
            // Start 2, target 7, fraction 0.5 gives 4.5: digit 4 half a line up, with 5 half a
            // line below.
            float position = start + (Character.digit(to.charAt(i), 10) - start) * fraction;
            int digit = (int) position;
            float y = getBaseline() - (position - digit) * lineHeight;
            float x = getPaddingLeft() + i * digitWidth;
            canvas.drawText(String.valueOf(digit), x, y, paint);
            // (digit + 1) % 10 shows 0 below a 9.
            canvas.drawText(String.valueOf((digit + 1) % 10), x, y + lineHeight, paint);
        }
    }
}
