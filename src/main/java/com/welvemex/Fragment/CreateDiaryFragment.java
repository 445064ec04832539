/*
 * Fills the date and description from an existing diary_item, or with today's date and empty text
 * when there is none. Save validates the description and posts saveDiary with the diary id,
 * teacher class, date and description. On success it parses the server's "Diary" into a DiaryEntry
 * and finishes the host with RESULT_OK.
 */
package com.welvemex.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.model.DiaryEntry;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.ServerCall;

/**
 * Writes a planner (diary) entry for the class and subject of TEACHER_CLASS_ID, or edits the one
 * in diary_item (its id in diary_id, a String). FragmentHolderActivity hosts it under the tag
 * "CreateDiaryFragment" with all its extras; the saved entry goes back as the result's diary_item.
 */
public class CreateDiaryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_diary, container, false);
        // The host must always pass arguments, because they are read here and again when Save is
        // pressed.
        final Bundle arguments = getArguments();
        DiaryEntry diaryEntry = arguments.getParcelable("welvemex.intent.extra.diary_item");
        final EditText edtDate = view.findViewById(R.id.edtDate);
        final EditText edtDescription = view.findViewById(R.id.edtDescription);
        edtDate.setText(diaryEntry != null ? diaryEntry.getDate() : DateUtils.formatToday("MMM dd, yyyy"));
        edtDescription.setText(diaryEntry != null ? diaryEntry.getDescription() : "");
        view.findViewById(R.id.btnSave).setOnClickListener(v -> {
            // Only the description is required; the date is sent exactly as typed, trimmed, with
            // no parsing.
            if (edtDescription.getText().toString().trim().isEmpty()) {
                edtDescription.setError(getString(R.string.required));
                return;
            }
            JsonObject body = ServerCall.body(getActivity());
            // For a new entry diary_id may be absent, and DiaryId is then added as JSON null.
            body.addProperty("DiaryId", arguments.getString("welvemex.intent.extra.diary_id"));
            body.addProperty("TeacherClassId", arguments.getInt("welvemex.intent.extra.TEACHER_CLASS_ID"));
            body.addProperty("Date", edtDate.getText().toString().trim());
            body.addProperty("Description", edtDescription.getText().toString().trim());
            // The activity is captured before the call, so the callback sets the result on and
            // finishes the same activity that sent the request.
            final Activity activity = getActivity();
            ServerCall.send(activity, ServerCall.api(activity).saveDiary(AppUtils.getToken(activity), body), answer -> {
                DiaryEntry saved = new Gson().fromJson(answer.get("Diary"), DiaryEntry.class);
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("welvemex.intent.extra.diary_item", saved));
                activity.finish();
            });
        });
        return view;
    }
}
