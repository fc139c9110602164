/*
 * Holds a city picker entry: CityDataLoader sets the name and woeid, while prefix can be set but
 * has no getter, so it is never read back.
 */
package com.solnevik.pandacal.model;

/**
 * Mutable place holder; name and woeid stay null until set.
 */
public class City {
    private String woeid;
    private String prefix;
    private String name;

    public String getWoeid() {
        return this.woeid;
    }

    public void setWoeid(String value) {
        this.woeid = value;
    }

    public void setPrefix(String value) {
        this.prefix = value;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String value) {
        this.name = value;
    }

}
