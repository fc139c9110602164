/*
 * Holds eleven color values for drawing the calendar, such as background, selected, today,
 * holiday, lunar, weekend and text colors. Each is a plain int with a getter and a setter. Nothing
 * validates or converts them, and an unset field reads 0, so code that builds a scheme must set
 * every color it later draws with.
 */
package com.solnevik.pandacal.model;

public class ColorScheme {
    /**
     * Each int is returned unchanged; how it encodes a color is left to the code that draws with
     * it.
     */
    private int backgroundColor;
    private int selectedColor;
    private int todayColor;
    private int holidayColor;
    private int lunarColor;
    private int hintColor;
    private int borderColor;
    private int dividerColor;
    private int weekendColor;
    private int textColor;
    private int accentColor;


    public int getTextColor() {
        return this.textColor;
    }

    public void setTextColor(int value) {
        this.textColor = value;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public void setBorderColor(int value) {
        this.borderColor = value;
    }

    public int getAccentColor() {
        return this.accentColor;
    }

    public void setAccentColor(int value) {
        this.accentColor = value;
    }

    public int getLunarColor() {
        return this.lunarColor;
    }

    public void setLunarColor(int value) {
        this.lunarColor = value;
    }

    public int getDividerColor() {
        return this.dividerColor;
    }

    public void setDividerColor(int value) {
        this.dividerColor = value;
    }

    public int getSelectedColor() {
        return this.selectedColor;
    }

    public void setSelectedColor(int value) {
        this.selectedColor = value;
    }

    public int getWeekendColor() {
        return this.weekendColor;
    }

    public void setWeekendColor(int value) {
        this.weekendColor = value;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    public void setBackgroundColor(int value) {
        this.backgroundColor = value;
    }

    public int getHintColor() {
        return this.hintColor;
    }

    public void setHintColor(int value) {
        this.hintColor = value;
    }

    public int getTodayColor() {
        return this.todayColor;
    }

    /**
     * Set independently of selectedColor; nothing here decides which one wins when the selected
     * day is also today.
     */
    public void setTodayColor(int value) {
        this.todayColor = value;
    }

    public int getHolidayColor() {
        return this.holidayColor;
    }

    public void setHolidayColor(int value) {
        this.holidayColor = value;
    }

}
