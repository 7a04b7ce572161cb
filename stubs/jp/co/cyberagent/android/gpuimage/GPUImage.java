// Plain stand-in for GPUImage, the GL renderer: there is no GL here, so the filter runs on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    /**
     * Takes the image to show on screen; nothing is drawn on screen here.
     */
    public void setImage(Bitmap image) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * Asks for a render of the image on screen; nothing is drawn on screen here.
     */
    public void requestRender() {
    }

    /**
     * Returns the given bitmap with the current filter applied, as a new bitmap.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.apply(bitmap);
    }
}
