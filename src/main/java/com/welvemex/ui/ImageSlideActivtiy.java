/*
 * Shows a list of image URLs in a ViewPager, one ImageView per page, with an "n / total" counter.
 * The adapter builds each page on demand and loads it with Glide, and a page-change listener keeps
 * the counter current. The start page is set after both are attached. The counter is also set by
 * hand, because selecting page 0 at the start is no change and so reports no page selection.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.welvemex.R;
import com.welvemex.base.BaseActivity;
import com.welvemex.utils.AppUtils;

import java.util.ArrayList;

/**
 * A work's or a notice's images, one page each, swiped through. Opened with the image URLs under
 * "welvemex.intent.extra.IMAGES" (a String list) and the one to show first under
 * AppUtils.EXTRA_POSITION.
 */
public class ImageSlideActivtiy extends BaseActivity {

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

        final ArrayList<String> images = getIntent().getStringArrayListExtra("welvemex.intent.extra.IMAGES");
        final TextView txtPosition = findViewById(R.id.txtSlidePosition);
        ViewPager pager = findViewById(R.id.pagerSlide);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing extra gives a count of 0, so the pager shows no pages and
                // instantiateItem is never asked for one.
                return images == null ? 0 : images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as the key object, so identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ImageSlideActivtiy.this);
                // Spaces are escaped as %20 before loading; every other character passes through
                // unchanged.
                Glide.with(ImageSlideActivtiy.this).load(images.get(position).replace(" ", "%20")).into(image);
                // Added to the container before it is returned. destroyItem removes the same view
                // when the pager drops the page.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based, so the first page shows "1 / N".
                txtPosition.setText((position + 1) + " / " + images.size());
            }
        });
        int position = getIntent().getIntExtra(AppUtils.EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        // Guards against a missing list and an out-of-range start position. For example, position
        // 2 of 5 images shows "3 / 5".
        if (images != null && position < images.size()) {
            txtPosition.setText((position + 1) + " / " + images.size());
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
