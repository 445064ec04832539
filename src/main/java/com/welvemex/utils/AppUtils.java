/*
 * Gathers the intent-extra keys and small helpers the screens call. Several constants and methods
 * are aliases: they hold the same string or pass straight to one method, so either name works and
 * the two are interchangeable on an intent. The token methods all return SessionUtils' stored
 * token, and the title methods return their text as given. The rest wrap ContextCompat, the date
 * picker's accent, a search box's drawables, and the call and messaging intents.
 */
package com.welvemex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.welvemex.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Date;

/** Keys, the auth token and small helpers that the screens share. */
public class AppUtils {
    public static final String IMAGE_URL_KEY = "welvemex.intent.extra.IMAGE_URL";
    /**
     * Same string as IMAGE_URL_KEY, so an extra put under one name is read under the other.
     */
    public static final String EXTRA_IMAGE_URL = IMAGE_URL_KEY;
    public static final String EXTRA_ID = "welvemex.intent.extra.ID";
    public static final String EXTRA_CLASS_ID = "welvemex.intent.extra.CLASS_ID";
    public static final String EXTRA_STUDENT_ID = "welvemex.intent.extra.STUDENT_ID";
    public static final String EXTRA_NOTICE_TYPE = "welvemex.intent.extra.NOTICE_TYPE";
    /**
     * Unlike its neighbours this value has no welvemex prefix. VideoSubjectActivity reads it
     * directly as extra_activity_from and expects Videos, Links or another kind.
     */
    public static final String EXTRA_ACTIVITY_FROM = "extra_activity_from";
    public static final String FROM_NOTIFICATION = "Notification";
    public static final String IS_ADMIN = "welvemex.intent.extra.is_admin";
    public static final String IS_CLASS_TEACHER = "welvemex.intent.extra.is_class_teacher";
    public static final String EXTRA_TITLE = "welvemex.intent.extra.TITLE";
    /**
     * EXTRA_NAME and EXTRA_TITLE are one key, so putting both on an intent keeps only the last
     * value.
     */
    public static final String EXTRA_NAME = EXTRA_TITLE;
    public static final String EXTRA_POSITION = "welvemex.intent.extra.POSITION";
    public static final String EXTRA_LIST = "welvemex.intent.extra.LIST";
    public static final String EXTRA_RESULT = "welvemex.intent.extra.RESULT";
    public static final String EXTRA_IS_DOWNLOAD = "welvemex.intent.extra.IS_DOWNLOAD";
    public static final String EXTRA_REFRESH = "welvemex.intent.extra.REFRESH";
    public static final String EXTRA_PDF_PATH = "welvemex.intent.extra.PDF_PATH";
    public static final String EXTRA_PHOTO_PATH = "welvemex.intent.extra.PHOTO_PATH";
    public static final String EXTRA_FILE_URL = "welvemex.intent.extra.FILE_URL";
    public static final String KEY_FILE_NAME = "welvemex.intent.extra.FILE_NAME";
    public static final String EXTRA_YOUTUBE_ID = "welvemex.intent.extra.YOUTUBE_ID";
    /**
     * Same key as EXTRA_YOUTUBE_ID. VideoActivity reads its id under con_is_video_id instead.
     */
    public static final String KEY_YOUTUBE_VIDEO_ID = EXTRA_YOUTUBE_ID;
    public static final String EXTRA_SOLUTION_FILE = "welvemex.intent.extra.SOLUTION_FILE";
    /**
     * KEY_SOLUTION_FILE_NAME and EXTRA_SOLUTION_FILE_NAME both equal EXTRA_SOLUTION_FILE, so one
     * value under this key serves all three names.
     */
    public static final String KEY_SOLUTION_FILE_NAME = EXTRA_SOLUTION_FILE;
    public static final String EXTRA_SOLUTION_FILE_NAME = EXTRA_SOLUTION_FILE;
    public static final String EXTRA_STUDY_LINK = "welvemex.intent.extra.STUDY_LINK";
    public static final String EXTRA_RECIPIENTS = "welvemex.intent.extra.RECIPIENTS";
    public static final String EXTRA_ATTACHMENTS = "welvemex.intent.extra.ATTACHMENTS";
    /**
     * The value ends in FILES whatever the constant is called; a receiver reading the value
     * directly must use that string.
     */
    public static final String KEY_IMAGES = "welvemex.intent.extra.FILES";
    public static final String KEY_ID = "welvemex.intent.extra.KEY_ID";

    /** The token the server issued at login, sent with every call. */
    public static String getToken(Context context) {
        // Each screen in this document passes this value as the first argument of its API call.
        return SessionUtils.getToken(context);
    }

    /**
     * getAuthHeader, getAuthToken and getApiToken return this same bare token, with nothing
     * prefixed.
     */
    public static String getAuthHeader(Context context) {
        return getToken(context);
    }

    public static String getAuthToken(Context context) {
        return getToken(context);
    }

    public static String getApiToken(Context context) {
        return getToken(context);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /** A screen's title; the app has one language, so the words stand as they are. */
    public static String formatTitle(String title) {
        // Returns its argument unchanged, so a title is exactly the text passed in, for example
        // "Syllabus - " followed by the class name.
        return title;
    }

    public static String getLocalized(String text) {
        return formatTitle(text);
    }

    public static String getLocalizedString(String text) {
        return formatTitle(text);
    }

    /** Whether the day lies in the school's academic session (SessionStart to SessionEnd, MM/dd/yyyy). */
    public static boolean isInSession(Date date, Context context) {
        // Both bounds parse to midnight at the start of their day in the device's time zone, and
        // both are inclusive. A missing or unreadable bound makes every date false.
        Date start = DateUtils.parse("MM/dd/yyyy", SessionUtils.getSessionStart(context));
        Date end = DateUtils.parse("MM/dd/yyyy", SessionUtils.getSessionEnd(context));
        // date must not be null once both bounds are read, since before is called on it.
        return start != null && end != null && !date.before(start) && !date.after(end);
    }

    /** Gives a date picker the app's colour. */
    public static void styleDatePicker(Context context, DatePickerDialog dialog) {
        // setAccentColor takes a colour value, so the resource is resolved first with getColor.
        dialog.setAccentColor(getColor(context, R.color.theme_primary));
    }

    public static void applyDatePickerStyle(Context context, DatePickerDialog dialog) {
        styleDatePicker(context, dialog);
    }

    /** Shows an icon at the start of a search box. */
    public static void setSearchIcon(EditText editText, int iconRes, Context context) {
        // The icon goes on the left side, and the top, right and bottom drawables are set to null,
        // replacing any already there.
        editText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(context, iconRes), null, null, null);
    }

    public static void setEditTextIcon(EditText editText, int iconRes, Context context) {
        setSearchIcon(editText, iconRes, context);
    }

    /** Hands the number on to the phone's dialer to call it. */
    public static void callPhoneNumber(Context context, String number) {
        // ACTION_CALL places the call without first showing the dialer and needs the CALL_PHONE
        // permission; the number follows tel: exactly as given.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /** Hands the number on to the phone's messaging app. */
    public static void openMessaging(Context context, String number) {
        // smsto: with ACTION_SENDTO opens a messaging app with the number as recipient and no
        // message text.
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
    }
}
