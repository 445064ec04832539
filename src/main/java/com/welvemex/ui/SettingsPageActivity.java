package com.welvemex.ui;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.api.ApiClient;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One of the school's pages that the settings rows open (about us, the two reports, the terms):
 * the page named by EXTRA_PAGE, under the title EXTRA_TITLE.
 */
public class SettingsPageActivity extends BaseActivity {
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
        JsonObject body = new JsonObject();
        body.addProperty("Page", getIntent().getStringExtra(EXTRA_PAGE));
        ApiClient.getInstance(this).getService().getSettingsPage(AppUtils.getToken(this), body).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject answer = response.body();
                if (!response.isSuccessful() || answer == null) {
                    Toast.makeText(SettingsPageActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                } else if (answer.get("Status").getAsString().equals("Success")) {
                    ((TextView) findViewById(R.id.txtPageText)).setText(answer.get("Text").getAsString());
                } else {
                    Toast.makeText(SettingsPageActivity.this, answer.get("Message").getAsString(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(SettingsPageActivity.this, R.string.not_responding, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
