/*
 * Robolectric tests for the Lincoln sketch screen. Setup fills the static Rowan bitmaps with a
 * 320x200 gradient photo and two left-half masks, makes AsyncTasks run inline, builds the activity
 * and drains the main looper. Each test then taps buttons and checks what is drawn, which GPUImage
 * filter is set, which views show, and which activity starts next. The Rowan fields are shared
 * with the later screens, so the hand-off test reads them between steps.
 */
package com.selvinor.skechart.Layton;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.selvinor.skechart.Elias.Emmanuel;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.selvinor.skechart.Screens.answer;
import static com.selvinor.skechart.Screens.idle;
import static com.selvinor.skechart.Screens.leftHalfMask;
import static com.selvinor.skechart.Screens.photo;
import static com.selvinor.skechart.Screens.runTasksInline;
import static com.selvinor.skechart.Screens.snapshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LincolnTest {
    Lincoln lincoln;

    @Before
    public void openSketchEditor() {
        Rowan.bitmap = photo();
        Rowan.Mbitmap = leftHalfMask(320, 200);
        Rowan.fatherBitmap = leftHalfMask(320, 200);
        // Must come before buildActivity so tasks started during creation run on the test thread;
        // idle() then delivers their results.
        runTasksInline();
        lincoln = Robolectric.buildActivity(Lincoln.class).setup().get();
        idle();
    }

    @Test
    public void sketchShowsThroughTheStrokeMask() {
        assertEquals(View.GONE, lincoln.findViewById(R.id.gpuimage).getVisibility());
        assertEquals(320, image(R.id.mask_image).getWidth());
        Bitmap shown = snapshot(lincoln.findViewById(R.id.maskablelayout));
        // The mask is opaque only where x < 160, so x = 60 shows the sketch fully and x = 260 not
        // at all; there the drawing layer shows the photo pixel unchanged.
        assertEquals(255, Color.alpha(shown.getPixel(60, 100)));
        assertEquals(0, Color.alpha(shown.getPixel(260, 100)));
        assertEquals(Rowan.bitmap.getPixel(260, 100), snapshot(lincoln.findViewById(R.id.LL_Drownig)).getPixel(260, 100));
    }

    @Test
    public void colourSketchToggle() {
        GPUImageView sketch = (GPUImageView) lincoln.findViewById(R.id.gpuimage);
        // The first tap swaps the plain sketch filter for a group of sketch, then colour blend
        // over Rowan.bitmap, and sets the zoom_off icon. The second tap restores the plain sketch
        // filter.
        lincoln.findViewById(R.id.btn_colorsketch).performClick();
        idle();
        GPUImageFilterGroup group = (GPUImageFilterGroup) sketch.getFilter();
        assertTrue(group.getFilters().get(0) instanceof GPUImageSketchFilter);
        assertSame(Rowan.bitmap, ((GPUImageColorBlendFilter) group.getFilters().get(1)).getBitmap());
        assertEquals(R.drawable.zoom_off, shadowOf(((ImageView) lincoln.findViewById(R.id.img_skatch)).getDrawable()).getCreatedFromResId());

        lincoln.findViewById(R.id.btn_colorsketch).performClick();
        idle();
        assertTrue(sketch.getFilter() instanceof GPUImageSketchFilter);
    }

    @Test
    public void blackAndWhiteToggleLeavesThePhoto() {
        // Read before the toggle to prove the grey copy goes only to backimage while Rowan.bitmap
        // keeps its colour; the second tap brings the exact colour back.
        int colour = Rowan.bitmap.getPixel(200, 50);
        lincoln.findViewById(R.id.btn_bw).performClick();
        int grey = image(R.id.backimage).getPixel(200, 50);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertEquals(colour, Rowan.bitmap.getPixel(200, 50));

        lincoln.findViewById(R.id.btn_bw).performClick();
        assertEquals(colour, image(R.id.backimage).getPixel(200, 50));
    }

    @Test
    public void opacitySliderFadesThePhoto() {
        lincoln.findViewById(R.id.btn_opacity).performClick();
        SeekBar opacity = (SeekBar) lincoln.findViewById(R.id.seek_opacity);
        assertEquals(View.VISIBLE, opacity.getVisibility());
        // Progress 40 gives alpha 255 - 40 = 215.
        opacity.setProgress(40);
        assertEquals(215, ((ImageView) lincoln.findViewById(R.id.backimage)).getImageAlpha());
    }

    @Test
    public void blurButtonsRemakeTheMaskFromTheStrokes() {
        // Steps 0, 2 and 4 load a fully opaque stroke bitmap and steps 1 and 3 the half mask, so
        // the right side's alpha goes 255, 0, 255, 0, 255. Each blur button therefore rebuilds the
        // mask from the current Rowan.fatherBitmap.
        Bitmap opaque = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        opaque.eraseColor(Color.WHITE);
        lincoln.findViewById(R.id.btn_father).performClick();
        assertEquals(View.VISIBLE, lincoln.findViewById(R.id.fathericon).getVisibility());
        int[] buttons = {R.id.F_father, R.id.S_father, R.id.T_father, R.id.Fo_father, R.id.Fi_father};
        for (int i = 0; i < buttons.length; i++) {
            Rowan.fatherBitmap = i % 2 == 0 ? opaque : leftHalfMask(320, 200);
            lincoln.findViewById(buttons[i]).performClick();
            int right = snapshot(lincoln.findViewById(R.id.maskablelayout)).getPixel(260, 100);
            assertEquals(i % 2 == 0 ? 255 : 0, Color.alpha(right));
        }
    }

    @Test
    public void nextHandsTheDrawingThroughMacsenToEmmanuel() {
        // Next stores a 320-wide drawing in Rowan.drowbit and finishes. Macsen, built from that
        // intent, makes the same object Rowan.FinalBitmap and finishes, and Emmanuel then shows
        // it.
        lincoln.findViewById(R.id.btn_next).performClick();
        assertEquals(320, Rowan.drowbit.getWidth());
        assertTrue(lincoln.isFinishing());
        Macsen macsen = Robolectric.buildActivity(Macsen.class, shadowOf(lincoln).getNextStartedActivity()).setup().get();
        assertSame(Rowan.drowbit, Rowan.FinalBitmap);
        assertTrue(macsen.isFinishing());

        Emmanuel blend = Robolectric.buildActivity(Emmanuel.class, shadowOf(macsen).getNextStartedActivity()).setup().get();
        GPUImageView shown = (GPUImageView) blend.findViewById(R.id.MainGPUImageView);
        assertSame(Rowan.drowbit, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void backAsksBeforeReturningToTheMaskEditor() {
        // Back opens a confirm dialog: no keeps the screen, yes finishes it and starts Leonardo.
        lincoln.onBackPressed();
        answer(R.id.no);
        assertFalse(lincoln.isFinishing());
        lincoln.onBackPressed();
        answer(R.id.yes);
        assertTrue(lincoln.isFinishing());
        assertEquals(Leonardo.class.getName(), shadowOf(lincoln).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adPlaceholderStaysWhenNoAdIsFilled() {
        // With no ad filled, the placeholder text stays visible and the AdView sits first in the
        // container.
        assertEquals(View.VISIBLE, lincoln.findViewById(R.id.adtext).getVisibility());
        assertTrue(((LinearLayout) lincoln.findViewById(R.id.banner_container1)).getChildAt(0) instanceof AdView);
    }

    private Bitmap image(int id) {
        return ((BitmapDrawable) ((ImageView) lincoln.findViewById(id)).getDrawable()).getBitmap();
    }
}
