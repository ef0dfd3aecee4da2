/*
 * Checks that Tomos.FilterAdjuster maps a percentage onto each filter's own scale: 25 gives
 * saturation 0.5, and 75 gives vignette start 0.75.
 */
package com.selvinor.skechart;

import android.graphics.PointF;

import org.junit.Test;

import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import static org.junit.Assert.assertEquals;

public class TomosTest {

    @Test
    public void percentageMapsOntoEachFiltersRange() {
        GPUImageSaturationFilter saturation = new GPUImageSaturationFilter(1.0f);
        new Tomos.FilterAdjuster(saturation).adjust(25);
        assertEquals(0.5f, saturation.getSaturation(), 0.0001);

        GPUImageVignetteFilter vignette = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[3], 0.0f, 1f);
        new Tomos.FilterAdjuster(vignette).adjust(75);
        assertEquals(0.75f, vignette.getVignetteStart(), 0.0001);

        // No assertion: a sketch filter passes as long as adjusting it does not throw.
        new Tomos.FilterAdjuster(new GPUImageSketchFilter()).adjust(50);
    }
}
