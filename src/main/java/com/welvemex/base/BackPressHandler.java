package com.welvemex.base;

/** A fragment that may consume the back key (or the up arrow) of the screen that hosts it. */
public interface BackPressHandler {

    /** @return true when the fragment consumed the press, so the host must not go back. */
    boolean handleBackPress();
}
