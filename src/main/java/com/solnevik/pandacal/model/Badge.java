package com.solnevik.pandacal.model;

/**
 * Holds a single count; nothing stops it from going negative.
 */
public class Badge {
    private int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

}
