package com.evnonex.spaceeffects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;

/**
 * Builds the filter for an effect number and hands it to the listener before returning, so the
 * caller can render with it straight after.
 */
public class GPUImageFilterTools {

    // The overlay the current blend filter draws; ImageViewShow recycles it when it is destroyed.
    public static Bitmap overlayBmp;

    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Effect 20 screen-blends the overlay picked in ImageViewShow's strip onto the photo. The
     * context must be that ImageViewShow.
     */
    public static void Applyeffects(int num, Context context, OnGpuImageFilterChosenListener listener) {
        switch (num) {
            case 20:
                if (overlayBmp != null && !overlayBmp.isRecycled()) {
                    overlayBmp.recycle();
                }
                overlayBmp = BitmapFactory.decodeResource(context.getResources(),
                        ((ImageViewShow) context).overLayImages[ImageViewShow.overlayNum]);
                listener.onGpuImageFilterChosenListener(new GPUImageScreenBlendFilter(overlayBmp));
                break;
        }
    }
}
