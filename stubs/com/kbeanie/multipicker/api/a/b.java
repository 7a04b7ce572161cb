// Bridge to com.kbeanie:multipicker:1.1.31: the image picker callback (ImagePickerCallback).
package com.kbeanie.multipicker.api.a;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

public interface b extends ImagePickerCallback {
}
