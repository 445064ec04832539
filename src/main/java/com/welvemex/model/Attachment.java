/*
 * Parcelable holder for an attachment's URL text and type, filled by Gson from "Url" and "Type" or
 * rebuilt from a Parcel.
 */
package com.welvemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A file attached to a notice or a work: its file name (under NoticeImages/ or WorkImages/ of the
 * school, or a full URL) and its type ("jpg", "jpeg", "png", "image", "pdf", "m4a").
 */
public class Attachment implements Parcelable {

    @SerializedName("Url")
    private String url;

    @SerializedName("Type")
    private String type;

    /**
     * Reads url, then type, the order writeToParcel writes them; reordering one side without the
     * other swaps the two values.
     */
    protected Attachment(Parcel in) {
        url = in.readString();
        type = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
