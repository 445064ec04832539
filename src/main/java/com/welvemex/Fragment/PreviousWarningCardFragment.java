package com.welvemex.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.utils.RecordLoader;

/**
 * The cards given so far: to one student (STUDENT_ID, a String) or by one teacher (TEACHER_ID, a
 * String), of card_type when sent; CALL_FROM says who asks ("Dashboard", "Student", "Teacher").
 */
public class PreviousWarningCardFragment extends BaseFragment {
    /** The frag_tag that FragmentHolderActivity matches; callers send it under either name. */
    public static final String TAG = "PreviousWarningCardFragment";
    public static final String EXTRA_PREVIOUS_WARNING_CARD = TAG;

    private String studentId;
    private String teacherId;
    private String cardType;
    private String callFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_previous_warning_card, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        studentId = args.getString("welvemex.intent.extra.STUDENT_ID");
        teacherId = args.getString("welvemex.intent.extra.TEACHER_ID");
        cardType = args.getString("welvemex.intent.extra.card_type");
        callFrom = args.getString("welvemex.intent.extra.CALL_FROM");
        if (cardType == null) {
            getActivity().setTitle("Cards");
        }
        RecordLoader.load(getActivity(), (service, token, body) -> {
            body.addProperty("StudentId", studentId);
            body.addProperty("TeacherId", teacherId);
            body.addProperty("CardType", cardType);
            return service.getIssuedCards(token, body);
        }, "Cards", view.findViewById(R.id.txtPreviousWarningCard), "No cards yet.", card -> RecordLoader.text(card, "Date") + " "
                + ("W".equalsIgnoreCase(RecordLoader.text(card, "CardType")) ? "Warning" : "Appreciation") + " card to "
                + RecordLoader.text(card, "StudentName") + " (" + RecordLoader.text(card, "ClassName") + ") by " + RecordLoader.text(card, "IssuedBy")
                + ": " + RecordLoader.text(card, "Reason") + " (" + RecordLoader.text(card, "Status") + ")");
        return view;
    }
}
