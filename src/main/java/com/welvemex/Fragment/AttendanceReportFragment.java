package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.RecordLoader;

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
        RecordLoader.load(getActivity(), (service, token, body) -> {
            body.addProperty("StudentId", studentId);
            return service.getStudentAttendance(token, body);
        }, "Report", view.findViewById(R.id.txtAttendanceReport), "", report -> "Days present: " + RecordLoader.text(report, "Present")
                + "\nDays absent: " + RecordLoader.text(report, "Absent"));
        return view;
    }
}
