package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;

/**
 * The attendance report of one student (STUDENT_ID), hosted by FragmentHolderActivity under
 * "AttendanceReport".
 */
public class AttendanceReportFragment extends BaseFragment {
    private int studentId;
    private String activityFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        studentId = args.getInt("welvemex.intent.extra.STUDENT_ID");
        activityFrom = args.getString("extra_activity_from");
        ((TextView) view.findViewById(R.id.txtAttendanceReport)).setText("Student " + studentId);
        return view;
    }
}
