package com.telnono.wuhaojie.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Draws a moving wave whose level, 0 to 100 percent of the height, rises from a start to an end
 * value: setProgress(start, end). Each full period of the wave moves the level on by one, and the
 * wave slows down as the level nears the end.
 */
public class WaveView extends View implements Choreographer.FrameCallback {
    /**
     * Pixels between the points of the wave path.
     */
    private static final int STEP = 4;

    /** the level now */
    int cycle;
    /** the level to reach */
    int endCycle;
    /** end - start, the levels to rise through */
    int duration;
    /** the wave's phase, from 0 down to -1 period */
    float offset;
    /** the wave's height in pixels; the wave also moves faster when it is higher */
    float amplitude;
    Interpolator interpolator = new DecelerateInterpolator();

    private final WaveAnimator animator = new WaveAnimator(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp converted to pixels.
        amplitude = 8 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFF4FC3F7);
    }

    public void setProgress(int start, int end) {
        // Posted, so start and end are applied on the main thread, in order with other posted
        // work.
        post(new ProgressUpdater(this, start, end));
    }

    void setStart(int start) {
        setCycle(start);
    }

    void setEnd(int end) {
        endCycle = end;
        // Removing first keeps a repeated setEnd from queueing two callbacks for one frame.
        Choreographer.getInstance().removeFrameCallback(this);
        Choreographer.getInstance().postFrameCallback(this);
    }

    void setCycle(int cycle) {
        this.cycle = cycle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Level 0 is the bottom and 100 the top: level 40 in a 200 px view puts the surface at y
        // 120.
        float level = getHeight() * (100 - cycle) / 100f;
        path.reset();
        path.moveTo(0, getHeight());
        // x / width runs from 0 to 1, one full sine period across the width; offset shifts the
        // phase.
        for (int x = 0; x <= getWidth(); x += STEP) {
            path.lineTo(x, level + amplitude
                    * (float) Math.sin(2 * Math.PI * ((float) x / getWidth() + offset)));
        }
        // Closing along the bottom edge fills everything under the wave.
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // One frame at a time, until the level reaches the end.
        if (cycle < endCycle) {
            // Each frame posts one animation step and asks for the next frame. Frames stop being
            // requested once cycle is no longer below endCycle.
            post(animator);
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
