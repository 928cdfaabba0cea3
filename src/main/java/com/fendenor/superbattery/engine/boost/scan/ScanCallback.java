package com.fendenor.superbattery.engine.boost.scan;

import java.util.List;

/**
 * Told of a scan's progress, on the thread that runs the scan.
 */
public interface ScanCallback {
    /**
     * Called once, before any progress update.
     */
    void onScanStart();

    /**
     * scanItems holds the items so far, the newest last; counter is their count.
     */
    void onProgressUpdate(List<ScanItem> scanItems, int counter);

    /**
     * sortedItems holds every item, by power, highest first.
     */
    void onScanFinish(List<ScanItem> sortedItems);
}
