package com.welvemex.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

import java.util.ArrayList;

/**
 * Shows one of a work's or notice's images full size. Opened with the image URLs under
 * "welvemex.intent.extra.IMAGES" (a String list) and the tapped one under AppUtils.EXTRA_POSITION.
 */
public class ImageSlideActivtiy extends BaseActivity {
    private ArrayList<String> images;
    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(getToolbar());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppUtils.getDrawable(this, R.drawable.ic_up));
        getSupportActionBar().setTitle("Images");

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        images = extras.getStringArrayList("welvemex.intent.extra.IMAGES");
        position = extras.getInt(AppUtils.EXTRA_POSITION);

        // A position outside the list (the caller counts every attachment) shows nothing.
        if (images != null && position >= 0 && position < images.size()) {
            Glide.with(this).load(images.get(position).replace(" ", "%20")).into((ImageView) findViewById(R.id.imgSlide));
            ((TextView) findViewById(R.id.txtSlidePosition)).setText((position + 1) + " / " + images.size());
        }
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
