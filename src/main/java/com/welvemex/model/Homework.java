/*
 * Gson-mapped work record. Most fields have one or more extra getters that only delegate to the
 * first, so changing a field changes all its aliases at once. Besides the JSON fields it carries
 * two transient flags that the screens set and that Gson neither reads nor writes. getCreatedDate
 * is the only getter that derives a value rather than returning a field.
 */
package com.welvemex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One homework, test or assignment, as the server sends it in "Works", "PrevWorks",
 * "DayReport.Works" and "Work". Dates are "MM/dd/yyyy HH:mm:ss"; ApprovalStatus is 0 pending,
 * 1 approved, 2 not approved.
 */
public class Homework {
    @SerializedName("Id")
    private String id;
    @SerializedName("WorkId")
    private int workId;
    @SerializedName("ChunkId")
    private int chunkId;
    @SerializedName("WorkType")
    private String workType;
    @SerializedName("Title")
    private String name;
    @SerializedName("Description")
    private String description;
    @SerializedName("SubjectName")
    private String subject;
    @SerializedName("TeacherName")
    private String teacher;
    @SerializedName("ClassName")
    private String className;
    @SerializedName("DueDate")
    private String date;
    @SerializedName("CreatedDate")
    private String selectedDate;
    /**
     * A missing ApprovalStatus is left as 0, which reads as pending.
     */
    @SerializedName("ApprovalStatus")
    private int approvalStatus;
    /**
     * Booleans absent from the JSON stay false, so an omitted IsSubmitted, IsCommentEnabled,
     * IsSolution or IsInactive counts as false.
     */
    @SerializedName("IsSubmitted")
    private boolean workSubmitted;
    @SerializedName("IsCommentEnabled")
    private boolean commentEnabled;
    @SerializedName("IsSolution")
    private boolean solution;
    @SerializedName("SolutionFileName")
    private String solutionFileName;
    @SerializedName("FileName")
    private String fileName;
    @SerializedName("FileUrl")
    private String fileUrl;
    @SerializedName("StudyLink")
    private String studyLink;
    @SerializedName("YoutubeVideoId")
    private String youtubeVideoId;
    @SerializedName("IsInactive")
    private boolean inactive;
    /**
     * Holds the "Attachments" array, or null when the server omits it, so callers must check
     * before iterating.
     */
    @SerializedName("Attachments")
    private ArrayList<Attachment> images;
    // Stamped by the previous-works list on each loaded item
    private transient boolean previous;
    /**
     * Transient: it is not filled from JSON and not serialised, and only setShowInactive changes
     * it.
     */
    private transient boolean showInactive;

    public String getId() {
        return id;
    }

    public int getWorkId() {
        return workId;
    }

    public int getChunkId() {
        return chunkId;
    }

    public String getWorkType() {
        return workType;
    }

    /**
     * Alias of getWorkType; each one-line delegate like this returns the same backing field, so
     * they cannot disagree.
     */
    public String getType() {
        return getWorkType();
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return getName();
    }

    public String getDescription() {
        return description;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubjectName() {
        return getSubject();
    }

    public String getTeacher() {
        return teacher;
    }

    public String getTeacherName() {
        return getTeacher();
    }

    public String getClassName() {
        return className;
    }

    /** The due date and time. */
    public String getDate() {
        return date;
    }

    public String getDueDateTime() {
        return getDate();
    }

    public String getDueDate() {
        return getDate();
    }

    /** The date and time the work was given. */
    public String getSelectedDate() {
        return selectedDate;
    }

    public String getCreatedDateTime() {
        return getSelectedDate();
    }

    /** The day the work was given, "MM/dd/yyyy". */
    public String getCreatedDate() {
        // Keeps the text before the first space, which for "MM/dd/yyyy HH:mm:ss" text is the
        // MM/dd/yyyy part. Text with no space comes back whole, and null stays null instead of
        // throwing.
        return selectedDate == null ? null : selectedDate.split(" ")[0];
    }

    public int getApprovalStatus() {
        return approvalStatus;
    }

    public boolean isWorkSubmitted() {
        return workSubmitted;
    }

    public boolean isSubmitted() {
        return isWorkSubmitted();
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isSolution() {
        return solution;
    }

    public boolean hasSolution() {
        return isSolution();
    }

    public String getSolutionFileName() {
        return solutionFileName;
    }

    public String getSolutionFile() {
        return getSolutionFileName();
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getStudyLink() {
        return studyLink;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    public boolean isInactive() {
        return inactive;
    }

    public ArrayList<Attachment> getImages() {
        return images;
    }

    public ArrayList<Attachment> getAttachments() {
        return getImages();
    }

    /**
     * false until setPrevious(true) is called, since the field is transient and never set from
     * JSON.
     */
    public boolean isPrevious() {
        return previous;
    }

    public void setPrevious(boolean previous) {
        this.previous = previous;
    }

    public void setShowInactive(boolean showInactive) {
        this.showInactive = showInactive;
    }
}
