/*
 * Lets a teacher copy one work to another of their classes. onCreate asks the server for the
 * teacher's other classes and fills a single-choice list with their names; the Copy button then
 * sends the picked class back with the work. Both requests start from body(), so each carries the
 * WorkId read from the intent. The screen closes once the copy succeeds.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;

/**
 * Copies a work to another class of the teacher: lists the teacher's other classes
 * (getWorkCopyClasses), and Copy gives the work to the one picked (copyWork), to be approved there.
 * Opened from ViewDetailsActivity with the TEACHER_ID and the WORK_ID (ints).
 */
public class CopySubjectSyllabusActivity extends BaseActivity {
    /**
     * Class ids in list order. Index i here belongs to the name at row i of the adapter, so both
     * are added in the same loop.
     */
    private final ArrayList<Integer> teacherClassIds = new ArrayList<>();
    private ListView listClasses;
    private int workId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_copy_subject_syllabus;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Copy Work");
        // Read before body() is first called, because body() copies this field into every request.
        // A missing extra gives 0.
        workId = getIntent().getIntExtra("welvemex.intent.extra.WORK_ID", 0);
        listClasses = findViewById(R.id.listClasses);

        JsonObject body = body();
        body.addProperty("TeacherId", getIntent().getIntExtra("welvemex.intent.extra.TEACHER_ID", 0));
        // The list stays empty until this answer arrives. A Copy tap before then finds no checked
        // row and only shows the toast.
        ServerCall.send(this, ServerCall.api(this).getWorkCopyClasses(AppUtils.getToken(this), body), answer -> {
            ArrayList<String> names = new ArrayList<>();
            for (JsonElement row : answer.getAsJsonArray("Classes")) {
                teacherClassIds.add(row.getAsJsonObject().get("TeacherClassId").getAsInt());
                names.add(row.getAsJsonObject().get("ClassName").getAsString());
            }
            ((TextView) findViewById(R.id.txtCopyInfo)).setText(names.isEmpty() ? "You have no other class to copy this work to." : "Copy this work to:");
            listClasses.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        });
        findViewById(R.id.btnCopy).setOnClickListener(v -> {
            // With nothing checked, including when the list is empty, the position is
            // INVALID_POSITION. The teacherClassIds.get below could not take that value.
            if (listClasses.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                Toast.makeText(this, "Pick a class.", Toast.LENGTH_SHORT).show();
                return;
            }
            JsonObject copy = body();
            // For example, checking the third row sends teacherClassIds.get(2), the id that was
            // read together with the third name.
            copy.addProperty("TeacherClassId", teacherClassIds.get(listClasses.getCheckedItemPosition()));
            ServerCall.send(this, ServerCall.api(this).copyWork(AppUtils.getToken(this), copy), answer -> {
                Toast.makeText(this, "Work copied successfully.", Toast.LENGTH_SHORT).show();
                finish();
            });
        });
    }

    /**
     * Starts from the shared request body of ServerCall and adds this screen's WorkId. Both the
     * class list and the copy request use it.
     */
    private JsonObject body() {
        JsonObject body = ServerCall.body(this);
        body.addProperty("WorkId", workId);
        return body;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
