/*
 * Reuses NewNoticeFragment as it stands and adds only its own tag, so the holder activity can open
 * it as a separate screen.
 */
package com.welvemex.Fragment;

/**
 * Creates a notice as a coordinator. FragmentHolderActivity hosts it under {@link #TAG} with the
 * same arguments as {@link NewNoticeFragment}.
 */
public class NewNoticeFragmentCoordinator extends NewNoticeFragment {

    public static String TAG = "NewNoticeFragmentCoordinator";
}
