// Stand-in for the GPUImage library's GPUImageDifferenceBlendFilter: no GL here, so it only keeps its second bitmap.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
