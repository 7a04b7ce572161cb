// Bridge to com.kbeanie:multipicker:1.1.31: the gallery picker (ImagePicker).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.a.b;

public class c {
    private final ImagePicker picker;

    public c(Activity activity) {
        picker = new ImagePicker(activity);
    }

    public void a(b callback) {
        picker.setImagePickerCallback(callback);
    }

    public void a(Intent data) {
        picker.submit(data);
    }

    public void a() {
        picker.pickImage();
    }
}
