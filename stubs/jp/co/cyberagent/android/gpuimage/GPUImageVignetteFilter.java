// Stand-in for the GPUImage library's GPUImageVignetteFilter: only keeps the vignette start and end.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    private float vignetteStart;
    private float vignetteEnd;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.vignetteStart = start;
        this.vignetteEnd = end;
    }

    public void setVignetteStart(float start) {
        this.vignetteStart = start;
    }

    public float getVignetteStart() {
        return vignetteStart;
    }
}
