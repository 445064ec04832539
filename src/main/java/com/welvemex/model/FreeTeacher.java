/*
 * Gson-mapped holder of one free teacher's name, read from "TeacherName" and exposed read-only.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

/** A teacher with no period on the chosen day: one element of the server's "FreeTeachersInfo". */
public class FreeTeacher {
    @SerializedName("TeacherName")
    private String teacherName;

    public String getTeacherName() {
        return teacherName;
    }
}
