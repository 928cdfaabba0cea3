/*
 * Each run steps a WaveView's offset down and repaints; once the offset reaches -1, it resets to 0
 * and the cycle advances.
 */
package com.telnono.wuhaojie.library;

/**
 * 按插值器推进波形偏移，偏移满一周期后进入下一周期
 */
class WaveAnimator implements Runnable {

    final WaveView view;

    WaveAnimator(WaveView view) {
        this.view = view;
    }

    @Override
    public void run() {

        // Example: endCycle 30, cycle 10 and duration 60 give x = 1 - 20/60 ≈ 0.667.
        float x = (float) (1.0 - (view.endCycle - view.cycle) * 1.0 / view.duration);

        // Example: amplitude 10 with interpolation 0.5 subtracts 0.1 × 0.6 = 0.06.
        view.offset -= view.amplitude * 0.01f * (1.0f - view.interpolator.getInterpolation(x) + 0.1);
        view.invalidate();

        if (view.offset <= -1.0f) {
            view.offset = 0;
            view.setCycle(view.cycle + 1);
        }
    }
}
