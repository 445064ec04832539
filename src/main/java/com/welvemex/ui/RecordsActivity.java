package com.welvemex.ui;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.api.ApiService;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

/** A plain screen: the toolbar with its title and the up arrow, over the list of its records. */
public abstract class RecordsActivity extends BaseActivity {

    protected LinearLayout records;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        records = findViewById(R.id.records);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
    }

    protected ApiService api() {
        return ApiClient.getInstance(this).getApiService();
    }

    protected String token() {
        return AppUtils.getToken(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
