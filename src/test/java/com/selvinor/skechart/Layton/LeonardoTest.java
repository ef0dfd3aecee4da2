/*
 * Robolectric checks of the mask editor Leonardo, its Leighton drawing view and its Maximilian
 * zoom frame, driven by swipes, clicks and a built pinch. Leighton.paths is static, so strokes
 * outlive one editor; the tests expect back with yes and Next to empty it. Each test starts from
 * photo() in Rowan.bitmap, and the masks expected from it are 320 by 200.
 */
package com.selvinor.skechart.Layton;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selvinor.skechart.Screens.answer;
import static com.selvinor.skechart.Screens.photo;
import static com.selvinor.skechart.Screens.pick;
import static com.selvinor.skechart.Screens.png;
import static com.selvinor.skechart.Screens.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeonardoTest {
    Leonardo editor;
    Leighton drawing;

    @Before
    public void openEditor() {
        // Set before building, because the editor's fields read it when the activity loads.
        Rowan.bitmap = photo();
        editor = Robolectric.buildActivity(Leonardo.class).setup().get();
        drawing = (Leighton) ((FrameLayout) editor.findViewById(R.id.fl_Editor)).getChildAt(0);
    }

    @Test
    public void strokesKeepBrushSizeAndMoveOffset() {
        ((SeekBar) editor.findViewById(R.id.seek_Bsz)).setProgress(30);
        // Progress 30 is expected to become a stroke width of 30 pixels.
        swipe(drawing, 50, 100, 150, 100);
        assertEquals(1, Leighton.paths.size());
        assertEquals(30f, Leighton.paths.get(0).p.getStrokeWidth(), 0);

        editor.findViewById(R.id.Move).performClick();
        ((SeekBar) editor.findViewById(R.id.seek_Bm)).setProgress(40);
        ((SeekBar) editor.findViewById(R.id.seek_Bsz)).setProgress(10);
        swipe(drawing, 50, 100, 150, 100);
        RectF bounds = new RectF();
        Leighton.paths.get(1).path.computeBounds(bounds, true);
        // The swipe at y 100 is drawn 40 pixels higher, 100 - 40 = 60, because Leighton subtracts
        // brushMove from every touch.
        assertEquals(60f, bounds.top, 0.01);
        assertEquals(10f, Leighton.paths.get(1).p.getStrokeWidth(), 0);
        // Each stroke keeps the Paint made when it began, so changing the size later leaves stroke
        // 0 at 30.
        assertEquals(30f, Leighton.paths.get(0).p.getStrokeWidth(), 0);

        editor.findViewById(R.id.draw).performClick();
        // Draw mode resets the move offset to 0.
        assertEquals(0, drawing.brushMove);
    }

    @Test
    public void undoAndRedo() {
        // Undo with no strokes does nothing and does not fail.
        editor.findViewById(R.id.undo).performClick();
        assertEquals(0, Leighton.paths.size());

        swipe(drawing, 50, 100, 150, 100);
        Levi stroke = Leighton.paths.get(0);
        editor.findViewById(R.id.undo).performClick();
        assertEquals(0, Leighton.paths.size());
        editor.findViewById(R.id.redo).performClick();
        // Redo restores the same Levi object that undo removed.
        assertEquals(stroke, Leighton.paths.get(0));
    }

    @Test
    public void zoomToggleAndPanels() {
        Maximilian zoom = (Maximilian) editor.findViewById(R.id.zoomableViewGroupLeft);
        View zoomed = zoom.getChildAt(0);
        ImageView icon = (ImageView) editor.findViewById(R.id.img_zoom);
        View sizePanel = editor.findViewById(R.id.LL_seek_Bsz);
        View moveBar = editor.findViewById(R.id.seek_Bm);

        // Maximilian intercepts once a second finger lands, so Leighton gets ACTION_CANCEL and
        // drops the stroke the first finger began. The scale grows by roughly 320 / 180.
        pinch(zoom);
        assertTrue(zoomed.getScaleX() > 1.2f);
        assertEquals(0, Leighton.paths.size());

        editor.findViewById(R.id.Bsize).performClick();
        assertEquals(View.VISIBLE, sizePanel.getVisibility());
        // Opening the move bar closes the size panel.
        editor.findViewById(R.id.Move).performClick();
        assertEquals(View.GONE, sizePanel.getVisibility());
        assertEquals(View.VISIBLE, moveBar.getVisibility());

        // Turning zoom off swaps the icon and hides the move bar.
        editor.findViewById(R.id.zoom).performClick();
        assertFalse(zoom.enablezoom);
        assertEquals(R.drawable.zoom_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, moveBar.getVisibility());
        float scale = zoomed.getScaleX();
        // With zoom off the pinch must not scale, and neither the pinch nor the swipe is expected
        // to leave a stroke.
        pinch(zoom);
        swipe(drawing, 50, 100, 150, 100);
        assertEquals(scale, zoomed.getScaleX(), 0);
        assertEquals(0, Leighton.paths.size());

        editor.findViewById(R.id.zoom).performClick();
        assertTrue(zoom.enablezoom);
        assertEquals(R.drawable.zoom_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextHandsTheStrokeMaskToLincoln() {
        ((SeekBar) editor.findViewById(R.id.seek_Bsz)).setProgress(20);
        // A width of 20 around y 100 covers y 90 to 110, so (80, 100) lies inside the stroke and
        // (80, 150) well outside it.
        swipe(drawing, 20, 100, 150, 100);
        editor.findViewById(R.id.btn_next).performClick();

        Bitmap mask = Rowan.fatherBitmap;
        // The mask is expected at the photo's size.
        assertEquals(320, mask.getWidth());
        assertEquals(200, mask.getHeight());
        assertEquals(255, Color.alpha(mask.getPixel(80, 100)));
        assertEquals(0, Color.alpha(mask.getPixel(80, 150)));
        assertEquals(255, Color.alpha(Rowan.Mbitmap.getPixel(80, 100)));
        // Next empties the static stroke list, starts Lincoln and finishes the editor.
        assertEquals(0, Leighton.paths.size());
        assertEquals(Lincoln.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        swipe(drawing, 50, 100, 150, 100);
        editor.onBackPressed();
        // No keeps the editor and its stroke; yes clears the strokes and returns home.
        answer(R.id.no);
        assertFalse(editor.isFinishing());
        assertEquals(1, Leighton.paths.size());

        editor.onBackPressed();
        answer(R.id.yes);
        assertTrue(editor.isFinishing());
        assertEquals(0, Leighton.paths.size());
        assertEquals(Albie.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSecondPhotoOfAnotherShapeGetsAMaskOfItsSize() {
        // The first editor is left with yes, which clears the static strokes before the second
        // photo.
        editor.onBackPressed();
        answer(R.id.yes);
        // A width of 200 is under the display width, so the pick keeps 200 by 300 for the second
        // editor.
        Intent next = pick(R.id.btn_sketch, Uri.parse("content://media/external/images/media/11"), png(200, 300), Activity.RESULT_OK);
        Leonardo second = Robolectric.buildActivity(Leonardo.class, next).setup().get();
        FrameLayout frame = (FrameLayout) second.findViewById(R.id.fl_Editor);
        // The frame takes the new photo's size instead of the first photo's 320 by 200.
        assertEquals(200, frame.getLayoutParams().width);
        assertEquals(300, frame.getLayoutParams().height);

        ((SeekBar) second.findViewById(R.id.seek_Bsz)).setProgress(20);
        // y 260 lies below the first photo's 200 rows, so an opaque pixel there proves the mask
        // follows the second photo.
        swipe(frame.getChildAt(0), 20, 260, 150, 260);
        second.findViewById(R.id.btn_next).performClick();
        assertEquals(300, Rowan.Mbitmap.getHeight());
        assertEquals(255, Color.alpha(Rowan.Mbitmap.getPixel(80, 260)));
    }

    @Test
    public void convertToMutableKeepsPixels() {
        // Copying with false gives an immutable source, so the conversion has to produce a new
        // bitmap.
        Bitmap source = photo().copy(Bitmap.Config.ARGB_8888, false);
        // (300, 20) lies inside the 320 pixel wide photo.
        int pixel = source.getPixel(300, 20);
        Bitmap mutable = Leonardo.convertToMutable(source);
        assertTrue(mutable.isMutable());
        assertNotSame(source, mutable);
        assertEquals(pixel, mutable.getPixel(300, 20));
    }

    /**
     * Two fingers on the zoom frame, spreading from 180 px apart to 320 px apart.
     */
    private static void pinch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 140, 100, 0));
        // The second pointer's index, 1, is shifted into the action bits; at spread 90 the fingers
        // sit at x 70 and 250 around the centre 160.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90));
        // Seven moves, at spreads 100 through 160 in steps of 10.
        for (int spread = 100; spread <= 160; spread += 10) {
            view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, spread));
        }
        // Lifting pointer 1 ends the scale gesture, and no ACTION_UP is sent for pointer 0.
        view.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160));
    }

    private static MotionEvent twoFingers(long downTime, int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            // Pointer 0 sits at 160 - spread and pointer 1 at 160 + spread, both at y 100.
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 100;
        }
        // Pointer count 2, with precision 1 and zero meta, button, device, edge, source and flag
        // values.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
