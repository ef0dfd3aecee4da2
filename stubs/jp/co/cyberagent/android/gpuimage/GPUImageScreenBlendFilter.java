// Stand-in for the GPUImage library's GPUImageScreenBlendFilter: no GL here, so it only keeps its second bitmap.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
