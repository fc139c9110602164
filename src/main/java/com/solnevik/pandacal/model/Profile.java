package com.solnevik.pandacal.model;

/**
 * Mutable user profile holder; every field stays null until set.
 */
public class Profile {
    private String phone;
    private String nickname;
    private String email;
    private String avatarUrl;

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String value) {
        this.nickname = value;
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
