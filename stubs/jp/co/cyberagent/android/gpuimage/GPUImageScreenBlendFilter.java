// Plain stand-in for GPUImage's screen-blend filter, applied on the CPU since there is no GL here.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

public class GPUImageScreenBlendFilter extends GPUImageFilter {
    private final Bitmap overlay;

    public GPUImageScreenBlendFilter(Bitmap overlay) {
        this.overlay = overlay;
    }

    /**
     * Draws the overlay, scaled to the source's size, over a copy of the source in SCREEN mode.
     */
    @Override
    public Bitmap apply(Bitmap source) {
        Bitmap result = super.apply(source);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        new Canvas(result).drawBitmap(overlay, null,
                new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        return result;
    }
}
