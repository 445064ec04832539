/*
 * Asks the server for one student's attendance and shows one line per day, marked Present or
 * Absent, through Records.loadLines.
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
 * One student's attendance, day by day: STUDENT_ID (int) and the title in name.
 */
public class StudentAttendanceCalendarFargment extends BaseFragment {
    /** The frag_tag that FragmentHolderActivity matches; callers send it under either name. */
    public static final String TAG = "StudentAttendanceCalendarFargment";
    /**
     * Same value as TAG, so both names open this screen.
     */
    public static final String EXTRA_STUDENT_ATTENDANCE_CALENDAR = TAG;

    private int studentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_attendance_calendar, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Bundle.getInt gives 0 when the key is absent, so a missing id is sent as StudentId 0.
        studentId = args.getInt("welvemex.intent.extra.STUDENT_ID");
        JsonObject body = ServerCall.body(getActivity());
        body.addProperty("StudentId", studentId);
        // A day whose IsPresent is true reads "<Date>: Present", and one whose IsPresent is false
        // reads "<Date>: Absent".
        Records.loadLines(getActivity(), ServerCall.api(getActivity()).getStudentAttendance(AppUtils.getToken(getActivity()), body),
                view.findViewById(R.id.txtAttendanceCalendar), "Attendance", "No attendance marked yet.",
                day -> Records.text(day, "Date") + ": " + (day.get("IsPresent").getAsBoolean() ? "Present" : "Absent"));
        return view;
    }
}
