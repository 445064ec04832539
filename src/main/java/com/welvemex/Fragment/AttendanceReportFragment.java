/*
 * Reads STUDENT_ID from the arguments, adds it as StudentId to ServerCall's request body, and has
 * Records.loadLines fetch getStudentAttendance into txtAttendanceReport, turning the "Report"
 * answer into a present and absent summary.
 */
package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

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
        // When there are no arguments an empty Bundle is used instead, so studentId becomes 0 and
        // activityFrom null rather than throwing.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        studentId = args.getInt("welvemex.intent.extra.STUDENT_ID");
        activityFrom = args.getString("extra_activity_from");
        JsonObject body = ServerCall.body(getActivity());
        body.addProperty("StudentId", studentId);
        // The lambda formats two lines: if Records.text gives 20 for Present and 2 for Absent, the
        // text reads "Days present: 20" above "Days absent: 2".
        Records.loadLines(getActivity(), ServerCall.api(getActivity()).getStudentAttendance(AppUtils.getToken(getActivity()), body),
                view.findViewById(R.id.txtAttendanceReport), "Report", "", report -> "Days present: " + Records.text(report, "Present")
                        + "\nDays absent: " + Records.text(report, "Absent"));
        return view;
    }
}
