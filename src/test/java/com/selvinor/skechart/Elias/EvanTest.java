/*
 * Robolectric checks of the blend screen hosted by Emmanuel. They cover texture taps, the mode
 * buttons and the filter each leaves on the GPUImageView, the opacity bar, saving to the gallery
 * folder, and the back prompt. Every test starts from a fresh host built over photo() as
 * Rowan.FinalBitmap. Filters are read back from the view.
 */
package com.selvinor.skechart.Elias;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.selvinor.skechart.Abdullah.Ahmed;
import com.selvinor.skechart.Abdullah.Albie;
import com.selvinor.skechart.R;
import com.selvinor.skechart.Ralph.Rowan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static com.selvinor.skechart.Screens.answer;
import static com.selvinor.skechart.Screens.idle;
import static com.selvinor.skechart.Screens.photo;
import static com.selvinor.skechart.Screens.runTasksInline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EvanTest {
    Emmanuel host;
    GPUImageView picture;

    @Before
    public void openBlendScreen() {
        // Set before the host is built, since Macsen fills this field just before it starts
        // Emmanuel.
        Rowan.FinalBitmap = photo();
        runTasksInline();
        host = Robolectric.buildActivity(Emmanuel.class).setup().get();
        idle();
        picture = (GPUImageView) host.findViewById(R.id.MainGPUImageView);
    }

    @Test
    public void textureTapBlendsInTheCurrentMode() {
        // The mode is chosen first, so the texture tap reapplies Multiply through Ayaan's call
        // with Evan.Value.
        host.findViewById(R.id.FL_Multiply).performClick();
        ((RecyclerView) host.findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        // The third list entry is expected to be img3; only a pixel is compared, because the two
        // decodes give distinct bitmaps.
        int texture = BitmapFactory.decodeResource(host.getResources(), R.drawable.img3).getPixel(0, 0);
        assertEquals(texture, Evan.blendImage.getPixel(0, 0));
        assertTrue(picture.getFilter() instanceof GPUImageMultiplyBlendFilter);
        // The filter is expected to hold the very bitmap Evan.blendImage points at, not a copy.
        assertSame(Evan.blendImage, ((GPUImageTwoInputFilter) picture.getFilter()).getBitmap());
    }

    @Test
    public void modeButtonsPickTheirFilter() {
        // Each row is a button id, the Evan.Value it should set, and the filter class it should
        // leave on the view.
        Object[][] modes = {{R.id.FL_Lighten, "LightenBlend", GPUImageLightenBlendFilter.class},
                {R.id.FL_Subtract, "SubtractBlend", GPUImageSubtractBlendFilter.class},
                {R.id.FL_Exclusion, "ExclusionBlend", GPUImageExclusionBlendFilter.class},
                {R.id.FL_Soft_light, "SoftLightBlend", GPUImageSoftLightBlendFilter.class},
                {R.id.FL_Overlay, "OverlayBlend", GPUImageOverlayBlendFilter.class},
                {R.id.FL_Color_Dodge, "ColorDodgeBlend", GPUImageColorDodgeBlendFilter.class},
                {R.id.FL_Screen, "ScreenBlend", GPUImageScreenBlendFilter.class},
                {R.id.FL_Color_Burn, "ColorBurnBlend", GPUImageColorBurnBlendFilter.class},
                {R.id.FL_Multiply, "MultiplyBlend", GPUImageMultiplyBlendFilter.class},
                {R.id.FL_Difference, "DifferenceBlend", GPUImageDifferenceBlendFilter.class},
                {R.id.FL_Color, "ColorBlend", GPUImageColorBlendFilter.class}};
        // The buttons are clicked in turn on one host, so each row also shows a button replacing
        // the previous mode.
        for (Object[] mode : modes) {
            host.findViewById((Integer) mode[0]).performClick();
            assertEquals(mode[1], Evan.Value);
            assertEquals(mode[2], picture.getFilter().getClass());
        }
        // Two buttons fall outside the table: FL_Lighten_Color sets the same value as FL_Color,
        // and FL_Linear_Dodge is expected to set LinearBornBlend with a lighten filter.
        host.findViewById(R.id.FL_Lighten_Color).performClick();
        assertEquals("ColorBlend", Evan.Value);
        host.findViewById(R.id.FL_Linear_Dodge).performClick();
        assertEquals("LinearBornBlend", Evan.Value);
        assertEquals(GPUImageLightenBlendFilter.class, picture.getFilter().getClass());
    }

    @Test
    public void releasingTheOpacityBarFadesTheTexture() {
        // The fragment is fetched so the seek bar callback can be called directly, because
        // setProgress does not report the end of tracking.
        Evan evan = (Evan) host.getSupportFragmentManager().getFragments().get(0);
        SeekBar opacity = (SeekBar) host.findViewById(R.id.seekbar);
        host.findViewById(R.id.FL_Screen).performClick();
        Evan.blendImage = BitmapFactory.decodeResource(host.getResources(), R.drawable.img5);
        int texture = Evan.blendImage.getPixel(0, 0);
        // Each pair is a progress and the alpha expected at the first pixel of the filter bitmap,
        // within 1. Going to 0 and then back to 255 shows that each fade starts from the untouched
        // texture, not from the previous faded bitmap.
        int[][] fades = {{128, 128}, {0, 0}, {255, 255}};
        for (int[] fade : fades) {
            opacity.setProgress(fade[0]);
            evan.onStopTrackingTouch(opacity);
            idle();
            Bitmap faded = ((GPUImageScreenBlendFilter) picture.getFilter()).getBitmap();
            assertEquals(fade[1], Color.alpha(faded.getPixel(0, 0)), 1);
            // The fade goes into the filter's bitmap; Evan.blendImage itself must keep its
            // original pixel.
            assertEquals(texture, Evan.blendImage.getPixel(0, 0));
        }
    }

    @Test
    public void saveWritesAJpegAndOpensTheResult() {
        // The first save answers no to the prompt that follows, and the host stays on this screen.
        host.findViewById(R.id.imgButtonImage).performClick();
        idle();
        answer(R.id.no);
        assertFalse(host.isFinishing());
        // Files are expected in NilMagicP/Gallery under external storage, named photox_ plus
        // digits, at the 320 pixel width of photo().
        File gallery = new File(Environment.getExternalStorageDirectory(), "NilMagicP/Gallery");
        File[] saved = gallery.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("photox_\\d+\\.jpg"));
        assertEquals(320, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The save must also be registered with the media store, with the file's path in the _data
        // column.
        ShadowContentResolver.InsertStatement insert = shadowOf(host.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString("_data"));

        // A second save answered yes opens Ahmed with the saved path as FinalURI and finishes the
        // host.
        host.findViewById(R.id.imgButtonImage).performClick();
        idle();
        answer(R.id.yes);
        Intent result = shadowOf(host).getNextStartedActivity();
        assertEquals(Ahmed.class.getName(), result.getComponent().getClassName());
        assertTrue(new File(result.getStringExtra("FinalURI")).isFile());
        assertTrue(host.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteSaysSoAndStays() throws Exception {
        // A plain file where the NilMagicP folder should be stops the Gallery folder from being
        // made, so the save fails.
        new File(Environment.getExternalStorageDirectory(), "NilMagicP").createNewFile();
        host.findViewById(R.id.imgButtonImage).performClick();
        idle();
        // A failed save shows only a toast: no prompt appears, and the screen stays open.
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(host.isFinishing());
    }

    @Test
    public void backYesReturnsHome() {
        // Yes on the back prompt finishes the host and returns to Albie.
        host.findViewById(R.id.LL_Back).performClick();
        answer(R.id.yes);
        assertTrue(host.isFinishing());
        assertEquals(Albie.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
