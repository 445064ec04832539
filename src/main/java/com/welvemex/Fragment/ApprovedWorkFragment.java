/*
 * Loads the works with load(): it posts getApprovalWorks, parses the "Works" array into Homework
 * objects and replaces the adapter's contents with them, showing the no-record view when the array
 * is empty. Tapping a row calls open(), which packs the work's fields into extras and starts
 * ViewDetailsActivity for a result. A RESULT_OK coming back runs load() again.
 */
package com.welvemex.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.adapter.BooleanTypeAdapter;
import com.welvemex.adapter.PreviousWorkAdapterNew;
import com.welvemex.base.BaseFragment;
import com.welvemex.model.Homework;
import com.welvemex.ui.ViewDetailsActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.DateUtils;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;

/**
 * The school's active works, for the admin who approves them (getApprovalWorks, loaded again when
 * the details report a change). A pending work opens with Approve and Reject (CALL_FROM "WorkApproval"), an
 * approved or rejected one read only (CALL_FROM "ApprovedWorkFragment", the name the details and
 * comments screens know).
 */
public class ApprovedWorkFragment extends BaseFragment {

    public static final String TAG = "ApprovedWorkFragment";
    /**
     * This is the format the server's work dates arrive in; open() converts from it to a display
     * pattern.
     */
    private static final String DATE_TIME = "MM/dd/yyyy HH:mm:ss";

    /**
     * The adapter is created in onCreateView, and load() fills it, so load() must not run before
     * the view exists.
     */
    private PreviousWorkAdapterNew adapter;
    private View noRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        noRecord = view.findViewById(R.id.relative_no_record);
        ((TextView) view.findViewById(R.id.empty_text)).setText("Work not found.");
        // The row listener receives the tapped Homework itself, so open() needs no lookup by
        // position.
        adapter = new PreviousWorkAdapterNew((v, work, position) -> open(work));
        RecyclerView list = view.findViewById(R.id.recyclerPreviousWork);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        load();
        return view;
    }

    /** A decision on a work (RESULT_OK) shows in the list at once. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted here; the only activity this fragment starts for a result
        // uses 101.
        if (resultCode == Activity.RESULT_OK) {
            load();
        }
    }

    private void load() {
        JsonObject body = ServerCall.body(getActivity());
        ServerCall.send(getActivity(), ServerCall.api(getActivity()).getApprovalWorks(AppUtils.getToken(getActivity()), body), answer -> {
            // BooleanTypeAdapter is registered for primitive boolean, so Homework's boolean fields
            // are parsed through it instead of Gson's default handling.
            Gson gson = new GsonBuilder().registerTypeAdapter(boolean.class, new BooleanTypeAdapter()).create();
            ArrayList<Homework> works = new ArrayList<>();
            // Every element is parsed into a Homework before the adapter is touched.
            for (JsonElement work : answer.getAsJsonArray("Works")) {
                works.add(gson.fromJson(work, Homework.class));
            }
            // Clear, add and notify replace the whole list, so reloading after a decision never
            // duplicates rows.
            adapter.clear();
            adapter.addItems(works);
            adapter.notifyDataSetChanged();
            // With zero works the "Work not found." view is shown; with one or more works it is
            // hidden.
            noRecord.setVisibility(works.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void open(Homework work) {
        // Homework is shown by day only, and every other type with hour, minutes and AM/PM.
        String pattern = "Homework".equalsIgnoreCase(work.getWorkType()) ? "MMM dd, yyyy" : "MMM dd yyyy hh:mma";
        // Both dates are converted from DATE_TIME to the chosen pattern. CALL_FROM is
        // "WorkApproval" only for approval status 0; every other status, known or not, sends TAG.
        Intent intent = new Intent(getActivity(), ViewDetailsActivity.class)
                .putExtra("welvemex.intent.extra.TYPE", work.getWorkType())
                .putExtra(AppUtils.EXTRA_TITLE, work.getName())
                .putExtra("welvemex.intent.extra.DATE", DateUtils.convertDate(DATE_TIME, work.getDate(), pattern))
                .putExtra("welvemex.intent.extra.SELECTED_DATE", DateUtils.convertDate(DATE_TIME, work.getSelectedDate(), pattern))
                .putExtra("welvemex.intent.extra.DESCRIPTION", work.getDescription())
                .putExtra("welvemex.intent.extra.SUBJECT", work.getSubject())
                .putExtra("welvemex.intent.extra.TEACHER", work.getTeacher())
                .putExtra("welvemex.intent.extra.CLASS_NAME", work.getClassName())
                .putExtra("welvemex.intent.extra.WORK_ID", work.getWorkId())
                .putExtra("welvemex.intent.extra.APPROVAL_STATUS", work.getApprovalStatus())
                .putExtra("welvemex.intent.extra.CALL_FROM", work.getApprovalStatus() == 0 ? "WorkApproval" : TAG)
                .putParcelableArrayListExtra("welvemex.intent.extra.IMAGES", work.getImages())
                .putExtra("welvemex.intent.extra.enable_comment", work.isCommentEnabled())
                .putExtra("welvemex.intent.extra.is_solution", work.isSolution())
                .putExtra(AppUtils.EXTRA_SOLUTION_FILE, work.getSolutionFileName())
                .putExtra("welvemex.intent.extra.is_admin", true);
        // The YouTube id and the study link are left out of the intent entirely when they are null
        // or empty.
        if (!TextUtils.isEmpty(work.getYoutubeVideoId())) {
            intent.putExtra(AppUtils.EXTRA_YOUTUBE_ID, work.getYoutubeVideoId());
        }
        if (!TextUtils.isEmpty(work.getStudyLink())) {
            intent.putExtra(AppUtils.EXTRA_STUDY_LINK, work.getStudyLink());
        }
        // 101 is the only request code used here, and onActivityResult does not check it.
        startActivityForResult(intent, 101);
    }
}
