/*
 * Holds one recipient's name and photo file name, which Gson fills from the "Name" and "Photo"
 * keys, and carries them between Android components as a Parcelable. The parcel constructor and
 * writeToParcel move the same two strings in the same order, name then photo.
 */
package com.welvemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One receiver a notice was sent to (a class, student, teacher ...): its name and photo file name. */
public class Recipient implements Parcelable {

    @SerializedName("Name")
    private String name;

    @SerializedName("Photo")
    private String photo;

    /**
     * Reads in exactly the order writeToParcel writes, so swapping the two reads would swap name
     * and photo.
     */
    protected Recipient(Parcel in) {
        name = in.readString();
        photo = in.readString();
    }

    public String getName() {
        return name;
    }

    /** The file name under Pics/&lt;SchoolCode&gt;/, or empty. */
    public String getPhoto() {
        return photo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(photo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Recipient> CREATOR = new Creator<Recipient>() {
        @Override
        public Recipient createFromParcel(Parcel in) {
            return new Recipient(in);
        }

        @Override
        public Recipient[] newArray(int size) {
            return new Recipient[size];
        }
    };
}
