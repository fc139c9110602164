package com.solnevik.pandacal.model;

/**
 * Forecast day with every value, temperatures included, held as a string.
 */
public class WeatherDay {
    private String date;
    private String weatherText;
    private String iconCode;
    private String highTemp;
    private String lowTemp;
    private String wind;

    public String getIconCode() {
        return this.iconCode;
    }

    public void setIconCode(String value) {
        this.iconCode = value;
    }

    public String getWeatherText() {
        return this.weatherText;
    }

    public void setWeatherText(String value) {
        this.weatherText = value;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String value) {
        this.date = value;
    }

    /**
     * WeatherWeekAdapter parses high and low with Integer.parseInt whenever the unit is not
     * Fahrenheit, so these must hold whole numbers.
     */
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
