package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BackPressHandler;
import com.welvemex.base.BaseFragment;

/**
 * Creates a homework, test or assignment for one teacher class. Arguments:
 * "welvemex.intent.extra.TEACHER_CLASS_ID" (int) and "welvemex.intent.extra.DATE" (boolean).
 */
public class NewHomeworkFragment extends BaseFragment implements BackPressHandler {

    public static String TAG = "NewHomeworkFragment";

    private int teacherClassId = -1;
    private boolean showDate = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_homework, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            teacherClassId = arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID", -1);
            showDate = arguments.getBoolean("welvemex.intent.extra.DATE", true);
        }
        return view;
    }

    @Override
    public boolean handleBackPress() {
        return onBackPressed();
    }
}
