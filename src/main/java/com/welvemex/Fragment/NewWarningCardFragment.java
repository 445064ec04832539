/*
 * Shows the chosen students' names and a reason box, and the issue button posts one card request
 * for all of them. onCreateView reads the student list, card type and teacher id from the
 * arguments. It hands them to the static showForm, which any screen can call with its own form
 * view. The tap builds the request body and ServerCall sends it. On the answer, the hosting
 * activity shows the server's message, reports RESULT_OK and closes.
 */
package com.welvemex.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.model.Student;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;

import java.util.ArrayList;
import java.util.List;


/**
 * Gives the students picked in the card list (item_array, the first also as diary_item) a card
 * of card_type from the teacher TEACHER_ID (a String); the card list closes when they have it.
 */
public class NewWarningCardFragment extends BaseFragment {
    /** The frag_tag that FragmentHolderActivity matches. */
    public static final String TAG = "NewWarningCardFragment";

    /**
     * The cast of the serialized extra to ArrayList<Student> cannot be checked at run time, hence
     * the suppression.
     */
    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_warning_card, container, false);
        // Without arguments, the lookups below go to a new empty bundle and yield null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ArrayList<Student> students = (ArrayList<Student>) args.getSerializable("welvemex.intent.extra.item_array");
        showForm(getActivity(), view, students, args.getString("welvemex.intent.extra.card_type"), args.getString("welvemex.intent.extra.TEACHER_ID"));
        return view;
    }

    /** Names the students in the form; its button posts the card with the reason typed. */
    public static void showForm(final Activity screen, View form, final List<Student> students, final String cardType, final String teacherId) {
        // Joins the names with a comma and a space, adding the separator only once something is
        // written: two students named A and B give "A, B".
        StringBuilder names = new StringBuilder();
        for (Student student : students) {
            names.append(names.length() > 0 ? ", " : "").append(student.getName());
        }
        ((TextView) form.findViewById(R.id.txtNewWarningCard)).setText(names);
        final EditText reason = form.findViewById(R.id.edtReason);
        // The body is built at tap time, so it carries the reason as it is typed at that moment
        // and the list as it was passed.
        form.findViewById(R.id.btnIssue).setOnClickListener(v -> {
            JsonObject body = new JsonObject();
            body.addProperty("DbCon", SessionUtils.getDbCon(screen));
            JsonArray ids = new JsonArray();
            for (Student student : students) {
                ids.add(student.getStudentId());
            }
            body.add("StudentIds", ids);
            body.addProperty("TeacherId", teacherId);
            body.addProperty("CardType", cardType);
            body.addProperty("Reason", reason.getText().toString());
            ServerCall.send(screen, ServerCall.api(screen).issueCards(AppUtils.getToken(screen), body), true, answer -> {
                Toast.makeText(screen, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                // The result is set before finish, so the activity that started this screen
                // receives RESULT_OK.
                screen.setResult(Activity.RESULT_OK);
                screen.finish();
            });
        });
    }
}
