/*
 * Robolectric tests for the Patrick effects fragment inside the Olly activity. Setup puts the
 * gradient photo in Rowan.bitmap, clears the static Olly.bmpBlend, runs AsyncTasks inline, builds
 * Olly, drains the looper and takes the first fragment. Tests tap panel buttons, list items, seek
 * bars and dialog answers. They read the result through the GPUImageView's filter group, whose
 * order the checks rely on: saturation at 0, screen blend holding the overlay bitmap at 1,
 * vignette at 2. Saving is checked through files under external storage and the intent started
 * afterwards.
 */
package com.selvinor.skechart.Nathaniel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvinor.skechart.Abdullah.Ahmed;
import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.Nathaniel.Nicholas.Olly;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Screens;
import com.selvinor.skechart.Ralph.Rowan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import static com.selvinor.skechart.Screens.answer;
import static com.selvinor.skechart.Screens.idle;
import static com.selvinor.skechart.Screens.photo;
import static com.selvinor.skechart.Screens.png;
import static com.selvinor.skechart.Screens.runTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PatrickTest {
    Olly host;
    Patrick patrick;

    @Before
    public void openEffectsScreen() {
        Rowan.bitmap = photo();
        // Olly.bmpBlend is static, so a pick from an earlier test would survive into this one
        // without this reset.
        Olly.bmpBlend = null;
        runTasksInline();
        host = Robolectric.buildActivity(Olly.class).setup().get();
        idle();
        // The first fragment is taken to be Patrick; release() needs it to call
        // onStopTrackingTouch directly.
        patrick = (Patrick) host.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void opensTheThresholdedPhotoWithTheEffectGroup() {
        // BlurBitmapTemp must be the photo cut at a luma of 100, with weights 0.2989, 0.5870 and
        // 0.1140 truncated to int. At (0, 0) the pixel is (0, 90, 0), giving 52, so black. At
        // (319, 199) it is (255, 90, 255), giving 76.2 + 52.8 + 29.1 = 158, so white. Every
        // seventh pixel in each direction is checked.
        Bitmap bw = Rowan.BlurBitmapTemp;
        for (int x = 0; x < bw.getWidth(); x += 7) {
            for (int y = 0; y < bw.getHeight(); y += 7) {
                int p = Rowan.bitmap.getPixel(x, y);
                boolean light = (int) (0.2989 * Color.red(p) + 0.5870 * Color.green(p) + 0.1140 * Color.blue(p)) > 100;
                assertEquals(light ? Color.WHITE : Color.BLACK, bw.getPixel(x, y));
            }
        }
        GPUImageView picture = (GPUImageView) host.findViewById(R.id.MainGPUImageView);
        // The shown bitmap must be that same thresholded object, not a copy.
        assertSame(bw, ((BitmapDrawable) picture.getDrawable()).getBitmap());
        List<GPUImageFilter> group = effects();
        assertTrue(group.get(0) instanceof GPUImageSaturationFilter);
        assertTrue(group.get(1) instanceof GPUImageScreenBlendFilter);
        assertTrue(group.get(2) instanceof GPUImageVignetteFilter);
    }

    @Test
    public void panelsToggleAndTheirListsSetTheBlend() {
        View blends = host.findViewById(R.id.toolbar_area);
        // Each panel button shows its own area and hides the others, and tapping an open panel's
        // button again closes it. A pick is recognised by its top-left pixel matching the
        // resource's, both in Olly.bmpBlend and in the blend filter.
        host.findViewById(R.id.LL_Blend).performClick();
        assertEquals(View.VISIBLE, blends.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.fragment_padding).getVisibility());
        pick(R.id.blend_List, 3);
        assertEquals(colour(R.drawable.img3), Olly.bmpBlend.getPixel(0, 0));
        assertEquals(colour(R.drawable.img3), blendBitmap().getPixel(0, 0));

        host.findViewById(R.id.LL_Natural).performClick();
        assertEquals(View.GONE, blends.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.natural_area).getVisibility());
        pick(R.id.natural_list, 2);
        assertEquals(colour(R.drawable.n2), blendBitmap().getPixel(0, 0));

        host.findViewById(R.id.LL_Texture).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.natural_area).getVisibility());
        pick(R.id.texture_list, 5);
        assertEquals(colour(R.drawable.sm5), blendBitmap().getPixel(0, 0));
        host.findViewById(R.id.LL_Texture).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.texture_area).getVisibility());
    }

    @Test
    public void vignetteBarMovesTheStartAndClearResetsIt() {
        // The vignette bar tops out at 75, and progress 40 sets a start of 40 / 100 = 0.4. The
        // margin bar does not touch the vignette: its 128 only shows as 128 * 100 / 255 = 50.2,
        // labelled "50%". After ic_clear, the next panel tap leaves the start at 0.
        host.findViewById(R.id.LL_Vignette).performClick();
        SeekBar level = (SeekBar) host.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, host.findViewById(R.id.LL_Seekbar).getVisibility());
        assertEquals(75, level.getMax());
        level.setProgress(40);
        assertEquals(0.4f, ((GPUImageVignetteFilter) effects().get(2)).getVignetteStart(), 0.001);
        ((SeekBar) host.findViewById(R.id.seekBarMargin)).setProgress(128);
        assertEquals(0.4f, ((GPUImageVignetteFilter) effects().get(2)).getVignetteStart(), 0.001);
        assertEquals("50%", ((TextView) host.findViewById(R.id.txtMarginProgressValue)).getText().toString());

        host.findViewById(R.id.ic_clear).performClick();
        host.findViewById(R.id.LL_Blend).performClick();
        assertEquals(0f, ((GPUImageVignetteFilter) effects().get(2)).getVignetteStart(), 0);
    }

    @Test
    public void aPickInAnyListIsTheOverlayAndKeepsTheVignetteLevel() {
        // A vignette level set first must survive a blend pick. A natural pick replaces the
        // overlay, and releasing the margin bar at full 255 leaves the picked colour unchanged. A
        // later blend pick switches the overlay back to img3.
        host.findViewById(R.id.LL_Vignette).performClick();
        ((SeekBar) host.findViewById(R.id.seekbar)).setProgress(40);
        host.findViewById(R.id.LL_Blend).performClick();
        pick(R.id.blend_List, 3);
        assertEquals(0.4f, ((GPUImageVignetteFilter) effects().get(2)).getVignetteStart(), 0.001);
        host.findViewById(R.id.LL_Natural).performClick();
        pick(R.id.natural_list, 3);
        assertEquals(colour(R.drawable.n3), blendBitmap().getPixel(0, 0));
        release((SeekBar) host.findViewById(R.id.seekBarMargin), 255);
        assertEquals(colour(R.drawable.n3), blendBitmap().getPixel(0, 0));
        host.findViewById(R.id.LL_Blend).performClick();
        pick(R.id.blend_List, 3);
        assertEquals(colour(R.drawable.img3), blendBitmap().getPixel(0, 0));
    }

    @Test
    public void releasingTheMarginBarFadesThePickedBlend() {
        SeekBar opacity = (SeekBar) host.findViewById(R.id.seekBarMargin);
        // Releasing before any pick leaves no dialog showing.
        release(opacity, 128);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        host.findViewById(R.id.LL_Blend).performClick();
        pick(R.id.blend_List, 1);
        // Each pair is the released progress and the alpha expected in the blend filter's overlay,
        // within 1: 128 gives 128, 0 gives 0, and 255 gives 255.
        int[][] fades = {{128, 128}, {0, 0}, {255, 255}};
        for (int[] fade : fades) {
            release(opacity, fade[0]);
            assertEquals(fade[1], Color.alpha(blendBitmap().getPixel(0, 0)), 1);
        }
        // The fade lands only in the filter's bitmap; the stored pick keeps alpha 255.
        assertEquals(255, Color.alpha(Olly.bmpBlend.getPixel(0, 0)));
    }

    @Test
    public void saveButtonClosesAnOpenPanelElseSaves() {
        // The gallery folder does not exist until a save, so listFiles() stays null while nothing
        // is written. With a panel open, the first tap only closes it. After that the tap asks
        // first: no writes nothing, and yes writes one photox_<digits>.jpg at the photo's 320
        // width, starts Ahmed with its path as FinalURI and finishes.
        File gallery = new File(Environment.getExternalStorageDirectory(), "FlMagicP/Gallery");
        host.findViewById(R.id.LL_Blend).performClick();
        host.findViewById(R.id.imgButtonImage).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.toolbar_area).getVisibility());
        assertNull(gallery.listFiles());

        host.findViewById(R.id.imgButtonImage).performClick();
        answer(R.id.no);
        assertNull(gallery.listFiles());
        host.findViewById(R.id.imgButtonImage).performClick();
        answer(R.id.yes);
        File[] saved = gallery.listFiles();
        assertTrue(saved[0].getName().matches("photox_\\d+\\.jpg"));
        assertEquals(320, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals(Ahmed.class.getName(), result.getComponent().getClassName());
        assertEquals(saved[0].getPath(), result.getStringExtra("FinalURI"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        // A plain file named FlMagicP stands where the folder must go, so the write fails. The
        // screen shows "Image not saved", starts nothing and stays open.
        new File(Environment.getExternalStorageDirectory(), "FlMagicP").createNewFile();
        host.findViewById(R.id.imgButtonImage).performClick();
        answer(R.id.yes);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        assertFalse(host.isFinishing());
    }

    @Test
    public void backClosesAnOpenPanelFirstThenAsks() {
        // With no panel open, LL_Back asks, and no keeps the screen. With the natural panel open,
        // back only closes it and adds no dialog. The next back asks again, and yes finishes and
        // starts Albie.
        host.findViewById(R.id.LL_Back).performClick();
        answer(R.id.no);
        assertFalse(host.isFinishing());

        host.findViewById(R.id.LL_Natural).performClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        host.onBackPressed();
        assertEquals(View.GONE, host.findViewById(R.id.natural_area).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        host.onBackPressed();
        answer(R.id.yes);
        assertTrue(host.isFinishing());
        assertEquals(Albie.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewScreenSavesAtTheFirstTapAfterOneLeftWithAPanelOpen() {
        // The first screen is left with the blend panel open. A fresh Olly started through the
        // home screen with a 100x60 PNG must still save on its first tap, so the open-panel state
        // is not carried over.
        host.findViewById(R.id.LL_Blend).performClick();
        host.findViewById(R.id.LL_Back).performClick();
        answer(R.id.yes);
        Intent next = Screens.pick(R.id.btn_effects, Uri.parse("content://media/external/images/media/12"), png(100, 60), Activity.RESULT_OK);
        Olly second = Robolectric.buildActivity(Olly.class, next).setup().get();
        idle();
        second.findViewById(R.id.imgButtonImage).performClick();
        answer(R.id.yes);
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "FlMagicP/Gallery").listFiles().length);
        assertEquals(Ahmed.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    private List<GPUImageFilter> effects() {
        // Fails with ClassCastException if the view's filter is not a group.
        return ((GPUImageFilterGroup) ((GPUImageView) host.findViewById(R.id.MainGPUImageView)).getFilter()).getFilters();
    }

    private Bitmap blendBitmap() {
        return ((GPUImageScreenBlendFilter) effects().get(1)).getBitmap();
    }

    private int colour(int drawable) {
        // Compares only the top-left pixel, which is enough to tell the resources in these lists
        // apart.
        return BitmapFactory.decodeResource(host.getResources(), drawable).getPixel(0, 0);
    }

    private void pick(int list, int position) {
        ((ViewGroup) ((ViewGroup) host.findViewById(list)).getChildAt(0)).getChildAt(position).performClick();
    }

    private void release(SeekBar bar, int progress) {
        // setProgress alone does not fire the stop-tracking callback, so the test calls it on the
        // fragment directly, then drains the looper for any posted work.
        bar.setProgress(progress);
        patrick.onStopTrackingTouch(bar);
        idle();
    }
}
