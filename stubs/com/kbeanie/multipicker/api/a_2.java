// Bridge to com.kbeanie:multipicker:1.1.31: the camera picker (CameraImagePicker).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.a.b;

public class a_2 {
    private final CameraImagePicker picker;

    public a_2(Activity activity) {
        picker = new CameraImagePicker(activity);
    }

    public void a(b callback) {
        picker.setImagePickerCallback(callback);
    }

    public void a(Intent data) {
        picker.submit(data);
    }

    /**
     * Opens the camera and returns the path the photo is written to.
     */
    public String a() {
        return picker.pickImage();
    }

    public void a(String path) {
        picker.reinitialize(path);
    }

    public void a(int cacheLocation) {
        picker.setCacheLocation(cacheLocation);
    }

    public void c(boolean generateThumbnails) {
        picker.shouldGenerateThumbnails(generateThumbnails);
    }

    public void b(boolean generateMetadata) {
        picker.shouldGenerateMetadata(generateMetadata);
    }

    public void a(boolean debuggable) {
        picker.setDebugglable(debuggable);
    }
}
