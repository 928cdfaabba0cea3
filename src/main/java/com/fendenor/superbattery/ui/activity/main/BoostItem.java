package com.fendenor.superbattery.ui.activity.main;

/**
 * One app of the scan list; only selected items are stopped by a boost.
 */
public class BoostItem {
    private final String name;
    private final int power;
    private final boolean whitelisted;
    private final boolean selected;

    /**
     * name is the package that a boost stops when selected. The fields never change, so a new
     * selection needs a new item.
     */
    public BoostItem(String name, int power, boolean whitelisted, boolean selected) {
        this.name = name;
        this.power = power;
        this.whitelisted = whitelisted;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public boolean isSelected() {
        return selected;
    }
}
