/*
 * Decodes the photo named by the "imagePath" extra and shows it; the Done tap cuts the largest
 * centred square, saves it as a JPEG and starts ImageViewShow with that path. onClick reads the
 * bitmap stored by onCreate, so the listener is attached only after a successful decode, and the
 * cropper finishes itself once the editor starts.
 */
package com.evnonex.spaceeffects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picked photo and, on Done, crops a centred square of it, saves that under the app's
 * picture folder and opens ImageViewShow with the saved path.
 */
public class ImageCropper extends Activity implements View.OnClickListener {

    private Bitmap photo;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_cropper);

        imagePath = getIntent().getStringExtra("imagePath");
        // The null check keeps decodeFile from getting a null path; a file that is not an image
        // also yields null and takes the same branch.
        photo = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);
        if (photo == null) {
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cropImageView)).setImageBitmap(photo);
        findViewById(R.id.cropDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The largest centred square, scaled down to the screen width when it is wider.
        int side = Math.min(photo.getWidth(), photo.getHeight());
        // Example: a 300x200 photo gives side 200, x offset (300 - 200) / 2 = 50 and y offset 0,
        // so the middle 200x200 is kept.
        Bitmap square = Bitmap.createBitmap(photo, (photo.getWidth() - side) / 2,
                (photo.getHeight() - side) / 2, side, side);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (side > screenWidth) {
            square = Bitmap.createScaledBitmap(square, screenWidth, screenWidth, true);
        }

        // SecondScreen deletes this folder when it is left.
        File folder = new File(Environment.getExternalStorageDirectory() + "/Space Effects/Space Effects Pictures/");
        folder.mkdirs();
        // The millisecond timestamp keeps each saved crop under its own name.
        File cropped = new File(folder, "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(this, ImageViewShow.class);
        intent.putExtra("cropedImagePath", cropped.getPath());
        // The source path is passed on only when the picker recorded a camera shot.
        if (SecondScreen.imageCapture) {
            intent.putExtra("imageCaptured", imagePath);
        }
        startActivity(intent);
        finish();
    }
}
