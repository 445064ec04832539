/*
 * Fetches one student's leaves with getStudentLeaves and has Records.load list them in the shared
 * records layout.
 */
package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The leaves of one student (STUDENT_ID, an int), in FragmentHolderActivity
 * ("StudentLeaveFragment"). Opened from notifications of type 3.
 */
public class StudentLeaveSummaryFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        // requireArguments throws when no arguments were set; a missing id reads as 0.
        int studentId = requireArguments().getInt("welvemex.intent.extra.STUDENT_ID");
        // The body is ServerCall.body with StudentId added. The names after the heading are the
        // fields of each leave that Records.load is given.
        Records.load(getContext(), ServerCall.api(getContext()).getStudentLeaves(AppUtils.getToken(getContext()),
                ServerCall.body(getContext(), "StudentId", studentId)), view.findViewById(R.id.records), "Leaves",
                "StudentName", "FromDate", "ToDate", "Reason", "Status");
        return view;
    }
}
