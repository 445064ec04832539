/*
 * Holds a subject id and name, filled by Gson or by the constructor. The selected state is
 * transient, so Gson neither reads nor writes it and it exists only on the object that set it.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

/** A subject of a class: one element of the server's "Subjects". Id "-1" stands for all subjects. */
public class Subject {
    @SerializedName("SubjectId")
    private String subjectId;
    @SerializedName("SubjectName")
    private String subjectName;
    // "0" or "1", kept on the device only
    private transient String selectedState;

    public Subject(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }
}
