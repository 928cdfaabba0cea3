package com.fendenor.superbattery.engine.boost.scan;

/**
 * One recently used app found by a scan.
 */
public class ScanItem {
    /**
     * The package the usage stats name. It was installed when the scan ran.
     */
    public String packageName;
    /** estimated drain, above 0, from its time in the foreground */
    public int power;
    /** a system app */
    public boolean system;
    /** this app itself or the default input method, which are never stopped */
    public boolean ignored;
}
