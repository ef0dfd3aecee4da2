/*
 * Robolectric checks of the home screen: the launcher entry, and the path a picked photo takes
 * through Albie's onActivityResult. Photos are driven through the pick helper, with png-encoded
 * images of given sizes or with raw bytes.
 */
package com.selvinor.skechart.Abdullah;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;

import com.selvinor.skechart.Layton.Leonardo;
import com.selvinor.skechart.Nathaniel.Nicholas.Olly;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selvinor.skechart.Screens.photo;
import static com.selvinor.skechart.Screens.pick;
import static com.selvinor.skechart.Screens.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbieTest {

    @Test
    public void launcherEntryOpensHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher intent must resolve to Albie.
        assertEquals(Albie.class.getName(), launch.getComponent().getClassName());

        Albie albie = Robolectric.buildActivity(Albie.class, launch).setup().get();
        Button sketch = (Button) albie.findViewById(R.id.btn_sketch);
        assertEquals("Sketch", sketch.getText().toString());
        assertEquals("Effects", ((Button) albie.findViewById(R.id.btn_effects)).getText().toString());
        assertTrue(sketch.isShown());
    }

    @Test
    public void sketchPickScalesThePhotoAndOpensTheMaskEditor() {
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Intent next = pick(R.id.btn_sketch, photo, png(640, 400), Activity.RESULT_OK);
        // With the expected display width of 320, a 640 by 400 photo scales to width 320 and
        // height 400 * 320 / 640 = 200.
        assertEquals(320, Rowan.bitmap.getWidth());
        assertEquals(200, Rowan.bitmap.getHeight());
        assertEquals(Leonardo.class.getName(), next.getComponent().getClassName());
        // The picked URI is expected to reach the editor's intent data through
        // Leonardo.startWithUri.
        assertEquals(photo, next.getData());
    }

    @Test
    public void effectsPickOpensTheEffectsScreen() {
        Intent next = pick(R.id.btn_effects, Uri.parse("content://media/external/images/media/8"), png(100, 60), Activity.RESULT_OK);
        // A width of 100 is not wider than the display, so the photo keeps its size.
        assertEquals(100, Rowan.bitmap.getWidth());
        assertEquals(Olly.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void cancelledOrUnreadablePickStaysHome() {
        Bitmap before = Rowan.bitmap = photo();
        // A cancelled result returns before anything is decoded.
        assertNull(pick(R.id.btn_sketch, Uri.parse("content://media/external/images/media/9"), png(100, 60), Activity.RESULT_CANCELED));
        // Bytes that do not decode give a null bitmap, which also returns early.
        assertNull(pick(R.id.btn_effects, Uri.parse("content://media/external/images/media/10"), "not an image".getBytes(), Activity.RESULT_OK));
        // Neither case assigns Rowan.bitmap, so the earlier object remains.
        assertSame(before, Rowan.bitmap);
    }
}
