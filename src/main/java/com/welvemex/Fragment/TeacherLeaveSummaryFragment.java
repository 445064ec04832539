/*
 * Fetches one teacher's leaves with getTeacherLeaves and has Records.load list them in the shared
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
 * The leaves of one teacher, whose id (an int) a notification of type 4 sends as STUDENT_ID, in
 * FragmentHolderActivity ("TeacherLeaveFragment").
 */
public class TeacherLeaveSummaryFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        // The teacher's id arrives under the STUDENT_ID key. requireArguments throws without
        // arguments, and a missing id reads as 0.
        int teacherId = requireArguments().getInt("welvemex.intent.extra.STUDENT_ID");
        // Sends the id as TeacherId and gives each leave's Name field where the student version
        // uses StudentName.
        Records.load(getContext(), ServerCall.api(getContext()).getTeacherLeaves(AppUtils.getToken(getContext()),
                ServerCall.body(getContext(), "TeacherId", teacherId)), view.findViewById(R.id.records), "Leaves",
                "Name", "FromDate", "ToDate", "Reason", "Status");
        return view;
    }
}
