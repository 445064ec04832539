/*
 * Lists who has seen one piece of work. The ID extra becomes the WorkId of the request. The
 * callback turns each entry of the answer's Students array into a two-line row of Name and SeenOn.
 * It shows a count or an empty message above the list and hands the rows to a plain ArrayAdapter.
 * The Up arrow finishes the screen.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;

/**
 * The students who have seen a work, and when (getWorkSeenList). Opened from ViewDetailsActivity's
 * seen item with the work's ID (int) and the CALL_FROM tag of the details screen.
 */
public class WorkSeenActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_seen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Seen By");

        JsonObject body = ServerCall.body(this);
        // A missing ID sends WorkId 0.
        body.addProperty("WorkId", getIntent().getIntExtra("welvemex.intent.extra.ID", 0));
        ServerCall.send(this, ServerCall.api(this).getWorkSeenList(AppUtils.getToken(this), body), answer -> {
            ArrayList<String> rows = new ArrayList<>();
            for (JsonElement student : answer.getAsJsonArray("Students")) {
                // Each student needs both Name and SeenOn as JSON values. get gives null for an
                // absent key, and getAsString on that throws inside the callback.
                rows.add(student.getAsJsonObject().get("Name").getAsString() + "\nSeen on " + student.getAsJsonObject().get("SeenOn").getAsString());
            }
            ((TextView) findViewById(R.id.txtWorkSeen)).setText(rows.isEmpty() ? "No student has seen this work yet." : "Seen by " + rows.size() + " student(s)");
            ((ListView) findViewById(R.id.listSeen)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
