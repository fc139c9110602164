/*
 * Holds one notification option. NotificationAdapter draws getTitle as the row text and shows a
 * check icon only while getChecked is true; the other fields are plain values with no checks.
 */
package com.solnevik.pandacal.model;

public class NotificationItem {
    private String title;
    private String subtitle;
    private int priority;
    private int type;
    /**
     * Starts false, so a new item's row shows no check icon until setChecked(true) is called.
     */
    private boolean checked;
    private int position;

    public int getType() {
        return this.type;
    }

    public void setType(int value) {
        this.type = value;
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public void setPosition(int value) {
        this.position = value;
    }

    public boolean getChecked() {
        return this.checked;
    }

    public void setChecked(boolean value) {
        this.checked = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
