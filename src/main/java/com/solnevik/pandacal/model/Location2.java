package com.solnevik.pandacal.model;

/**
 * Mutable place holder; city and country stay null until set.
 */
public class Location2 {
    private String city;
    private String prefix;
    private String country;

    public String getCity() {
        return this.city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String value) {
        this.country = value;
    }

}
