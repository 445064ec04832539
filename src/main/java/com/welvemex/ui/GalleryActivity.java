package com.welvemex.ui;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;
import com.welvemex.utils.RecordLoader;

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
        entityId = intent.getIntExtra("welvemex.intent.extra.ID", 0);
        entityFor = intent.getStringExtra("extra_entity_for");
        name = intent.getStringExtra("welvemex.intent.extra.name");
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(name != null ? "Gallery - " + name : "Gallery");
        RecordLoader.load(this, (service, token, body) -> {
            body.addProperty("EntityFor", entityFor);
            body.addProperty("Id", entityId);
            return service.getGallery(token, body);
        }, "Gallery", findViewById(R.id.txtGallery), "No pictures yet.",
                picture -> RecordLoader.text(picture, "Title") + " (" + RecordLoader.text(picture, "Date") + ")");
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
