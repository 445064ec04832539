/*
 * Planner entry read by Gson from DiaryId, Date and Description and passed as a Parcelable. It has
 * no public constructor, so instances come from Gson or from CREATOR.
 */
package com.welvemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One planner (diary) entry of a class and subject. */
public class DiaryEntry implements Parcelable {
    @SerializedName("DiaryId")
    private String diaryId;
    @SerializedName("Date")
    private String date;
    @SerializedName("Description")
    private String description;

    /**
     * Reads the three strings in the order writeToParcel writes them: id, date, then description.
     * Both sides must change together.
     */
    protected DiaryEntry(Parcel in) {
        diaryId = in.readString();
        date = in.readString();
        description = in.readString();
    }

    public static final Creator<DiaryEntry> CREATOR = new Creator<DiaryEntry>() {
        @Override
        public DiaryEntry createFromParcel(Parcel in) {
            return new DiaryEntry(in);
        }

        @Override
        public DiaryEntry[] newArray(int size) {
            return new DiaryEntry[size];
        }
    };

    public String getDiaryId() {
        return diaryId;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(diaryId);
        dest.writeString(date);
        dest.writeString(description);
    }
}
