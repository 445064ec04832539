/*
 * Declares every server call as a POST whose relative path is resolved against ApiClient's base
 * URL, with a Gson-built JSON body and a JsonObject answer. Retrofit implements the interface in
 * ApiClient through retrofit.create. A returned Call does nothing until execute or enqueue runs
 * it.
 */
package com.welvemex.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The school server's calls: each posts a JSON body to api/&lt;name&gt; with the session's token in
 * the Authorization header, and answers a JSON object with a Status ("Success" or a failure
 * with its Message).
 */
public interface ApiService {
    /**
     * Takes no Authorization header, so it is the only call here that can be made before a token
     * exists.
     */
    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject body);

    /**
     * From here on every method takes the token first; Retrofit sends it as the Authorization
     * header exactly as passed and omits the header when the token is null.
     */
    @POST("api/addComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/addTest")
    Call<JsonObject> addTest(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/approveWork")
    Call<JsonObject> approveWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/deleteComment")
    Call<JsonObject> deleteComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/deleteNotice")
    Call<JsonObject> deleteNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/deleteSubComment")
    Call<JsonObject> deleteSubComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/deleteWork")
    Call<JsonObject> deleteWork(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Paths are relative with no leading slash: with a base URL whose path is /school/, this goes
     * to /school/api/downloadReport, while "/api/downloadReport" would drop /school/.
     */
    @POST("api/downloadReport")
    Call<JsonObject> downloadReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/enableComments")
    Call<JsonObject> enableComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAllTests")
    Call<JsonObject> getAllTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getCardStudents")
    Call<JsonObject> getCardStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassList")
    Call<JsonObject> getClassList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassPerformance")
    Call<JsonObject> getClassPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassResults")
    Call<JsonObject> getClassResults(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The body is not checked here; any JsonObject is posted, so a misspelt key reaches the server
     * unchanged. A null body makes Retrofit throw IllegalArgumentException when the call is built.
     */
    @POST("api/getClassStudents")
    Call<JsonObject> getClassStudents(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getComments")
    Call<JsonObject> getComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getDayReport")
    Call<JsonObject> getDayReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getFreeTeachers")
    Call<JsonObject> getFreeTeachers(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNoticeDetails")
    Call<JsonObject> getNoticeDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNotices")
    Call<JsonObject> getNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNoticesById")
    Call<JsonObject> getNoticesById(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNotifications")
    Call<JsonObject> getNotifications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getPreviousWorks")
    Call<JsonObject> getPreviousWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentPerformance")
    Call<JsonObject> getStudentPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentSubjects")
    Call<JsonObject> getStudentSubjects(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Each Call runs once; running it a second time throws IllegalStateException, so a retry needs
     * call.clone().
     */
    @POST("api/getStudentTimeTable")
    Call<JsonObject> getStudentTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getSubjects")
    Call<JsonObject> getSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherNotices")
    Call<JsonObject> getTeacherNotices(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherPerformance")
    Call<JsonObject> getTeacherPerformance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherTimeTable")
    Call<JsonObject> getTeacherTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTermAllTests")
    Call<JsonObject> getTermAllTests(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTermClassResults")
    Call<JsonObject> getTermClassResults(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTimeTable")
    Call<JsonObject> getTimeTable(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getDiary")
    Call<JsonObject> getDiary(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/saveDiary")
    Call<JsonObject> saveDiary(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAttendance")
    Call<JsonObject> getAttendance(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * For a non-2xx answer, response.body() is null and the content sits in errorBody(), so check
     * isSuccessful before reading Status.
     */
    @POST("api/saveAttendance")
    Call<JsonObject> saveAttendance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getSyllabusCovered")
    Call<JsonObject> getSyllabusCovered(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getDownloads")
    Call<JsonObject> getDownloads(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getClassSubjects")
    Call<JsonObject> getClassSubjects(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherProfile")
    Call<JsonObject> getTeacherProfile(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/addOnlineSchedule")
    Call<JsonObject> addOnlineSchedule(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getOnlineSchedules")
    Call<JsonObject> getOnlineSchedules(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudyVideos")
    Call<JsonObject> getStudyVideos(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudyLinks")
    Call<JsonObject> getStudyLinks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWorkDetails")
    Call<JsonObject> getWorkDetails(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * An answer that is not JSON fails in the Gson converter and arrives in onFailure, as network
     * errors do; cancel() also ends an enqueued call in onFailure.
     */
    @POST("api/getWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/markNotificationAsRead")
    Call<JsonObject> markNotificationAsRead(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNotificationDetail")
    Call<JsonObject> getNotificationDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getCardsForApproval")
    Call<JsonObject> getCardsForApproval(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/approveCard")
    Call<JsonObject> approveCard(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWarningCardDetail")
    Call<JsonObject> getWarningCardDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAdminNoteDetail")
    Call<JsonObject> getAdminNoteDetail(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAdminNoteComments")
    Call<JsonObject> getAdminNoteComments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAdminNotes")
    Call<JsonObject> getAdminNotes(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getAppointments")
    Call<JsonObject> getAppointments(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentLeaves")
    Call<JsonObject> getStudentLeaves(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getTeacherLeaves")
    Call<JsonObject> getTeacherLeaves(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/addNotice")
    Call<JsonObject> addNotice(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getNoticeSeen")
    Call<JsonObject> getNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/replyComment")
    Call<JsonObject> replyComment(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/markWorkSeen")
    Call<JsonObject> markWorkSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/rejectWork")
    Call<JsonObject> rejectWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/restoreHomework")
    Call<JsonObject> restoreHomework(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/searchStudent")
    Call<JsonObject> searchStudent(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/updateWorkDescription")
    Call<JsonObject> updateWorkDescription(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/addWork")
    Call<JsonObject> addWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/copyWork")
    Call<JsonObject> copyWork(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWorkCopyClasses")
    Call<JsonObject> getWorkCopyClasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/submitHomework")
    Call<JsonObject> submitHomework(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getSubmittedHomework")
    Call<JsonObject> getSubmittedHomework(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWorkSeenList")
    Call<JsonObject> getWorkSeenList(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getApprovalWorks")
    Call<JsonObject> getApprovalWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/changePassword")
    Call<JsonObject> changePassword(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getDashboardImages")
    Call<JsonObject> getDashboardImages(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getSettingsPage")
    Call<JsonObject> getSettingsPage(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStaff")
    Call<JsonObject> getStaff(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * The Call<JsonObject> return type relies on the Gson converter ApiClient adds; another return
     * type needs a converter or call adapter that supports it.
     */
    @POST("api/getStudentProfile")
    Call<JsonObject> getStudentProfile(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/updateStudentProfile")
    Call<JsonObject> updateStudentProfile(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getFeeDetails")
    Call<JsonObject> getFeeDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentReport")
    Call<JsonObject> getStudentReport(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getGallery")
    Call<JsonObject> getGallery(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getLeaveApplications")
    Call<JsonObject> getLeaveApplications(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getOutpasses")
    Call<JsonObject> getOutpasses(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getStudentAttendance")
    Call<JsonObject> getStudentAttendance(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/issueCards")
    Call<JsonObject> issueCards(@Header("Authorization") String token, @Body JsonObject body);

    /**
     * Like the others, this answer can be read only on the main thread through enqueue, or on a
     * background thread through execute.
     */
    @POST("api/getIssuedCards")
    Call<JsonObject> getIssuedCards(@Header("Authorization") String token, @Body JsonObject body);
}
