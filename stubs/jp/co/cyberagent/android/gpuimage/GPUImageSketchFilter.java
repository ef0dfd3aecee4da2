// Stand-in for the GPUImage library's GPUImageSketchFilter: no GL here, so it has no effect.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSketchFilter extends GPUImageFilter {
}
