package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.RecordLoader;

/**
 * The school's staff of one kind: TYPE "Teachers" or "NonTeacher".
 */
public class TeacherListFragment extends BaseFragment {
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_list, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        type = args.getString("welvemex.intent.extra.TYPE");
        RecordLoader.load(getActivity(), (service, token, body) -> {
            body.addProperty("Type", type);
            return service.getStaff(token, body);
        }, "Staff", view.findViewById(R.id.txtTeacherList), "No staff found.",
                staff -> RecordLoader.text(staff, "Name") + ", " + RecordLoader.text(staff, "Mobile"));
        return view;
    }
}
