/*
 * Holds one student's card data exactly as Gson fills it from the server keys; with no setters and
 * no constructor of its own, an instance only changes by being parsed again. Being Serializable
 * with no transient fields, every field goes along into an Intent extra, the card count and colour
 * included, so a reader must allow for a null colour.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A student a teacher can give a card to, with the cards already given: one element of the
 * server's "Students" (getCardStudents). It travels as a Serializable extra, alone or in a list.
 */
public class Student implements Serializable {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("RollNo")
    private String rollNo;
    @SerializedName("ClassName")
    private String className;
    /** How many cards of the asked type the student has. */
    @SerializedName("CardCount")
    private int cardCount;
    /** The colour of the student's card level, as "#RRGGBB"; may be absent. */
    @SerializedName("CardColor")
    private String cardColor;

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public String getClassName() {
        return className;
    }

    public int getCardCount() {
        return cardCount;
    }

    public String getCardColor() {
        return cardColor;
    }
}
