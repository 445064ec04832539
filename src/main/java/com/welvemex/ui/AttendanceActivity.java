/*
 * Loads a class's students for one date and shows them as a multiple-choice list, each row ticked
 * from its IsPresent value. When marking is allowed, it sends back the StudentIds of the ticked
 * rows with saveAttendance. List position i always matches students[i], because both come from the
 * same array in the same order, and save() relies on that to map ticks back to ids. classDay()
 * builds the class-and-date part shared by both requests.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance of a class (TEACHER_CLASS_ID, CLASS_NAME) on the selected date (SELECTED_DATE):
 * its students, ticked when present. It can be marked and saved when "extra_activity_from" is true
 * (the user takes this class's attendance) and DATE is true (the date is not in the future).
 */
public class AttendanceActivity extends PlainListActivity {
    /**
     * Starts empty, so a save() before the load has answered sends an empty Present array instead
     * of failing on null.
     */
    private JsonArray students = new JsonArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String className = extras.getString("welvemex.intent.extra.CLASS_NAME");
        getSupportActionBar().setTitle(AppUtils.formatTitle("Attendance - ") + className);
        txtDetails.setText(getString(R.string.attendance_of, className, extras.getString("welvemex.intent.extra.SELECTED_DATE")));
        // getBoolean gives false for a missing key, so marking stays off unless the caller sets
        // both flags.
        boolean canMark = extras.getBoolean("extra_activity_from") && extras.getBoolean("welvemex.intent.extra.DATE");
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // A disabled list still shows the ticks but ignores taps, and the hidden Save button keeps
        // save() out of reach.
        listView.setEnabled(canMark);
        btnAction.setVisibility(canMark ? View.VISIBLE : View.GONE);
        btnAction.setText(R.string.save);
        btnAction.setOnClickListener(v -> save());
        ServerCall.send(this, ServerCall.api(this).getAttendance(AppUtils.getToken(this), classDay()), answer -> {
            students = answer.getAsJsonArray("Students");
            List<String> names = new ArrayList<>();
            for (JsonElement student : students) {
                JsonObject fields = student.getAsJsonObject();
                names.add(Records.text(fields, "RollNo") + ". " + Records.text(fields, "Name"));
            }
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            for (int i = 0; i < students.size(); i++) {
                // Ticks can only be set once the adapter holds the rows, and every student must
                // carry IsPresent.
                listView.setItemChecked(i, students.get(i).getAsJsonObject().get("IsPresent").getAsBoolean());
            }
        });
    }

    /** The class and date the attendance is of. */
    private JsonObject classDay() {
        JsonObject body = ServerCall.body(this);
        // Read again from the Intent on each call, so the load and the save always target the same
        // class and date; TeacherClassId is read as an int and is 0 when missing.
        body.addProperty("TeacherClassId", getIntent().getExtras().getInt("welvemex.intent.extra.TEACHER_CLASS_ID"));
        body.addProperty("Date", getIntent().getExtras().getString("welvemex.intent.extra.SELECTED_DATE"));
        return body;
    }

    /** Saves the ticked students as present, the others as absent. */
    private void save() {
        JsonArray present = new JsonArray();
        for (int i = 0; i < students.size(); i++) {
            if (listView.isItemChecked(i)) {
                // Example: with three students and rows 0 and 2 ticked, Present becomes [StudentId
                // of 0, StudentId of 2], each element copied as the server sent it.
                present.add(students.get(i).getAsJsonObject().get("StudentId"));
            }
        }
        JsonObject body = classDay();
        body.add("Present", present);
        ServerCall.send(this, ServerCall.api(this).saveAttendance(AppUtils.getToken(this), body),
                answer -> Toast.makeText(this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show());
    }
}
