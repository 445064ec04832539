/*
 * Lists the cards that await approval, each followed by a row holding Approve and Reject buttons.
 * Both buttons send the decision and then call load() again, so the whole list is rebuilt from the
 * server and a decided card drops out. load() serves both the first fill and every refresh.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The cards waiting for the admin's approval, each with Approve and Reject. Opened from a
 * "WCardApproval" push notification.
 */
public class AdminWaningCardActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(AppUtils.formatTitle("Card Approval"));
        load();
    }

    private void load() {
        ServerCall.send(this, ServerCall.api(this).getCardsForApproval(AppUtils.getToken(this), ServerCall.body(this)), body -> {
            JsonArray cards = body.getAsJsonArray("Cards");
            // Cleared inside the callback rather than before the call, so the old list stays
            // visible until new data arrives and repeated loads do not stack rows.
            records.removeAllViews();
            if (cards.size() == 0) {
                // With no cards Records.show gets the empty array, and the loop below adds
                // nothing.
                Records.show(records, cards);
            }
            for (JsonElement card : cards) {
                JsonObject fields = card.getAsJsonObject();
                // Any CardType other than exactly "W" is labelled an appreciation card.
                String type = "W".equals(fields.get("CardType").getAsString()) ? "Warning card" : "Appreciation card";
                Records.add(records, type + "\n" + Records.text(fields, "StudentName", "ClassName", "Reason", "IssuedBy", "Date"));
                LinearLayout buttons = new LinearLayout(this);
                // Both buttons carry the same card Id and differ only in the status string they
                // send.
                buttons.addView(button("Approve", fields.get("Id").getAsInt(), "Approved"));
                buttons.addView(button("Reject", fields.get("Id").getAsInt(), "Rejected"));
                records.addView(buttons);
            }
        });
    }

    /** A button that sends the card's new status, then shows the cards still waiting. */
    private Button button(String text, int id, String status) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> ServerCall.send(this, ServerCall.api(this).approveCard(AppUtils.getToken(this),
                ServerCall.body(this, "Id", id, "Status", status)), body -> {
            Toast.makeText(this, "The card is " + status.toLowerCase() + ".", Toast.LENGTH_SHORT).show();
            // Reloads from the server instead of removing the row locally, so cards decided
            // elsewhere in the meantime also drop out.
            load();
        }));
        return button;
    }
}
