/*
 * Holds an hour, a minute and a label. The setters take any int, so nothing here keeps hour within
 * 0 to 23 or minute within 0 to 59.
 */
package com.solnevik.pandacal.model;

public class TimeSlot {
    private int hour;
    private int minute;
    private String label;

    public int getMinute() {
        return this.minute;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setMinute(int value) {
        this.minute = value;
    }

    public int getHour() {
        return this.hour;
    }

    public void setHour(int value) {
        this.hour = value;
    }

    public String getLabel() {
        return this.label;
    }
}
