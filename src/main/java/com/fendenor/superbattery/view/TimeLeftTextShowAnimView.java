/*
 * A TextView that paints hours and minutes as separate digits, with "h" and "m" labels placed
 * around the horizontal centre. A digit is drawn either static on the bottom edge or as a rolling
 * column of itself and the next two digits. The column is raised by its offset times a step, and
 * it is used only when the digit is not static and is below the matching digit of its target. init
 * sets every digit, target and offset to 0 and marks each digit static. The text size follows the
 * view height on each draw.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fendenor.superbattery.R;

public class TimeLeftTextShowAnimView extends TextView {

    private int hoursTensDigit;
    private int hoursOnesDigit;
    private int minutesTensDigit;
    private int minutesOnesDigit;

    private int hoursTarget;
    private int minutesTarget;

    private boolean hoursTensScrolling;
    private boolean hoursOnesScrolling;
    private boolean minutesTensScrolling;
    private boolean minutesOnesScrolling;

    private float hourTensX;
    private float hourOnesX;
    private float minuteTensX;
    private float minuteOnesX;
    private float hourLabelX;
    private float minuteLabelX;
    private float hourTensY;
    private float hourTensNextY;
    private float hourTensLastY;
    private float hourOnesY;
    private float hourOnesNextY;
    private float hourOnesLastY;
    private float minuteTensY;
    private float minuteTensNextY;
    private float minuteTensLastY;
    private float minuteOnesY;
    private float minuteOnesNextY;
    private float minuteOnesLastY;

    private int hoursTensOffset;
    private int hoursOnesOffset;
    private int minutesTensOffset;
    private int minutesOnesOffset;

    /**
     * Pixels moved per offset unit: tensStep scales both hour digits and onesStep both minute
     * digits.
     */
    private int tensStep = 4;
    private int onesStep = 8;

    private boolean hoursTensStatic = false;
    private boolean hoursOnesStatic = false;
    private boolean minutesTensStatic = false;
    private boolean minutesOnesStatic = false;

    private Paint textPaint;
    private Paint labelPaint;
    private int textColor;
    private int labelColor;
    /**
     * Overwritten with the view height on every draw.
     */
    private int textSize = 96;

    public TimeLeftTextShowAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TimeLeftTextShowAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeLeftTextShowAnimView(Context context) {
        super(context);
        init();
    }

    public void init() {
        textColor = getResources().getColor(R.color.common_white);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);

        labelColor = getResources().getColor(R.color.color_primary_text_gray);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(labelColor);

        hoursTensDigit = 0;
        hoursOnesDigit = 0;
        minutesTensDigit = 0;
        minutesOnesDigit = 0;
        hoursTensOffset = 0;
        hoursOnesOffset = 0;
        minutesTensOffset = 0;
        minutesOnesOffset = 0;
        hoursTarget = 0;
        minutesTarget = 0;
        hoursTensScrolling = false;
        hoursOnesScrolling = false;
        minutesTensScrolling = false;
        minutesOnesScrolling = false;

        hoursTensStatic = true;
        hoursOnesStatic = true;
        minutesTensStatic = true;
        minutesOnesStatic = true;
    }

    /**
     * Works through the decimal string: only two-character numbers yield a tens digit, so 47 gives
     * 4, while 7 and 100 give 0.
     */
    private int tensDigit(int num) {
        int result;
        String str = String.valueOf(num);
        if (str.length() == 2) {
            result = Integer.parseInt("" + str.charAt(0), 10);
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * For two-character numbers the last character is returned, so 47 gives 7. Any other length
     * returns num unchanged, so 7 gives 7 but 100 gives 100.
     */
    private int onesDigit(int num) {
        int result;
        String str = String.valueOf(num);
        if (str.length() == 2) {
            result = Integer.parseInt("" + str.charAt(1), 10);
        } else {
            result = num;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any ordinary TextView text is drawn first, and the digits are painted over it.
        super.onDraw(canvas);
        drawDigits(canvas);
    }

    private void drawDigits(Canvas canvas) {
        textSize = getHeight();
        canvas.save();
        textPaint.setTextSize(textSize);

        // With w the width of "0", the hour tens sit at centre - 3w and hour ones at centre - 2w,
        // with "h" at centre - w. The minute tens sit at the centre and minute ones at centre + w,
        // with "m" at centre + 2w. measureText widths are truncated to int.
        hourTensX = getWidth() / 2 - textWidth("000");
        hourOnesX = getWidth() / 2 - textWidth("00");
        minuteTensX = getWidth() / 2;
        minuteOnesX = getWidth() / 2 + textWidth("0");
        hourLabelX = getWidth() / 2 - textWidth("0");
        minuteLabelX = getWidth() / 2 + textWidth("00");
        // In a column the current digit sits at height - step * offset, the next two thirds of a
        // font height lower, the one after four thirds lower. Example with height 100, font height
        // 120, offset 10 and step 4: the baselines are 60, 140 and 220.
        hourTensY = getHeight() - tensStep * hoursTensOffset;
        hourTensNextY = getHeight() + getFontHeight() * 2 / 3 - tensStep * hoursTensOffset;
        hourTensLastY = getHeight() + getFontHeight() * 2 / 3 * 2 - tensStep * hoursTensOffset;
        hourOnesY = getHeight() - tensStep * hoursOnesOffset;
        hourOnesNextY = getHeight() + getFontHeight() * 2 / 3 - tensStep * hoursOnesOffset;
        hourOnesLastY = getHeight() + getFontHeight() * 2 / 3 * 2 - tensStep * hoursOnesOffset;
        minuteTensY = getHeight() - onesStep * minutesTensOffset;
        minuteTensNextY = getHeight() + getFontHeight() * 2 / 3 - onesStep * minutesTensOffset;
        minuteTensLastY = getHeight() + getFontHeight() * 2 / 3 * 2 - onesStep * minutesTensOffset;
        minuteOnesY = getHeight() - onesStep * minutesOnesOffset;
        minuteOnesNextY = getHeight() + getFontHeight() * 2 / 3 - onesStep * minutesOnesOffset;
        minuteOnesLastY = getHeight() + getFontHeight() * 2 / 3 * 2 - onesStep * minutesOnesOffset;

        // 十位
        if (hoursTensStatic || !(hoursTensDigit < tensDigit(hoursTarget))) {
            canvas.drawText(String.format("%d", hoursTensDigit), hourTensX, getHeight(), textPaint);
        } else {
            canvas.drawText(String.format("%d", hoursTensDigit), hourTensX, hourTensY, textPaint);
            canvas.drawText(String.format("%d", hoursTensDigit + 1), hourTensX, hourTensNextY,
                    textPaint);
            canvas.drawText(String.format("%d", hoursTensDigit + 2), hourTensX, hourTensLastY,
                    textPaint);
        }

        // 个位
        if (hoursOnesStatic || !(hoursOnesDigit < onesDigit(hoursTarget))) {
            canvas.drawText(String.format("%d", hoursOnesDigit), hourOnesX, getHeight(), textPaint);
        } else {
            canvas.drawText(String.format("%d", hoursOnesDigit), hourOnesX, hourOnesY, textPaint);
            canvas.drawText(String.format("%d", hoursOnesDigit + 1), hourOnesX, hourOnesNextY,
                    textPaint);
            canvas.drawText(String.format("%d", hoursOnesDigit + 2), hourOnesX, hourOnesLastY,
                    textPaint);
        }

        // 十位
        if (minutesTensStatic || !(minutesTensDigit < tensDigit(minutesTarget))) {
            canvas.drawText(String.format("%d", minutesTensDigit), minuteTensX, getHeight(),
                    textPaint);
        } else {
            canvas.drawText(String.format("%d", minutesTensDigit), minuteTensX, minuteTensY,
                    textPaint);
            canvas.drawText(String.format("%d", minutesTensDigit + 1), minuteTensX, minuteTensNextY,
                    textPaint);
            canvas.drawText(String.format("%d", minutesTensDigit + 2), minuteTensX, minuteTensLastY,
                    textPaint);
        }

        // 个位
        if (minutesOnesStatic || !(minutesOnesDigit < onesDigit(minutesTarget))) {
            canvas.drawText(String.format("%d", minutesOnesDigit), minuteOnesX, getHeight(),
                    textPaint);
        } else {
            canvas.drawText(String.format("%d", minutesOnesDigit), minuteOnesX, minuteOnesY,
                    textPaint);
            canvas.drawText(String.format("%d", minutesOnesDigit + 1), minuteOnesX, minuteOnesNextY,
                    textPaint);
            canvas.drawText(String.format("%d", minutesOnesDigit + 2), minuteOnesX, minuteOnesLastY,
                    textPaint);
        }

        // The labels use half the digit size and share the bottom baseline.
        labelPaint.setTextSize(textSize / 2);
        canvas.drawText("h", hourLabelX, getHeight(), labelPaint);
        canvas.drawText("m", minuteLabelX, getHeight(), labelPaint);

        canvas.restore();
    }

    /**
     * The distance from the top of the tallest glyph to the bottom of the descent, rounded up,
     * plus 2 pixels; fm.top is negative, so the subtraction adds both parts.
     */
    private int getFontHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    private int textWidth(String str) {
        return (int) textPaint.measureText(str);
    }
}
