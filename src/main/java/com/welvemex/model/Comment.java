/*
 * Gson-mapped comment whose author sits in the nested User. User turns the stored photo file name
 * into a full URL, using the base URL and school code that SessionUtils gives for the context. The
 * reply field is transient, so it is never filled from or written to JSON and holds only what
 * setReply stores.
 */
package com.welvemex.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.welvemex.utils.SessionUtils;

/**
 * One comment on a work or a notice, as getComments lists it: its id, text, date ("MMM dd yyyy
 * hh:mma") and author. Its replies arrive as the JSON array "Reply", which the screen keeps as text
 * through {@link #setReply(String)}.
 */
public class Comment {

    @SerializedName("Id")
    private String id;

    @SerializedName("CommentText")
    private String commentText;

    @SerializedName("Date")
    private String date;

    @SerializedName("UserDetails")
    private User user;

    /** The "Reply" array as JSON text; not read by Gson, set by the screen. */
    private transient String reply;

    public String getId() {
        return id;
    }

    public String getCommentText() {
        return commentText;
    }

    public String getDate() {
        return date;
    }

    /**
     * getDate returns whatever was set last, whether that is the server's text or a replacement.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public User getUser() {
        return user;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    /** The author of a comment: name and photo file name under Pics/&lt;SchoolCode&gt;/. */
    public static class User {

        @SerializedName("Name")
        private String name;

        @SerializedName("PhotoPath")
        private String photoPath;

        public String getName() {
            return name;
        }

        /** The photo's full URL, or "" when the author has no photo. */
        public String getPhotoPath(Context context) {
            if (TextUtils.isEmpty(photoPath)) {
                return "";
            }
            // For photoPath "a.jpg" this gives the base URL followed by "Pics/", the school code,
            // "/" and "a.jpg". A null or empty photoPath returns "" before SessionUtils is
            // consulted.
            return SessionUtils.getBaseUrl(context) + "Pics/" + SessionUtils.getSchoolCode(context) + "/" + photoPath;
        }
    }
}
