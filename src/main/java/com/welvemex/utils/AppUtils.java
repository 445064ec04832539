package com.welvemex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Keys, the auth token and small helpers that the screens share. */
public class AppUtils {
    public static final String IMAGE_URL_KEY = "welvemex.intent.extra.IMAGE_URL";
    public static final String EXTRA_IMAGE_URL = IMAGE_URL_KEY;

    /** The token the server issued at login, sent with every call. */
    public static String getToken(Context context) {
        return SessionUtils.getToken(context);
    }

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

    /** A screen's title; the app has one language, so the words stand as they are. */
    public static String formatTitle(String title) {
        return title;
    }

    public static String getLocalized(String text) {
        return formatTitle(text);
    }

    public static String getLocalizedString(String text) {
        return formatTitle(text);
    }
}
