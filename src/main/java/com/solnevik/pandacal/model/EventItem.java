/*
 * Mutable holder for one event's title, description, colour value, all-day flag and id; setters
 * store values unchecked, and a new instance starts with null text, colour 0, false and id 0.
 */
package com.solnevik.pandacal.model;

public class EventItem {
    private String title; //标题
    private String description; //描述
    private int color; //颜色值
    private boolean allDay; //是否全天
    private int id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
