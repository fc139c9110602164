/*
 * Holds app settings: a mode number, on/off flags for vibrate, sound, notify, dark mode and auto
 * sync, a font size, a theme color and one EventDetail. Booleans start false and ints start 0
 * until set.
 */
package com.solnevik.pandacal.model;

public class Settings {
    /**
     * mode, fontSize and themeColor are stored without range checks.
     */
    private int mode;
    private boolean vibrate;
    private boolean sound;
    private boolean notify;
    private boolean darkMode;
    private int fontSize;
    private int themeColor;
    private boolean autoSync;
    private EventDetail detail;

    public EventDetail getDetail() {
        return this.detail;
    }

    /**
     * Stores the reference, not a copy, so later edits to the passed EventDetail show through
     * getDetail and the two objects are shared.
     */
    public void setDetail(EventDetail value) {
        this.detail = value;
    }

    public boolean getAutoSync() {
        return this.autoSync;
    }

    public void setAutoSync(boolean value) {
        this.autoSync = value;
    }

    public int getThemeColor() {
        return this.themeColor;
    }

    public void setThemeColor(int value) {
        this.themeColor = value;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int value) {
        this.fontSize = value;
    }

    public boolean getDarkMode() {
        return this.darkMode;
    }

    public void setDarkMode(boolean value) {
        this.darkMode = value;
    }

    public boolean getNotify() {
        return this.notify;
    }

    public void setNotify(boolean value) {
        this.notify = value;
    }

    public boolean getSound() {
        return this.sound;
    }

    public void setSound(boolean value) {
        this.sound = value;
    }

    public boolean getVibrate() {
        return this.vibrate;
    }

    public void setVibrate(boolean value) {
        this.vibrate = value;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int value) {
        this.mode = value;
    }

}
