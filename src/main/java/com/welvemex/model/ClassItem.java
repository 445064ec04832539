/*
 * Gson-mapped class record whose getDisplayName joins the name and the section. ClassSelectDialog
 * uses that text both as the row label and as the name it reports.
 */
package com.welvemex.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/** A class (with its section), an item of "Classes", or of a teacher's "TimeTableData". */
public class ClassItem {
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("Section")
    private String section;
    @SerializedName("TeacherClassId")
    private int teacherClassId;

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getSection() {
        return section;
    }

    public int getTeacherClassId() {
        return teacherClassId;
    }

    /** "6-A", or just "6" without a section. */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so a missing section gives "6", never "6-"
        // or "6-null".
        return TextUtils.isEmpty(section) ? className : className + "-" + section;
    }
}
