/*
 * DatePickerDialog and TimePicker map their own enums onto these constants by name with valueOf.
 */
package com.solnevik.pandacal.picker.type;

/**
 * Which wheels DateTimePicker shows.
 */
public enum DateTimeType {
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH
}
