/*
 * Mutable holder for a horoscope reading: five WeatherDay slots for today, tomorrow, week, month
 * and year, plus text fields for summary, warning, the area readings, lucky values, date and body
 * text, and one integer rating. Setters store values unchecked; a new instance holds null in every
 * object field and 0 in rating.
 */
package com.solnevik.pandacal.model;

public class FortuneDetail {
    /**
     * Each of these five slots is set and read on its own; nothing in this class links them or
     * requires any to be filled.
     */
    private WeatherDay todayInfo;
    private WeatherDay tomorrowInfo;
    private WeatherDay weekInfo;
    private WeatherDay monthInfo;
    private WeatherDay yearInfo;

    private String summary; //概述
    private String warning; //警示
    private String mood;    //心情
    private String career;  //事业
    private String love;    //爱情
    private String zodiac;  //十二宫
    private String keyword; //关键词
    private String tip;     //提示
    private String advice;  //建议
    /**
     * The only numeric score; the other readings, such as love and wellness, are kept as text.
     */
    private int rating;     // 评分
    /**
     * Stored as text, so it is returned exactly as supplied, with no parsing.
     */
    private String luckyNumber; //幸运数
    private String wellness; //健康运势
    private String luckyColor; //幸运色
    private String luckyDirection; //幸运方向
    private String date; //日期
    private String text; //内容

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getZodiac() {
        return zodiac;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getLove() {
        return love;
    }

    public void setLove(String love) {
        this.love = love;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public WeatherDay getTomorrowInfo() {
        return tomorrowInfo;
    }

    public void setTomorrowInfo(WeatherDay tomorrowInfo) {
        this.tomorrowInfo = tomorrowInfo;
    }

    public WeatherDay getWeekInfo() {
        return weekInfo;
    }

    public void setWeekInfo(WeatherDay weekInfo) {
        this.weekInfo = weekInfo;
    }

    public WeatherDay getMonthInfo() {
        return monthInfo;
    }

    public void setMonthInfo(WeatherDay monthInfo) {
        this.monthInfo = monthInfo;
    }

    public WeatherDay getYearInfo() {
        return yearInfo;
    }

    public void setYearInfo(WeatherDay yearInfo) {
        this.yearInfo = yearInfo;
    }

    public WeatherDay getTodayInfo() {
        return todayInfo;
    }

    public void setTodayInfo(WeatherDay todayInfo) {
        this.todayInfo = todayInfo;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLuckyDirection() {
        return luckyDirection;
    }

    public void setLuckyDirection(String luckyDirection) {
        this.luckyDirection = luckyDirection;
    }

    public String getLuckyNumber() {
        return luckyNumber;
    }

    public void setLuckyNumber(String luckyNumber) {
        this.luckyNumber = luckyNumber;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getLuckyColor() {
        return luckyColor;
    }

    public void setLuckyColor(String luckyColor) {
        this.luckyColor = luckyColor;
    }

    public String getWellness() {
        return wellness;
    }

    public void setWellness(String wellness) {
        this.wellness = wellness;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
