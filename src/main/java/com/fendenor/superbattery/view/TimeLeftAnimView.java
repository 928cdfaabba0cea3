/*
 * Draws a circular progress ring: a fill disc, a full inner circle, then two arcs, each layer
 * painted over the last. setProgress turns a 0-100 value into start and sweep angles for both arcs
 * and schedules a redraw. The stroke width and padding are derived from the view's height the
 * first time they are needed and then cached.
 */
package com.fendenor.superbattery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fendenor.superbattery.R;

public class TimeLeftAnimView extends View {

    private RectF arcBounds;
    private Paint linePaint;
    private Paint middleLinePaint;
    private Paint topLinePaint;
    private Paint fillPaint;
    private int lineColor;
    private int middleLineColor;
    private int topLineColor;
    private int fillColor;
    private int lineHeightCache;
    /**
     * The stroke width is the height divided by this value, for example 320 / 32 = 10 pixels.
     */
    private int lineHeightDivisor = 32;
    private int innerPaddingCache;
    private int innerPaddingDivisor = 32;
    private int middleArcStart;
    private int middleArcSweep;
    private int topArcStart;
    private int topArcSweep;

    public TimeLeftAnimView(Context context) {
        super(context);
        init();
    }

    public TimeLeftAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        lineColor = getResources().getColor(R.color.time_left_anim_line_color);
        middleLineColor = getResources().getColor(R.color.time_left_anim_middle_line_color);
        topLineColor = getResources().getColor(R.color.time_left_anim_top_line_color);
        // Being transparent, the fill disc draws no visible pixels.
        fillColor = Color.TRANSPARENT;

        // 初始化画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        middleLinePaint = new Paint();
        middleLinePaint.setStyle(Paint.Style.STROKE);
        middleLinePaint.setAntiAlias(true);
        middleLinePaint.setColor(middleLineColor);
        middleLinePaint.setDither(true);

        topLinePaint = new Paint();
        topLinePaint.setStyle(Paint.Style.STROKE);
        topLinePaint.setAntiAlias(true);
        topLinePaint.setColor(topLineColor);
        topLinePaint.setDither(true);

        middleArcStart = 0;
        middleArcSweep = 0;
        topArcStart = 0;
        topArcSweep = 0;

        arcBounds = new RectF();

    }

    /**
     * Values above 100 are ignored. Both arcs stay centred on the top (-90°) and widen to both
     * sides as progress grows. At progress 50 the middle arc starts at -90 - 95 = -185° and sweeps
     * 190°, and the top arc starts at -180° and sweeps 180°. At 100 the top arc closes a full 360°
     * circle. postInvalidate allows calls from any thread.
     */
    public void setProgress(int progress) {
        if (progress <= 100) {
            middleArcStart = -90 - (int) (1.9 * progress);
            middleArcSweep = (int) (3.8 * progress);
            topArcStart = -90 - (int) (1.8 * progress);
            topArcSweep = (int) (3.6 * progress);
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFill(canvas);
        drawInnerCircle(canvas);
        drawMiddleArc(canvas);
        drawTopArc(canvas);

    }

    private void drawFill(Canvas canvas) {
        canvas.save();
        // The radius is half the width, so the disc spans the view horizontally.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, fillPaint);
        canvas.restore();
    }

    private void drawInnerCircle(Canvas canvas) {
        // A stroke width of 0 counts as unset, and it is filled in on the first draw, once the
        // height is known.
        if (linePaint.getStrokeWidth() == 0) {
            linePaint.setStrokeWidth(getLineHeight());
        }
        canvas.save();
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getInnerCircleRadius(), linePaint);
        canvas.restore();

    }

    private void drawMiddleArc(Canvas canvas) {
        if (middleLinePaint.getStrokeWidth() == 0) {
            middleLinePaint.setStrokeWidth(getLineHeight());
        }
        updateArcBounds();
        canvas.save();
        canvas.drawArc(arcBounds, middleArcStart, middleArcSweep, false, middleLinePaint);
        canvas.restore();

    }

    private void drawTopArc(Canvas canvas) {
        if (topLinePaint.getStrokeWidth() == 0) {
            topLinePaint.setStrokeWidth(getLineHeight());
        }
        updateArcBounds();
        canvas.save();
        canvas.drawArc(arcBounds, topArcStart, topArcSweep, false, topLinePaint);
        canvas.restore();

    }

    private float getInnerCircleRadius() {
        return getHeight() / 2 - getInnerPadding() - getLineHeight();
    }

    private float getOuterCicleRadius() {
        return getHeight() / 2 - getInnerPadding();
    }

    /**
     * Both arcs use the inner circle's bounding square, so they are drawn over the inner circle
     * with the same radius and stroke.
     */
    public void updateArcBounds() {
        arcBounds.left = getWidth() / 2 - getInnerCircleRadius();
        arcBounds.top = getHeight() / 2 - getInnerCircleRadius();
        arcBounds.right = getWidth() / 2 + getInnerCircleRadius();
        arcBounds.bottom = getHeight() / 2 + getInnerCircleRadius();
    }

    private int getLineHeight() {
        // Only a non-zero result is cached. A height below 32 gives 0, so the value is recomputed
        // on each call until the height is large enough, and later size changes keep the cached
        // value.
        if (lineHeightCache == 0) {
            lineHeightCache = getHeight() / lineHeightDivisor;
        }
        return lineHeightCache;
    }

    private int getInnerPadding() {
        if (innerPaddingCache == 0) {
            innerPaddingCache = getHeight() / innerPaddingDivisor;
        }
        return innerPaddingCache;
    }

}
