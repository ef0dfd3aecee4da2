// Stand-in for the GPUImage library's GPUImageColorBurnBlendFilter: no GL here, so it only keeps its second bitmap.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}
