/*
 * Lists a class's planner entries through PlainListActivity. load builds a request from the
 * intent's class and subject ids; the base class shows Date and Description for each Diary row,
 * while onLoaded keeps the same rows as DiaryEntry objects. A tap passes the whole entry list and
 * the tapped position to SliderDiaryActivity. Teachers also get an Add button that opens a form.
 * The list reloads after the form returns RESULT_OK, and on restart when SliderDiaryActivity's
 * static flag reports a change.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.model.DiaryEntry;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;

import java.util.ArrayList;

/**
 * The planner of a class (CLASS_ID, CLASS_NAME), of one subject when SUBJECT is given: its entries
 * by date. An entry opens the planner's pages there (SliderDiaryActivity); a teacher adds an entry
 * (CreateDiaryFragment) to the class and subject of TEACHER_CLASS_ID.
 */
public class DiaryActivity extends PlainListActivity {
    /**
     * Kept in the same order as the rows the base class shows, so a list position indexes straight
     * into it for the slider.
     */
    private final ArrayList<DiaryEntry> entries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getExtras().getString("welvemex.intent.extra.CLASS_NAME");
        getSupportActionBar().setTitle(AppUtils.formatTitle(className == null ? "Planner" : "Planner - " + className));
        // putExtras(getIntent()) forwards this screen's class and subject extras. The entries
        // themselves go as a parcelable list.
        listView.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, SliderDiaryActivity.class)
                .putExtras(getIntent()).putParcelableArrayListExtra(AppUtils.EXTRA_LIST, entries).putExtra(AppUtils.EXTRA_POSITION, position)));
        // Only user type 3, a teacher, gets the Add button. The form receives this screen's extras
        // and is started with request code 101.
        if (SessionUtils.getUserType(this) == 3) {
            btnAction.setVisibility(View.VISIBLE);
            btnAction.setText(R.string.add);
            btnAction.setOnClickListener(v -> startActivityForResult(new Intent(this, FragmentHolderActivity.class)
                    .putExtras(getIntent()).putExtra("welvemex.intent.extra.frag_tag", "CreateDiaryFragment"), 101));
        }
        load();
    }

    private void load() {
        JsonObject body = ServerCall.body(this);
        body.addProperty("ClassId", getIntent().getExtras().getInt("welvemex.intent.extra.CLASS_ID"));
        // A missing SUBJECT extra reads as 0 through getInt.
        body.addProperty("SubjectId", getIntent().getExtras().getInt("welvemex.intent.extra.SUBJECT"));
        load(ServerCall.api(this).getDiary(AppUtils.getToken(this), body), "Diary", "Date", "Description");
    }

    @Override
    protected void onLoaded(JsonObject answer) {
        // Cleared first so that a reload replaces the previous entries instead of adding to them.
        entries.clear();
        for (JsonElement entry : answer.getAsJsonArray("Diary")) {
            entries.add(new Gson().fromJson(entry, DiaryEntry.class));
        }
    }

    /** A new entry was saved. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK reloads the list; the request code is not checked.
        if (resultCode == RESULT_OK) {
            load();
        }
    }

    /** An entry edited on the planner's pages shows here too. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (SliderDiaryActivity.diaryChanged) {
            // The flag is reset before loading, so one change causes only one reload.
            SliderDiaryActivity.diaryChanged = false;
            load();
        }
    }
}
