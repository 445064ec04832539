/*
 * Lists who has seen one notice. onCreate sends the notice id with the session's DbCon to
 * getNoticeSeen and hands the answer's Seen array to showSeen. showSeen writes a count line and
 * adds one row per viewer with name, time and photo.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;
import com.welvemex.utils.SessionUtils;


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

        // With no extras an empty Bundle is read instead, so getInt below yields 0 and NoticeId 0
        // is sent rather than crashing.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        noticeId = extras.getInt("welvemex.intent.extra.ID");
        callFrom = extras.getString("welvemex.intent.extra.CALL_FROM");
        txtSeen = findViewById(R.id.txtNoticeSeen);

        JsonObject body = new JsonObject();
        body.addProperty("DbCon", SessionUtils.getDbCon(this));
        body.addProperty("NoticeId", noticeId);
        ServerCall.send(this, ServerCall.api(this).getNoticeSeen(AppUtils.getToken(this), body),
                answer -> showSeen(answer.getAsJsonArray("Seen")));
    }

    private void showSeen(JsonArray seen) {
        // An empty array gives the nobody text; otherwise the count is shown, e.g. three entries
        // show "Seen by 3".
        txtSeen.setText(seen.size() == 0 ? "Nobody has seen this notice yet." : "Seen by " + seen.size());
        LinearLayout rows = findViewById(R.id.layoutNoticeSeen);
        // Rows are added after any already in layoutNoticeSeen, and onCreate makes the only call,
        // so each viewer appears once. Each entry must carry Name, SeenOn and Photo as strings,
        // since get(...).getAsString() throws on a missing or null member.
        for (JsonElement element : seen) {
            JsonObject person = element.getAsJsonObject();
            // Inflated with attachToRoot false, so the row takes the layout params of rows but is
            // added only by addView below.
            View row = getLayoutInflater().inflate(R.layout.layout_send_to, rows, false);
            // The send-to row has a txt_main line that this list does not fill, so it is hidden.
            row.findViewById(R.id.txt_main).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.txt_titile)).setText(person.get("Name").getAsString() + "  " + person.get("SeenOn").getAsString());
            ImageView photo = row.findViewById(R.id.imgKid);
            String file = person.get("Photo").getAsString();
            // An empty file name shows the placeholder image and requests no URL.
            if (TextUtils.isEmpty(file)) {
                photo.setImageResource(R.drawable.person_image_empty);
            } else {
                // The URL is the base URL, "Pics/", the school code, a slash and the file, e.g.
                // file a.jpg gives base + "Pics/" + code + "/a.jpg".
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
