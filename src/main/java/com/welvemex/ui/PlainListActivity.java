package com.welvemex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.api.ApiService;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A plain screen: a toolbar with up, a line about what it shows, the records of one server call
 * as a list (a title and a line under it), and a button for what the screen does with them.
 */
public abstract class PlainListActivity extends BaseActivity {
    protected ListView listView;
    protected TextView txtDetails;
    protected Button btnAction;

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
        listView.setEmptyView(findViewById(android.R.id.empty));
        txtDetails = findViewById(R.id.txtDetails);
        btnAction = findViewById(R.id.btnAction);
    }

    /** A request body with the school's DbCon. */
    public static JsonObject request(Context context) {
        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(context));
        return body;
    }

    public static ApiService api(Context context) {
        return ApiClient.getInstance(context).getApiService();
    }

    /** Sends the call: a "Success" answer goes to onSuccess, any other shows the server's message. */
    public static void send(final Context context, Call<JsonObject> call, final Consumer<JsonObject> onSuccess) {
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject body = response.body();
                if (body == null) {
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                } else if (body.get("Status").getAsString().equalsIgnoreCase("Success")) {
                    onSuccess.accept(body);
                } else {
                    Toast.makeText(context, body.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Lists the records of the answer's array under key: field title of each, and field subtitle under it. */
    protected void load(Call<JsonObject> call, final String key, final String title, final String subtitle) {
        send(this, call, answer -> {
            List<String[]> rows = new ArrayList<>();
            for (JsonElement record : answer.getAsJsonArray(key)) {
                rows.add(new String[]{text(record, title), text(record, subtitle)});
            }
            showRows(rows);
            onLoaded(answer);
        });
    }

    /** Called after a load has listed its records. */
    protected void onLoaded(JsonObject answer) {
    }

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

    static String text(JsonElement record, String field) {
        JsonElement value = record.getAsJsonObject().get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
