package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.model.Student;

import java.util.ArrayList;

/**
 * Gives the students picked in the card list (item_array, the first also as diary_item) a card
 * of card_type from the teacher TEACHER_ID (a String).
 */
public class NewWarningCardFragment extends BaseFragment {
    /** The frag_tag that FragmentHolderActivity matches. */
    public static final String TAG = "NewWarningCardFragment";

    private Student student;
    private ArrayList<Student> students;
    private String cardType;
    private String teacherId;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_warning_card, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        student = (Student) args.getSerializable("welvemex.intent.extra.diary_item");
        students = (ArrayList<Student>) args.getSerializable("welvemex.intent.extra.item_array");
        cardType = args.getString("welvemex.intent.extra.card_type");
        teacherId = args.getString("welvemex.intent.extra.TEACHER_ID");
        ((TextView) view.findViewById(R.id.txtNewWarningCard)).setText((students != null ? students.size() : 0) + " students");
        return view;
    }
}
