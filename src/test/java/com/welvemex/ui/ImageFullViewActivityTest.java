/*
 * Opens the full-screen image viewer with an image URL on the test server and checks that the
 * decoded bitmap shows the expected center pixel and that the action bar reads "Image".
 */
package com.welvemex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.welvemex.AppTest;
import com.welvemex.R;
import com.welvemex.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFullViewActivityTest extends AppTest {

    @Test
    public void showsTheImageHandedToIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageFullViewActivity.class)
                .putExtra(AppUtils.IMAGE_URL_KEY, server.baseUrl() + "Pics/WMX01/riya.png");
        ImageFullViewActivity activity = Robolectric.buildActivity(ImageFullViewActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.imgFullView);
        // The drawable is checked by type, so only a loaded bitmap ends the wait.
        idleUntil(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The colour is an ARGB int; the FF alpha byte means an opaque pixel.
        assertEquals(0xFF3A7BD5, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        assertEquals("Image", activity.getSupportActionBar().getTitle().toString());
    }
}
