/*
 * Base for screens that show the records of one server call. onCreate sets up the toolbar with up
 * and looks up the views a subclass layout may have. load sends the call, keeps the answer's array
 * in listed, turns each record into a title and subtitle row for showRows, and then calls onLoaded
 * so a subclass can read the rest of the answer. view starts an intent and shows a message when no
 * app handles it.
 */
package com.welvemex.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * A plain screen: a toolbar with up over what it shows. On activity_plain_list that is a line about
 * it, the records of one server call as a list (a title and a line under it), and a button for what
 * the screen does with them; a screen on activity_records shows its records as rows of text instead.
 */
public abstract class PlainListActivity extends BaseActivity {
    /**
     * Any of these is null when the layout in use lacks its id. Only listView is checked here, so
     * a subclass must use just the views its layout has.
     */
    protected ListView listView;
    protected TextView txtDetails;
    protected Button btnAction;
    protected LinearLayout records;
    /** The records that the last load listed, in the list's order. */
    protected JsonArray listed = new JsonArray();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_plain_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        listView = findViewById(android.R.id.list);
        // activity_records has no list, so the empty view is wired only when a list exists.
        if (listView != null) {
            listView.setEmptyView(findViewById(android.R.id.empty));
        }
        txtDetails = findViewById(R.id.txtDetails);
        btnAction = findViewById(R.id.btnAction);
        records = findViewById(R.id.records);
    }

    /** Lists the records of the answer's array under key: field title of each, and the subtitle fields under it, one per line. */
    protected void load(Call<JsonObject> call, final String key, final String title, final String... subtitle) {
        ServerCall.send(this, call, answer -> {
            List<String[]> rows = new ArrayList<>();
            // listed is replaced, not appended, so its index i always matches row i of the list
            // just shown.
            listed = answer.getAsJsonArray(key);
            for (JsonElement record : listed) {
                // Records.text takes the title field alone, then all subtitle fields together for
                // the second line.
                rows.add(new String[]{Records.text(record.getAsJsonObject(), title), Records.text(record.getAsJsonObject(), subtitle)});
            }
            showRows(rows);
            // onLoaded runs after the adapter is set, so a subclass sees the list and listed
            // already updated.
            onLoaded(answer);
        });
    }

    /** Called after a load has listed its records. */
    protected void onLoaded(JsonObject answer) {
    }

    /**
     * Needs listView, so it works only on layouts with android.R.id.list. Each call sets a new
     * adapter that replaces what was listed before; row[0] goes to text1 and row[1] to text2.
     */
    protected void showRows(List<String[]> rows) {
        List<Map<String, String>> items = new ArrayList<>();
        for (String[] row : rows) {
            Map<String, String> item = new HashMap<>();
            item.put("title", row[0]);
            item.put("subtitle", row[1]);
            items.add(item);
        }
        listView.setAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }

    /** Opens the intent's viewer (ACTION_VIEW), or tells that there is none. */
    protected void view(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_viewer, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
