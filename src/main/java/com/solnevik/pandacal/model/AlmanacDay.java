/*
 * Plain data holder for one almanac entry. It has text fields for ratings, matches, a lucky
 * number, a star name and a festival, plus three links to further AlmanacDay objects. Each method
 * only reads or writes one field, and every field starts as null until its setter runs.
 */
package com.solnevik.pandacal.model;

public class AlmanacDay {
    private String secondMatch;
    private String finance;
    private String wellness;
    private String thirdMatch;
    private String text;
    private String firstMatch;
    private String festival;
    private String title;
    private String career;
    /**
     * Kept as a String, so callers get the text as given with no numeric parsing.
     */
    private String luckyNumber;
    private String starName;
    private String love;
    private String mood;
    /**
     * tomorrow, week and month are plain references. Setting one does not update the linked
     * object's own links, so chains can be one-way or even circular.
     */
    private AlmanacDay tomorrow;
    /**
     * Like tomorrow, these start as null, so each link needs a null check before it is followed;
     * because links can loop, a walk along them needs its own stop condition.
     */
    private AlmanacDay week;
    private AlmanacDay month;

    public AlmanacDay getMonth() {
        return this.month;
    }

    /**
     * Stores the passed reference itself, so later changes made through that object are visible
     * through getMonth.
     */
    public void setMonth(AlmanacDay value) {
        this.month = value;
    }

    public AlmanacDay getTomorrow() {
        return this.tomorrow;
    }

    public void setTomorrow(AlmanacDay value) {
        this.tomorrow = value;
    }

    public AlmanacDay getWeek() {
        return this.week;
    }

    public void setWeek(AlmanacDay value) {
        this.week = value;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String value) {
        this.text = value;
    }

    public String getCareer() {
        return this.career;
    }

    public void setCareer(String value) {
        this.career = value;
    }

    public String getLove() {
        return this.love;
    }

    public void setLove(String value) {
        this.love = value;
    }

    /**
     * getTitle and getTitleValue both return the same title field, and setTitle is its only
     * setter.
     */
    public String getTitle() {
        return this.title;
    }

    public void setFestival(String value) {
        this.festival = value;
    }

    public String getFinance() {
        return this.finance;
    }

    public void setFinance(String value) {
        this.finance = value;
    }

    public String getSecondMatch() {
        return this.secondMatch;
    }

    public void setSecondMatch(String value) {
        this.secondMatch = value;
    }

    public String getThirdMatch() {
        return this.thirdMatch;
    }

    public void setThirdMatch(String value) {
        this.thirdMatch = value;
    }

    public String getTitleValue() {
        return this.title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getFirstMatch() {
        return this.firstMatch;
    }

    public void setFirstMatch(String value) {
        this.firstMatch = value;
    }

    public String getMood() {
        return this.mood;
    }

    public void setMood(String value) {
        this.mood = value;
    }

    public String getStarName() {
        return this.starName;
    }

    public void setStarName(String value) {
        this.starName = value;
    }

    public String getLuckyNumber() {
        return this.luckyNumber;
    }

    public void setLuckyNumber(String value) {
        this.luckyNumber = value;
    }

    public String getWellness() {
        return this.wellness;
    }

    public void setWellness(String value) {
        this.wellness = value;
    }

}
