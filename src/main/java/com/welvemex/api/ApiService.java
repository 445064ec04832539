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
    @POST("api/login")
    Call<JsonObject> login(@Body JsonObject body);

    @POST("api/addComment")
    Call<JsonObject> addComment(@Header("Authorization") String token, @Body JsonObject body);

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

    @POST("api/getWorkDetails")
    Call<JsonObject> getWorkDetails(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/getWorks")
    Call<JsonObject> getWorks(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/markNoticeSeen")
    Call<JsonObject> markNoticeSeen(@Header("Authorization") String token, @Body JsonObject body);

    @POST("api/markNotificationAsRead")
    Call<JsonObject> markNotificationAsRead(@Header("Authorization") String token, @Body JsonObject body);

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
}
