/*
 * Shows one warning or appreciation card. The card_type extra picks the title: W in any case gives
 * Warning Card, and anything else, a missing extra included, gives Appreciation Card. The ID extra
 * becomes the Id of the request body. Records.load gets the call, the inherited records and the
 * names Card and six field names.
 */
package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * One warning ("W") or appreciation ("A") card, by its id (an int). Opened from notifications of
 * type 1 and 2.
 */
public class WarningCardDetailActivity extends PlainListActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cardType = getIntent().getStringExtra("welvemex.intent.extra.card_type");
        // A missing ID gives 0, which is still sent.
        int id = getIntent().getIntExtra("welvemex.intent.extra.ID", 0);
        getSupportActionBar().setTitle(AppUtils.formatTitle("W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card"));
        Records.load(this, ServerCall.api(this).getWarningCardDetail(AppUtils.getToken(this), ServerCall.body(this, "Id", id)),
                records, "Card", "StudentName", "ClassName", "Reason", "IssuedBy", "Date", "Status");
    }
}
