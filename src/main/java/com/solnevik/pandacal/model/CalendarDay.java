/*
 * Mutable holder for one day's display data: year, month and day numbers, a weekday label, title
 * and content text, and a lunar label with its day number. Setters store values unchecked, so
 * ranges and the month base are whatever the caller uses; a new instance holds 0 for numbers and
 * null for text.
 */
package com.solnevik.pandacal.model;

public class CalendarDay {
    private int year;               //年
    private int month;              //月
    private int day;                //日
    private String weekday;         //星期
    private String title;           //标题
    private String content;         //内容
    private String lunar;           //农历
    private int lunarDay;           //农历日期

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

}
