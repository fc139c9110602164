/*
 * Plain mutable pair of notification options, a vibrate flag and a sound name; a new instance has
 * vibrate off and a null sound.
 */
package com.solnevik.pandacal.model;

public class NotifySetting {
    private boolean vibrate;
    private String sound;

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
