/*
 * Robolectric checks of the result screen. One test writes photo() to a temporary JPEG and expects
 * it decoded into the view. The other passes a path with no file behind it.
 */
package com.selvinor.skechart.Abdullah;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selvinor.skechart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.selvinor.skechart.Screens.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AhmedTest {

    @Test
    public void showsTheSavedImage() throws Exception {
        File saved = File.createTempFile("photox_", ".jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            photo().compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, out);
        }
        ImageView shown = open(saved.getPath());
        // Expects photo() to be 320 pixels wide; JPEG changes pixels but keeps the size.
        assertEquals(320, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void missingFileLeavesTheViewEmpty() {
        // setImageBitmap wraps even a null bitmap in a BitmapDrawable, so the drawable exists but
        // holds no bitmap.
        assertNull(((BitmapDrawable) open("/no/such/photox_1.jpg").getDrawable()).getBitmap());
    }

    /**
     * Builds Ahmed through its full lifecycle with only the FinalURI extra set.
     */
    private static ImageView open(String finalUri) {
        Intent intent = new Intent().putExtra("FinalURI", finalUri);
        return (ImageView) Robolectric.buildActivity(Ahmed.class, intent).setup().get().findViewById(R.id.result_image);
    }
}
