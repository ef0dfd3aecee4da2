// Stand-in for the GPUImage library's GPUImageFilter: no GL here, so the shaders are not kept or run.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {

    public GPUImageFilter() {
    }

    public GPUImageFilter(String vertexShader, String fragmentShader) {
    }
}
