/*
 * Holds a name with a year, a month and a day as separate ints. The setters accept any int, so
 * nothing here checks that the three form a real date, or fixes whether month counts from 0 or 1.
 */
package com.solnevik.pandacal.model;

public class DateRecord {
    private String name;
    private int year;
    private int month;
    private int day;

    public int getDay() {
        return this.day;
    }

    public void setDay(int value) {
        this.day = value;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int value) {
        this.year = value;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int value) {
        this.month = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
