// Plain stand-in for GPUImage, the GL renderer: there is no GL here, so the filter runs on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class a_2 {
    private Bitmap image;
    private l filter = new l();

    public a_2(Context context) {
    }

    public void a(Bitmap image) {
        this.image = image;
    }

    public void a(l filter) {
        this.filter = filter;
    }

    /**
     * Asks for a render of the image on screen; nothing is drawn on screen here.
     */
    public void a() {
    }

    /**
     * Returns the given bitmap with the current filter applied, as a new bitmap.
     */
    public Bitmap b(Bitmap bitmap) {
        return filter.a(bitmap);
    }
}
