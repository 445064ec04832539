/*
 * Holds one timetable period exactly as Gson reads it, with getters only and no logic of its own.
 * The one derived getter, isActivityFrom, reads the class-teacher flag under a second name.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

/** One period of a timetable, an item of the server's "TimeTableData" array. */
public class TimeTableEntry {
    @SerializedName("Day")
    private String day;
    /** "hh:mm AM-hh:mm PM". */
    @SerializedName("Time")
    private String time;
    @SerializedName("Period")
    private String period;
    /** "HH:mm", so that it sorts as text. */
    @SerializedName("StartTime")
    private String startTime;
    /** Bit (id - 1) set: option id of the teacher's period menu is offered. */
    @SerializedName("MenuOptions")
    private int menuOptions;
    @SerializedName("TeacherClassId")
    private int teacherClassId;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("SubjectId")
    private int subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    @SerializedName("TeacherId")
    private int teacherId;
    @SerializedName("UserTeacherId")
    private String userTeacherId;
    @SerializedName("TeacherName")
    private String teacherName;
    @SerializedName("IsClassTeacher")
    private boolean classTeacher;

    public String getDay() {
        return day;
    }

    public String getTime() {
        return time;
    }

    public String getPeriod() {
        return period;
    }

    /**
     * Example: "09:05" sorts before "13:30" as text because both hours have two digits; an
     * unpadded "9:05" would sort after "13:30", since '9' is greater than '1'.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Raw bitmask: option id 3 is offered when (getMenuOptions() & (1 << 2)) != 0, so a value of 5
     * (binary 101) offers options 1 and 3.
     */
    public int getMenuOptions() {
        return menuOptions;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public String getUserTeacherId() {
        return userTeacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public boolean isClassTeacher() {
        return classTeacher;
    }

    /** Whether the teacher of this period is the class teacher (takes the attendance). */
    public boolean isActivityFrom() {
        // Delegates rather than reading a field of its own, so both names always return the same
        // flag.
        return isClassTeacher();
    }
}
