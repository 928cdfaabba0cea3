/*
 * When run, pushes a start and end value into a WaveView and sets its duration to their span; for
 * example, start 10 and end 70 give 60.
 */
package com.telnono.wuhaojie.library;

/**
 * 设置起止值并更新时长
 */
class ProgressUpdater implements Runnable {

    final WaveView view;
    final int start;
    final int end;

    ProgressUpdater(WaveView view, int start, int end) {
        this.view = view;
        this.start = start;
        this.end = end;
    }

    @Override
    public void run() {
        this.view.setStart(start);
        this.view.setEnd(end);
        this.view.duration = end - start;
    }
}
