/*
 * Gson-mapped notice that is also Parcelable, so it can be passed between screens whole, including
 * its attachment and recipient lists. Several fields have alias getters that only delegate.
 * getChunkId reuses the id, so a notice needs no separate chunk field.
 */
package com.welvemex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A notice (announcement) as the server lists it: its id (also the paging cursor), title, type,
 * text, the date it is for and the date it was made ("MM/dd/yyyy"), whom it was sent to, whether
 * comments are open, its attachments and its recipients.
 */
public class Notice implements Parcelable {

    @SerializedName("Id")
    private int id;

    @SerializedName("Title")
    private String title;

    @SerializedName("Type")
    private String type;

    @SerializedName("Description")
    private String description;

    @SerializedName("NoticeDate")
    private String noticeDate;

    @SerializedName("NoticeCreationDate")
    private String selectedDate;

    @SerializedName("EntityFor")
    private String entityFor;

    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;

    @SerializedName("Attachments")
    private ArrayList<Attachment> attachments;

    @SerializedName("Recipients")
    private ArrayList<Recipient> recipients;

    /**
     * Each read must match writeToParcel in position and type: the int id, six strings, the
     * comment flag as a byte, then the two typed lists. Moving one line on either side shifts
     * every later value.
     */
    protected Notice(Parcel in) {
        id = in.readInt();
        title = in.readString();
        type = in.readString();
        description = in.readString();
        noticeDate = in.readString();
        selectedDate = in.readString();
        entityFor = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        commentEnabled = in.readByte() != 0;
        // writeTypedList writes a null list as a -1 count, and createTypedArrayList turns that
        // back into null. A notice without attachments or recipients therefore round-trips as null
        // rather than as an empty list.
        attachments = in.createTypedArrayList(Attachment.CREATOR);
        // Each recipient is rebuilt through Recipient.CREATOR, so Recipient must stay Parcelable.
        recipients = in.createTypedArrayList(Recipient.CREATOR);
    }

    public int getId() {
        return id;
    }

    /** The paging cursor of the notice lists: the notice's id. */
    public int getChunkId() {
        return getId();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /** The date the notice is for, "MM/dd/yyyy" (may be quoted). */
    public String getFromDate() {
        return noticeDate;
    }

    /**
     * getDate and getNoticeDate both return noticeDate, the date the notice is for, not
     * selectedDate, the date it was made.
     */
    public String getDate() {
        return getFromDate();
    }

    public String getNoticeDate() {
        return getFromDate();
    }

    /** The date the notice was made, "MM/dd/yyyy" (may be quoted). */
    public String getSelectedDate() {
        return selectedDate;
    }

    /** Whom it was sent to: "School", "class", "Student" ... */
    public String getEntityFor() {
        return entityFor;
    }

    public String getEntity() {
        return getEntityFor();
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    public ArrayList<Attachment> getImages() {
        return getAttachments();
    }

    public ArrayList<Attachment> getFiles() {
        return getAttachments();
    }

    public ArrayList<Recipient> getRecipients() {
        return recipients;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(noticeDate);
        dest.writeString(selectedDate);
        dest.writeString(entityFor);
        dest.writeByte((byte) (commentEnabled ? 1 : 0));
        dest.writeTypedList(attachments);
        dest.writeTypedList(recipients);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Notice> CREATOR = new Creator<Notice>() {
        @Override
        public Notice createFromParcel(Parcel in) {
            return new Notice(in);
        }

        @Override
        public Notice[] newArray(int size) {
            return new Notice[size];
        }
    };
}
