package com.evnonex.spaceeffects;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Asks the media scanner to rescan one path, so the gallery drops a file that was deleted.
 */
public class ScanFile {

    public void refreshGallery(Context context, String path, int apiVersion) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
