package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.SessionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Who has seen a notice (getNoticeSeen): name, photo and when. Opened from ViewDetailsActivity's
 * seen item with the notice's ID (int) and the CALL_FROM tag of the details screen.
 */
public class NoticeSeenActivity extends BaseActivity {
    private int noticeId;
    private String callFrom;
    private TextView txtSeen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_seen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Seen By");

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        noticeId = extras.getInt("welvemex.intent.extra.ID");
        callFrom = extras.getString("welvemex.intent.extra.CALL_FROM");
        txtSeen = findViewById(R.id.txtNoticeSeen);

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(this));
        body.addProperty("NoticeId", noticeId);
        ApiClient.getInstance(this).getApiService().getNoticeSeen(AppUtils.getToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(NoticeSeenActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (!response.body().get("Status").getAsString().equalsIgnoreCase("Success")) {
                    Toast.makeText(NoticeSeenActivity.this, response.body().get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                } else {
                    showSeen(response.body().getAsJsonArray("Seen"));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(NoticeSeenActivity.this, getString(R.string.not_responding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSeen(JsonArray seen) {
        txtSeen.setText(seen.size() == 0 ? "Nobody has seen this notice yet." : "Seen by " + seen.size());
        LinearLayout rows = findViewById(R.id.layoutNoticeSeen);
        for (JsonElement element : seen) {
            JsonObject person = element.getAsJsonObject();
            View row = getLayoutInflater().inflate(R.layout.layout_send_to, rows, false);
            row.findViewById(R.id.txt_main).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.txt_titile)).setText(person.get("Name").getAsString() + "  " + person.get("SeenOn").getAsString());
            ImageView photo = row.findViewById(R.id.imgKid);
            String file = person.get("Photo").getAsString();
            if (TextUtils.isEmpty(file)) {
                photo.setImageResource(R.drawable.person_image_empty);
            } else {
                Glide.with(this).load(SessionUtils.getBaseUrl(this) + "Pics/" + SessionUtils.getSchoolCode(this) + "/" + file).into(photo);
            }
            rows.addView(row);
        }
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
