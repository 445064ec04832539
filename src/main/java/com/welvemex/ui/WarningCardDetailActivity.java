package com.welvemex.ui;

import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * One warning ("W") or appreciation ("A") card, by its id. Opened from notifications of type 1
 * and 2.
 */
public class WarningCardDetailActivity extends BaseActivity {

    private String cardType;
    private String callFrom;
    private int id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warning_card_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardType = getIntent().getStringExtra("welvemex.intent.extra.card_type");
        callFrom = getIntent().getStringExtra("welvemex.intent.extra.CALL_FROM");
        id = getIntent().getIntExtra("welvemex.intent.extra.ID", 0);

        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(AppUtils.formatTitle("W".equalsIgnoreCase(cardType) ? "Warning Card" : "Appreciation Card"));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
