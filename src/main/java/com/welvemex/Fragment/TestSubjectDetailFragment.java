/*
 * Turns the result JSON passed in the arguments into one text row per test in a linear layout. The
 * JSON is either a bare array or an object holding ListOfAllTest. Tests with Results list every
 * student's marks, and the others show the single mark. For a parent on a term page, rows with a
 * TermId start PerformanceTabActivity again in download mode for that term.
 */
package com.welvemex.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvemex.R;
import com.welvemex.base.BaseFragment;
import com.welvemex.ui.PerformanceTabActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

/**
 * The page of PerformanceTabActivity: the test results of one subject, one row per test. The
 * result JSON is the ClassResults array (each test with its students' marks) for a class, and the
 * whole getAllTests answer (its ListOfAllTest, each test with the student's marks) for a student.
 * A parent's term exam row opens that term's report card.
 */
public class TestSubjectDetailFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_subject_detail, container, false);
        Bundle args = getArguments();
        String resultJson = args.getString(AppUtils.EXTRA_RESULT);
        String subjectName = args.getString("welvemex.intent.extra.SUBJECT");
        String className = args.getString("welvemex.intent.extra.CLASS_NAME");
        ((TextView) view.findViewById(R.id.txtTestSubject)).setText(className == null ? subjectName : subjectName + " · " + className);
        // With no result only the heading shows, and txtNoResults keeps the visibility its layout
        // gives it.
        if (resultJson == null) {
            return view;
        }
        JsonElement result = JsonParser.parseString(resultJson);
        JsonArray tests = result.isJsonArray() ? result.getAsJsonArray() : result.getAsJsonObject().getAsJsonArray("ListOfAllTest");
        LinearLayout layout = view.findViewById(R.id.layoutTests);
        // A parent's term exam opens the report card of that term: download mode, where SUBID names the term.
        boolean reportCards = "Term".equalsIgnoreCase(args.getString("welvemex.intent.extra.TYPE")) && SessionUtils.getUserType(getContext()) == 2;
        for (JsonElement element : tests) {
            JsonObject test = element.getAsJsonObject();
            String row = test.get("TestName").getAsString() + " (" + test.get("TestDate").getAsString() + ")";
            // A class row gives the maximum and then each student's mark, e.g. "<TestName>
            // (<TestDate>), out of 20" followed by one "<Name>: 15" line per student.
            if (test.has("Results")) {
                row += ", out of " + test.get("MaxMarks").getAsString();
                for (JsonElement mark : test.getAsJsonArray("Results")) {
                    row += "\n" + mark.getAsJsonObject().get("Name").getAsString() + ": " + mark.getAsJsonObject().get("Marks").getAsString();
                }
            } else {
                // A student's own row shows "-" for a null mark, e.g. "<TestName> (<TestDate>):
                // -/20".
                row += ": " + (test.get("Marks").isJsonNull() ? "-" : test.get("Marks").getAsString()) + "/" + test.get("MaxMarks").getAsString();
            }
            TextView text = new TextView(getContext());
            if (reportCards && test.has("TermId")) {
                row += "\n" + getString(R.string.report_card);
                // All arguments are copied, then SUBID is set to the term id and TYPE to an empty
                // string. The opened page is therefore not in term mode again and builds no
                // further report-card links.
                Intent report = new Intent(getContext(), PerformanceTabActivity.class).putExtras(args)
                        .putExtra("welvemex.intent.extra.SUBID", test.get("TermId").getAsString())
                        .putExtra("welvemex.intent.extra.SUBJECT", test.get("TestName").getAsString() + " " + getString(R.string.report_card))
                        .putExtra("welvemex.intent.extra.TYPE", "").putExtra(AppUtils.EXTRA_IS_DOWNLOAD, true);
                text.setOnClickListener(v -> startActivity(report));
            }
            // The 24-pixel top padding separates the rows.
            text.setPadding(0, 24, 0, 0);
            text.setText(row);
            layout.addView(text);
        }
        // The empty text shows only when the array holds no tests.
        view.findViewById(R.id.txtNoResults).setVisibility(tests.size() == 0 ? View.VISIBLE : View.GONE);
        return view;
    }
}
