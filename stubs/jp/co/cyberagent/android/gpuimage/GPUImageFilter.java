// Plain stand-in for GPUImage's base filter, applied on the CPU since there is no GL here: it
// leaves the image as it is.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /**
     * Returns the filtered image as a new bitmap.
     */
    public Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
