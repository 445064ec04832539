/*
 * Lists the cards issued so far as text lines. onCreateView reads the student, teacher and
 * card-type filters from the arguments and adds them to the base request body from
 * ServerCall.body. Records.loadLines then fetches getIssuedCards and fills the text view, with a
 * fixed message given for when nothing comes back.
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
 * The cards given so far: to one student (STUDENT_ID, a String) or by one teacher (TEACHER_ID, a
 * String), of card_type when sent; CALL_FROM says who asks ("Dashboard", "Student", "Teacher").
 */
public class PreviousWarningCardFragment extends BaseFragment {
    /** The frag_tag that FragmentHolderActivity matches; callers send it under either name. */
    public static final String TAG = "PreviousWarningCardFragment";
    /**
     * Same value as TAG, so both names open this screen.
     */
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
        // Without a card type the title becomes "Cards"; with one, the title the host set stays.
        if (cardType == null) {
            getActivity().setTitle("Cards");
        }
        JsonObject body = ServerCall.body(getActivity());
        // Gson adds a null String as JSON null, so each filter key is sent even when its argument
        // is absent.
        body.addProperty("StudentId", studentId);
        body.addProperty("TeacherId", teacherId);
        body.addProperty("CardType", cardType);
        // Each card becomes one line. A CardType of "W" or "w" reads as Warning and any other
        // value as Appreciation, e.g. "<Date> Warning card to <StudentName> (<ClassName>) by
        // <IssuedBy>: <Reason> (<Status>)".
        Records.loadLines(getActivity(), ServerCall.api(getActivity()).getIssuedCards(AppUtils.getToken(getActivity()), body),
                view.findViewById(R.id.txtPreviousWarningCard), "Cards", "No cards yet.", card -> Records.text(card, "Date") + " "
                        + ("W".equalsIgnoreCase(Records.text(card, "CardType")) ? "Warning" : "Appreciation") + " card to "
                        + Records.text(card, "StudentName") + " (" + Records.text(card, "ClassName") + ") by " + Records.text(card, "IssuedBy")
                        + ": " + Records.text(card, "Reason") + " (" + Records.text(card, "Status") + ")");
        return view;
    }
}
