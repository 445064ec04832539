package com.welvemex.model;

/** The same timetable period as {@link TimeTableEntry}, under the name TimeTableActivity uses. */
public class TimetableEntry extends TimeTableEntry {
}
