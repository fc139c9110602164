/*
 * Plain mutable pair of alarm settings, an on/off flag and a ringtone name, with unchecked
 * setters; a new instance starts disabled with a null ringtone.
 */
package com.solnevik.pandacal.model;

public class AlarmSetting {
    private boolean enabled; // 铃声是否开启
    private String ringtone; // 铃声名称

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }
}
