/*
 * Holds one student as Gson parses it and moves it through Bundles by hand-written parcel code,
 * which must keep the field order in step with writeToParcel. Two getters merge the phone keys,
 * since the class list and the search send the numbers under different names, so callers get one
 * non-null string whichever key arrived. The selected flag is never filled by Gson, yet it is
 * parceled, so a copy that goes through a Bundle keeps its tick.
 */
package com.welvemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A student of a class list or a name search: one element of the server's "Students". It travels
 * in Bundles (a list of them, or one to the profile), so it is Parcelable.
 */
public class StudentItem implements Parcelable {
    @SerializedName("StudentId")
    private int studentId;
    @SerializedName("Name")
    private String name;
    @SerializedName("RollNo")
    private String rollNo;
    @SerializedName("ClassId")
    private int classId;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("ParentId")
    private String parentId;
    @SerializedName("AdmissionCode")
    private String admissionCode;
    /** One or more numbers, e.g. "98765:43210,11111" (class list). */
    @SerializedName("Phone")
    private String phone;
    /** The same numbers under the name the search sends. */
    @SerializedName("ContactNumber")
    private String contactNumber;
    /** Marked by the class list when it loads; not sent by the server. */
    private transient boolean selected;

    /**
     * Gson can build instances through this no-argument constructor, so any field absent from the
     * JSON keeps its default: 0, null or false.
     */
    public StudentItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, ints and strings
     * interleaved and selected last as a byte; a new field must take the same position in both
     * methods.
     */
    protected StudentItem(Parcel in) {
        studentId = in.readInt();
        name = in.readString();
        rollNo = in.readString();
        classId = in.readInt();
        className = in.readString();
        parentId = in.readString();
        admissionCode = in.readString();
        phone = in.readString();
        contactNumber = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written below.
        selected = in.readByte() != 0;
    }

    public static final Creator<StudentItem> CREATOR = new Creator<StudentItem>() {
        @Override
        public StudentItem createFromParcel(Parcel in) {
            return new StudentItem(in);
        }

        @Override
        public StudentItem[] newArray(int size) {
            return new StudentItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(studentId);
        dest.writeString(name);
        dest.writeString(rollNo);
        dest.writeInt(classId);
        dest.writeString(className);
        dest.writeString(parentId);
        dest.writeString(admissionCode);
        dest.writeString(phone);
        dest.writeString(contactNumber);
        // selected is transient only for Gson and Java serialization, so it is still written to
        // the parcel here.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public int getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getParentId() {
        return parentId;
    }

    public String getAdmissionCode() {
        return admissionCode;
    }

    /** The numbers, from "Phone" or else "ContactNumber" (never null). */
    public String getPhone() {
        // Example: with Phone "98765" the result is "98765"; with only ContactNumber "11111" it is
        // "11111"; with neither it is "", so callers can split or show the value without a null
        // check.
        return phone != null ? phone : contactNumber != null ? contactNumber : "";
    }

    public String getContactNumber() {
        // ContactNumber comes first, else getPhone, which falls back to Phone or ""; so this never
        // returns null either, and when only Phone is set both getters return the same string.
        return contactNumber != null ? contactNumber : getPhone();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
