/*
 * Shows one school page as plain text. onCreate titles the screen with EXTRA_TITLE, which arrives
 * already resolved, posts only the page key to getSettingsPage, and puts the answer's Text into
 * txtPageText.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.ServerCall;


/**
 * One of the school's pages that the settings rows open (about us, the two reports, the terms):
 * the page named by EXTRA_PAGE, under the title EXTRA_TITLE.
 */
public class SettingsPageActivity extends BaseActivity {
    /**
     * Key shared with SettingsActivity, which puts AboutUs, Report, Report_1 or Terms under it.
     */
    public static final String EXTRA_PAGE = "welvemex.intent.extra.PAGE";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(getIntent().getStringExtra(AppUtils.EXTRA_TITLE));
        // The body holds only Page; unlike most screens, it is not started from ServerCall.body.
        JsonObject body = new JsonObject();
        body.addProperty("Page", getIntent().getStringExtra(EXTRA_PAGE));
        ServerCall.send(this, ServerCall.api(this).getSettingsPage(AppUtils.getToken(this), body),
                answer -> ((TextView) findViewById(R.id.txtPageText)).setText(answer.get("Text").getAsString()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
