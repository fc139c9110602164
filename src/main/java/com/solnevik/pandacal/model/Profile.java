/*
 * Holds contact and location strings for a profile: phone, email, avatar URL and a woeid. Each
 * setter stores the value as given.
 */
package com.solnevik.pandacal.model;

public class Profile {
    private String phone;
    private String woeid;
    private String email;
    private String avatarUrl;

    public String getWoeid() {
        return this.woeid;
    }

    public void setWoeid(String value) {
        this.woeid = value;
    }

    public void setAvatarUrl(String value) {
        this.avatarUrl = value;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public void setPhone(String value) {
        this.phone = value;
    }

}
