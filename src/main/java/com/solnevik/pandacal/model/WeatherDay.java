/*
 * Holds one day's forecast as strings, which WeatherWeekAdapter reads to build a row.
 */
package com.solnevik.pandacal.model;

public class WeatherDay {
    private String day;
    private String date;
    private String iconCode;
    /**
     * Kept as text. WeatherWeekAdapter prints it unchanged for the Fahrenheit unit but parses it
     * with Integer.parseInt otherwise, so that path needs whole-number text such as "72".
     */
    private String highTemp;
    private String lowTemp;
    private String wind;

    public String getIconCode() {
        return this.iconCode;
    }

    public void setIconCode(String value) {
        this.iconCode = value;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String value) {
        this.day = value;
    }

    public String getHighTemp() {
        return this.highTemp;
    }

    public void setHighTemp(String value) {
        this.highTemp = value;
    }

    public String getLowTemp() {
        return this.lowTemp;
    }

    public void setLowTemp(String value) {
        this.lowTemp = value;
    }

    public void setWind(String value) {
        this.wind = value;
    }

}
