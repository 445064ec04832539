package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/**
 * Who has seen a notice. Opened from ViewDetailsActivity's seen item with the notice's ID (int) and
 * the CALL_FROM tag of the details screen.
 */
public class NoticeSeenActivity extends BaseActivity {
    private int noticeId;
    private String callFrom;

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

        ((TextView) findViewById(R.id.txtNoticeSeen)).setText("Who has seen notice #" + noticeId + ".");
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
