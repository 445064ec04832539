package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.model.DiaryEntry;

/**
 * Writes or edits a planner (diary) entry of a class and subject. FragmentHolderActivity hosts it
 * under the tag "CreateDiaryFragment" and hands it all its extras: CLASS_NAME, CLASS_ID,
 * TEACHER_CLASS_ID, SUBJECT (ints), and for an edit diary_item (the entry) and diary_id (a String).
 */
public class CreateDiaryFragment extends BaseFragment {
    private int classId, teacherClassId, subject;
    private String className, diaryId;
    private DiaryEntry diaryEntry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_diary, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            className = arguments.getString("welvemex.intent.extra.CLASS_NAME");
            classId = arguments.getInt("welvemex.intent.extra.CLASS_ID");
            teacherClassId = arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID");
            subject = arguments.getInt("welvemex.intent.extra.SUBJECT");
            diaryEntry = arguments.getParcelable("welvemex.intent.extra.diary_item");
            diaryId = arguments.getString("welvemex.intent.extra.diary_id");
        }
        ((TextView) view.findViewById(R.id.txtDetails)).setText(diaryEntry != null
                ? diaryEntry.getDescription() : getString(R.string.g2_new_diary_text, className));
        return view;
    }
}
