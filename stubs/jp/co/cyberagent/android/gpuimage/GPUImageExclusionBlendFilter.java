// Stand-in for the GPUImage library's GPUImageExclusionBlendFilter: no GL here, so it only keeps its second bitmap.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
}
