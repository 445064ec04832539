/*
 * Fetches the school's dashboard images for the session's school id. Each image is listed as an
 * inflated row with its caption and a picture loaded by Glide. The request body is built fresh
 * here rather than through ServerCall.body, so it carries only SchoolId. show runs once, with the
 * answer's Images array.
 */
package com.welvemex.ui;

import android.os.Bundle;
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


/** The images the school shows on its dashboard, each with its caption. */
public class DashboardImagesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dashboard_images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle(R.string.manage_dashboard_images);
        JsonObject body = new JsonObject();
        body.addProperty("SchoolId", SessionUtils.getSchoolId(this));
        ServerCall.send(this, ServerCall.api(this).getDashboardImages(AppUtils.getToken(this), body),
                answer -> show(answer.getAsJsonArray("Images")));
    }

    /**
     * An empty array only reveals the txtNoImages notice. Otherwise that notice is hidden and one
     * row is added for each image, in array order.
     */
    private void show(JsonArray images) {
        LinearLayout list = findViewById(R.id.dashboardImages);
        findViewById(R.id.txtNoImages).setVisibility(images.size() == 0 ? View.VISIBLE : View.GONE);
        for (JsonElement element : images) {
            JsonObject image = element.getAsJsonObject();
            // Inflated with the list as parent but not attached, so the row's layout params are
            // resolved. It is added only after its caption is set and its image requested.
            View row = getLayoutInflater().inflate(R.layout.item_dashboard_image, list, false);
            ((TextView) row.findViewById(R.id.txtCaption)).setText(image.get("Caption").getAsString());
            // ImageUrl is relative and is joined to the base URL saved at sign-in. No separator is
            // added, so base B and ImageUrl x give Bx.
            Glide.with(this).load(SessionUtils.getBaseUrl(this) + image.get("ImageUrl").getAsString())
                    .into((ImageView) row.findViewById(R.id.imgDashboard));
            list.addView(row);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
