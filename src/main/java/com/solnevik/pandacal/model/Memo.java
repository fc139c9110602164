/*
 * Holds a memo's title, content and tag as strings, each null until set; the setters store values
 * with no checks.
 */
package com.solnevik.pandacal.model;

public class Memo {
    private String title;
    private String content;
    private String tag;

    public String getTag() {
        return this.tag;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String value) {
        this.content = value;
    }

}
