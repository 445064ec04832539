package com.welvemex.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;

/**
 * The students' leaves, in FragmentHolderActivity ("StudentLeaveFragment").
 * A notification opens it with the record's id as STUDENT_ID, and extra_activity_from, in the
 * activity's intent (FragmentHolderActivity passes it no arguments).
 */
public class StudentLeaveSummaryFragment extends BaseFragment {

    private int studentId;
    private String activityFrom;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = requireActivity().getIntent();
        studentId = intent.getIntExtra("welvemex.intent.extra.STUDENT_ID", 0);
        activityFrom = intent.getStringExtra("extra_activity_from");
        return inflater.inflate(R.layout.fragment_student_leave_summary, container, false);
    }
}
