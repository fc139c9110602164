/*
 * Mutable record for one calendar event. It has text fields such as title, subtitle, location,
 * notes, category and remark, timing fields in milliseconds and minutes, and several int fields
 * for ranking and state. Each setter stores its value unchanged, with no checks between fields, so
 * an end before the start or a negative reminder is kept as given.
 */
package com.solnevik.pandacal.model;

public class EventDetail {
    private String location;
    private String subtitle;
    private String title;
    private String notes;
    private String shareUrl;
    private String extraInfo;
    private String category;
    private String remark;
    private boolean done;
    private int importance;
    private int sortIndex;
    /**
     * importance, priority, sortIndex and status are plain ints with no range checks; their
     * meaning comes from the code that sets and reads them.
     */
    private int priority;
    /**
     * colorHex is kept as text and never parsed here, so any string is accepted.
     */
    private String colorHex;
    private String repeatRule;
    private int status;
    /**
     * Declared long because millisecond counts outgrow int: an int tops out at 2147483647, about
     * 24.8 days in milliseconds.
     */
    private long startMillis;
    private long endMillis;
    private int reminderMinutes;
    /**
     * duration is stored apart from startMillis and endMillis, and nothing recomputes one from the
     * others. A caller that changes the times must also update duration if it relies on it.
     */
    private int duration;

    public void setExtraInfo(String value) {
        this.extraInfo = value;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public void setShareUrl(String value) {
        this.shareUrl = value;
    }

    public int getImportance() {
        return this.importance;
    }

    public void setImportance(int value) {
        this.importance = value;
    }

    public int getSortIndex() {
        return this.sortIndex;
    }

    public void setSortIndex(int value) {
        this.sortIndex = value;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int value) {
        this.duration = value;
    }

    public String getRepeatRule() {
        return this.repeatRule;
    }

    public void setRepeatRule(String value) {
        this.repeatRule = value;
    }

    public int getReminderMinutes() {
        return this.reminderMinutes;
    }

    public void setReminderMinutes(int value) {
        this.reminderMinutes = value;
    }

    public long getStartMillis() {
        return this.startMillis;
    }

    public void setStartMillis(long value) {
        this.startMillis = value;
    }

    public long getEndMillis() {
        return this.endMillis;
    }

    public void setEndMillis(long value) {
        this.endMillis = value;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String value) {
        this.category = value;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String value) {
        this.location = value;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setNotes(String value) {
        this.notes = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public String getColorHex() {
        return this.colorHex;
    }

    public void setColorHex(String value) {
        this.colorHex = value;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setDone(boolean value) {
        this.done = value;
    }

}
