package com.welvemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The signed-in user's session: the server address, the token and the user's fields as the
 * server's login answer gives them (UserTypeId 1 admin, 2 parent, 3 teacher).
 */
public class SessionUtils {
    private static final String PREFS = "session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Starts a session on the server at baseUrl; login stores the user with {@link #saveUser}. */
    public static void setBaseUrl(Context context, String baseUrl) {
        prefs(context).edit().clear().putString("BaseUrl", baseUrl.endsWith("/") ? baseUrl : baseUrl + "/").apply();
    }

    /** Stores the token and each plain field of the login answer's user. */
    public static void saveUser(Context context, String token, JsonObject user) {
        SharedPreferences.Editor editor = prefs(context).edit().putString("Token", token);
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                editor.putString(field.getKey(), field.getValue().getAsString());
            }
        }
        editor.apply();
    }

    public static boolean isLoggedIn(Context context) {
        return !get(context, "Token").isEmpty();
    }

    public static String getBaseUrl(Context context) {
        return get(context, "BaseUrl");
    }

    static String getToken(Context context) {
        return get(context, "Token");
    }

    public static String getName(Context context) {
        return get(context, "Name");
    }

    public static int getUserType(Context context) {
        String type = get(context, "UserTypeId");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
    }

    public static int getUserRole(Context context) {
        return getUserType(context);
    }

    public static int getUserTypeId(Context context) {
        return getUserType(context);
    }

    public static String getDbCon(Context context) {
        return get(context, "DbCon");
    }

    public static String getDbName(Context context) {
        return getDbCon(context);
    }

    public static String getUserId(Context context) {
        return get(context, "UserId");
    }

    public static String getStudentId(Context context) {
        return get(context, "StudentId");
    }

    public static String getTeacherId(Context context) {
        return get(context, "TeacherId");
    }

    public static String getParentId(Context context) {
        return get(context, "ParentId");
    }

    public static String getClassId(Context context) {
        return get(context, "ClassId");
    }

    public static String getSchoolId(Context context) {
        return get(context, "SchoolId");
    }

    public static String getSchoolCode(Context context) {
        return get(context, "SchoolCode");
    }

    public static String getEntity(Context context) {
        return get(context, "Entity");
    }

    public static String getEntityId(Context context) {
        return get(context, "EntityId");
    }

    public static String getSubjectEntityId(Context context) {
        return get(context, "SubjectEntityId");
    }

    /** The first day of the academic session, MM/dd/yyyy. */
    public static String getSessionStart(Context context) {
        return get(context, "SessionStart");
    }

    /** The last day of the academic session, MM/dd/yyyy. */
    public static String getSessionEnd(Context context) {
        return get(context, "SessionEnd");
    }

    public static boolean isCoordinator(Context context) {
        return Boolean.parseBoolean(get(context, "IsCoordinator"));
    }

    public static boolean getIsCord(Context context) {
        return isCoordinator(context);
    }

    public static boolean isUserIdEnabled(Context context) {
        return isCoordinator(context);
    }

    public static boolean isLeaveEnabled(Context context) {
        return Boolean.parseBoolean(get(context, "IsLeaveEnabled"));
    }
}
