/*
 * Immutable value for one day of the week strip; all four fields are public and final and are set
 * once by the constructor, with no checks on the strings.
 */
package com.welvemex.model;

/** One day of the week strip: short name, day of month, the strip's selected day of month, and its time. */
public class DayItem {
    public final String dayName;
    public final String dayNumber;
    public final String selectedDayNumber;
    public final long timeInMillis;

    public DayItem(String dayName, String dayNumber, String selectedDayNumber, long timeInMillis) {
        this.dayName = dayName;
        this.dayNumber = dayNumber;
        this.selectedDayNumber = selectedDayNumber;
        this.timeInMillis = timeInMillis;
    }
}
