/*
 * Gson-mapped notification with a nested Data block. Everything is read-only except the read flag,
 * which setRead lets the screen flip locally.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the server's RetreiveNotification list: its text, whether the user has read it, and
 * in {@link Data} what it is about (the type picks the screen it opens, RefId the record).
 */
public class NotificationItem {

    @SerializedName("Id")
    private int id;

    @SerializedName("Message")
    private String message;

    @SerializedName("IsRead")
    private boolean read;

    /**
     * Null when the entry has no "Data", so callers of getData must check.
     */
    @SerializedName("Data")
    private Data data;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object; nothing here tells the server.
     */
    public void setRead(boolean read) {
        this.read = read;
    }

    public Data getData() {
        return data;
    }

    /** What a notification refers to: its type, the id of the record and a second id (class, video, student). */
    public static class Data {

        @SerializedName("Type")
        private int type;

        @SerializedName("RefId")
        private int refId;

        /**
         * Unlike type and refId, RefClassId arrives as text, so a missing value is null rather
         * than 0.
         */
        @SerializedName("RefClassId")
        private String refClassId;

        public int getType() {
            return type;
        }

        public int getRefId() {
            return refId;
        }

        public String getRefClassId() {
            return refClassId;
        }
    }
}
