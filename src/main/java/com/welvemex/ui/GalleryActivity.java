/*
 * Lists the pictures of a student or teacher as text lines. The intent says whose they are,
 * through extra_entity_for and ID, and gives the name for the title. The request carries EntityFor
 * and Id, and Records.loadLines writes one line for each Gallery row into txtGallery.
 */
package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.Records;
import com.welvemex.utils.ServerCall;

/**
 * The pictures of one student or teacher: extra_entity_for ("Student" or "Teacher") and ID say
 * whose, name is shown in the title.
 */
public class GalleryActivity extends BaseActivity {
    private String activityFrom;
    private int entityId;
    private String entityFor;
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        activityFrom = intent.getStringExtra("extra_activity_from");
        // A missing ID reads as 0 and is still sent as Id.
        entityId = intent.getIntExtra("welvemex.intent.extra.ID", 0);
        entityFor = intent.getStringExtra("extra_entity_for");
        name = intent.getStringExtra("welvemex.intent.extra.name");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        // A null name gives the plain title "Gallery".
        getSupportActionBar().setTitle(name != null ? "Gallery - " + name : "Gallery");
        JsonObject body = ServerCall.body(this);
        body.addProperty("EntityFor", entityFor);
        body.addProperty("Id", entityId);
        // For example, a row with Title Sports and Date D shows "Sports (D)". The text given for
        // no rows is "No pictures yet.".
        Records.loadLines(this, ServerCall.api(this).getGallery(AppUtils.getToken(this), body), findViewById(R.id.txtGallery), "Gallery",
                "No pictures yet.", picture -> Records.text(picture, "Title") + " (" + Records.text(picture, "Date") + ")");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
