package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;

/**
 * Creates a notice. Hosted by NoticeTabActivity's "Create" tab and by FragmentHolderActivity (frag_tag
 * {@link #TAG}). Arguments: "welvemex.intent.extra.CLASS_ID" and "welvemex.intent.extra.TEACHER_CLASS_ID"
 * (int), "welvemex.intent.extra.DATE" (boolean), "welvemex.intent.extra.SUBID" (String),
 * "welvemex.intent.extra.is_admin" (boolean) and "welvemex.intent.extra.TEACHER_ID" (String).
 */
public class NewNoticeFragment extends BaseFragment {

    public static String TAG = "NewNoticeFragment";
    public static String FRAGMENT_TAG = TAG;

    protected int classId;
    protected int teacherClassId;
    protected boolean showDate;
    protected String subId;
    protected boolean isAdmin;
    protected String teacherId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_notice, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            classId = arguments.getInt("welvemex.intent.extra.CLASS_ID");
            teacherClassId = arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            showDate = arguments.getBoolean("welvemex.intent.extra.DATE");
            subId = arguments.getString("welvemex.intent.extra.SUBID");
            isAdmin = arguments.getBoolean("welvemex.intent.extra.is_admin");
            teacherId = arguments.getString("welvemex.intent.extra.TEACHER_ID");
        }
        return view;
    }
}
