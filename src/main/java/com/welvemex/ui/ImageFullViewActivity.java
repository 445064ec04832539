/*
 * Displays one image full screen. The URL passed in the intent extra under AppUtils.IMAGE_URL_KEY
 * is loaded by Glide into the image view, and the toolbar's up arrow closes the activity.
 */
package com.welvemex.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;

public class ImageFullViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        // The toolbar is optional in the layout; without it no action bar is set up.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Image");
            toolbar.setNavigationIcon(AppUtils.getDrawable(this, R.drawable.ic_up));
        }
        ImageView imgView = (ImageView) findViewById(R.id.imgFullView);
        // With no extras nothing is loaded and the image view stays empty.
        if (getIntent().getExtras() != null) {

            Glide.with(this).load(getIntent().getExtras().getString(AppUtils.IMAGE_URL_KEY)).into(imgView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes this activity instead of navigating to a parent screen, which returns to
        // whichever screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
