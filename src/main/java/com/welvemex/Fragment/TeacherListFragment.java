/*
 * Requests the staff of the kind named in the arguments with getStaff and lists them one per line
 * through Records.loadLines.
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
 * The school's staff of one kind: TYPE "Teachers" or "NonTeacher".
 */
public class TeacherListFragment extends BaseFragment {
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // An absent TYPE leaves type null, which the body then carries as JSON null.
        type = args.getString("welvemex.intent.extra.TYPE");
        JsonObject body = ServerCall.body(getActivity());
        body.addProperty("Type", type);
        // Each staff member reads "<Name>, <Mobile>".
        Records.loadLines(getActivity(), ServerCall.api(getActivity()).getStaff(AppUtils.getToken(getActivity()), body),
                view.findViewById(R.id.txtTeacherList), "Staff", "No staff found.",
                staff -> Records.text(staff, "Name") + ", " + Records.text(staff, "Mobile"));
        return view;
    }
}
