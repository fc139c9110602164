/*
 * Data for one holiday row: name, category and date text, a days-left count, start and end day
 * fields, and a status that places it in a list group. HolidayAdapter reads getName, getDaysLeft
 * and getStatus to draw each row and its section header.
 */
package com.solnevik.pandacal.model;

public class Holiday {
    private String name;
    /**
     * date is a String, so no date parsing or validation happens when it is set.
     */
    private String date;
    private String description;
    private String category;
    private int daysLeft;
    private String note;
    private int weekOfYear;
    /**
     * startDay, endDay, endMonth and lunarDay are separate ints; nothing here checks their ranges
     * or that the end falls after the start.
     */
    private int startDay;
    private int endDay;
    private int year;
    /**
     * HolidayAdapter puts status 1 under the TODAY header and status 2 under LATER; any other
     * value gets no header.
     */
    private int status;
    private boolean important;

    private int listPosition;
    private int lunarDay;
    private int endMonth;

    public int getDaysLeft() {
        return this.daysLeft;
    }

    public void setDaysLeft(int value) {
        this.daysLeft = value;
    }

    public int getStartDay() {
        return this.startDay;
    }

    public void setStartDay(int value) {
        this.startDay = value;
    }

    public int getWeekOfYear() {
        return this.weekOfYear;
    }

    public void setWeekOfYear(int value) {
        this.weekOfYear = value;
    }

    public boolean getImportant() {
        return this.important;
    }

    public void setImportant(boolean value) {
        this.important=value;
    }

    public int getLunarDay() {
        return this.lunarDay;
    }

    public void setLunarDay(int value) {
        this.lunarDay = value;
    }

    public int getEndMonth() {
        return this.endMonth;
    }

    public void setEndMonth(int value) {
        this.endMonth = value;
    }

    public int getEndDay() {
        return this.endDay;
    }

    public void setEndDay(int value) {
        this.endDay = value;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int value) {
        this.status=value;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setYear(int value) {
        this.year = value;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public void setListPosition(int value) {
        this.listPosition = value;
    }

}
