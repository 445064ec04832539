package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.AppUtils;

/**
 * The page of PerformanceTabActivity: the test results of one subject. The result JSON comes as
 * the ClassResults array when activityFrom is "TestAdmin" or "teacherPerformance", and as the
 * whole getAllTests response otherwise. For now it shows the subject and class it is about.
 */
public class TestSubjectDetailFragment extends BaseFragment {
    private String resultJson;
    private String classId;
    private String subjectId;
    private String subjectName;
    private String className;
    private String studentId;
    private String performanceType;
    private boolean isDownloadMode;
    private String activityFrom;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_subject_detail, container, false);
        Bundle args = getArguments();
        if (args != null) {
            resultJson = args.getString(AppUtils.EXTRA_RESULT);
            classId = args.getString("welvemex.intent.extra.CLASS_ID");
            subjectId = args.getString("welvemex.intent.extra.SUBID");
            subjectName = args.getString("welvemex.intent.extra.SUBJECT");
            className = args.getString("welvemex.intent.extra.CLASS_NAME");
            studentId = args.getString("welvemex.intent.extra.STUDENT_ID");
            performanceType = args.getString("welvemex.intent.extra.TYPE");
            isDownloadMode = args.getBoolean(AppUtils.EXTRA_IS_DOWNLOAD);
            activityFrom = args.getString("extra_activity_from");
        }
        ((TextView) view.findViewById(R.id.txtTestSubject)).setText(className == null ? subjectName : subjectName + "\n" + className);
        return view;
    }
}
