// Stand-in for the GPUImage library's GPUImageVignetteFilter: only keeps the vignette start.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private float vignetteStart;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.vignetteStart = start;
    }

    public void setVignetteStart(float start) {
        this.vignetteStart = start;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }
}
