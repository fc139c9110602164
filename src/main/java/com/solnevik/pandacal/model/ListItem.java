/*
 * General list-row data: title, subtitle, text, label and note strings, a count, an extra int, a
 * sort order, and two flags for selected and enabled. Each accessor reads or writes one field with
 * no checks.
 */
package com.solnevik.pandacal.model;

public class ListItem {
    private String title;
    private String subtitle;
    private int count;
    private String text;
    private int extra;
    private boolean selected;
    private String label;
    /**
     * Starts false, so a new item reads as disabled until setEnabled(true) is called.
     */
    private boolean enabled;
    private String note;
    /**
     * Only stored; nothing in this class sorts by it or keeps values unique, so ties are left to
     * whatever orders the list.
     */
    private int sortOrder;

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String value) {
        this.subtitle = value;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        this.count = value;
    }

    public void setExtra(int value) {
        this.extra = value;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public void setNote(String value) {
        this.note = value;
    }

    public void setSelected(boolean value) {
        this.selected = value;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int value) {
        this.sortOrder = value;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

}
