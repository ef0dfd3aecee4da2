// Stand-in for the GPUImage library's GPUImageColorDodgeBlendFilter: no GL here, so it only keeps its second bitmap.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
