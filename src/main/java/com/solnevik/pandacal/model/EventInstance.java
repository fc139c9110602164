/*
 * Plain holder with a getter and setter for begin, end and eventId. startDay, endDay, startMinute,
 * endMinute and title have only setters, so what is stored there cannot be read through this
 * class.
 */
package com.solnevik.pandacal.model;

/**
 * One row of the calendar provider's instances table. Only begin, end and the event id are read
 * back.
 */
public class EventInstance {
    /**
     * begin and end are longs and stay 0 until set.
     */
    private long begin;
    private long end;
    private String eventId;
    /**
     * Kept as text, unlike begin and end.
     */
    private String startDay;
    private String endDay;
    private String startMinute;
    private String endMinute;
    private String title;

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setStartMinute(String startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndMinute(String endMinute) {
        this.endMinute = endMinute;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
