/*
 * Runs a launcher screen with four tiles and a native ad area. Two tiles start a camera or gallery
 * pick through the multipicker library, and two open market search links. A successful pick flows
 * through onActivityResult, the picker's submit, then onImagesChosen, and finally openCropper,
 * which hands the image path to ImageCropper. A progress dialog covers that path and is closed by
 * the cropper launch or by an error callback. The camera output path is saved in instance state so
 * the picker can be rebuilt after recreation. Back press wipes an app picture folder and may show
 * an interstitial first.
 */
package com.evnonex.spaceeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class SecondScreen extends Activity implements View.OnClickListener,
        ImagePickerCallback {

    protected static final int CAMERA_PIC_REQUEST = 2;
    /**
     * The log tag is the simple name of SpaceEffects, not of this activity.
     */
    protected static final String TAG = SpaceEffects.class.getSimpleName();
    /**
     * Static, and holds the native ad container's params once displayNativeAd has run.
     */
    static ViewGroup.LayoutParams layoutParams;
    /**
     * Set to true when the latest result came from the camera and false for the gallery;
     * onBackPressed resets it to false. Being static, it is shared by every instance.
     */
    static Boolean imageCapture = false;
    public static String selectedImagePath;
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    ProgressDialog dialog;
    Context context;
    LayoutInflater inflater;
    private NativeAd nativeAd;
    private LinearLayout bannerLayout, adView, nativeAdContainer;
    private AdChoicesView adChoicesView;
    RelativeLayout collagelayout, colorlayout, editorlayout, framelayout,
            framelayout2, editorlayout2, collagelayout2, colorlayout2;
    boolean selector = false;
    int margin;
    protected Uri outputFileUri = null;
    int animationsequence = 1;
    AdRequest adRequest1;
    /**
     * Screen height left after the ad area. It stays 0 until displayNativeAd runs, which is why
     * onCreate calls that before sizing the collage tile.
     */
    int testHeight = 0;
    /**
     * Camera output path from pickImage, kept across recreation via the "picker_path" key.
     */
    String outputPath;
    private String filePath;
    private InterstitialAd interstitial1;
    private int chooserType;
    private CameraImagePicker cameraimagePicker;
    private ImagePicker imagePicker;
    /**
     * Debounce flag for the two picker tiles; it is set on a tap and cleared 1000 ms later.
     */
    private Boolean isClicked = false;
    int currentapiVersion;
    private int currentApiVersion;

    /**
     * Depth-first delete: each child is removed on disk and in the media store before its parent.
     * The top node itself gets no media store cleanup.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());

            }

        // File.delete fails on a non-empty directory, so the children must go first.
        fileOrDirectory.delete();
    }

    /**
     * Closes the progress dialog before starting ImageCropper with the path under the "imagePath"
     * extra.
     */
    private void openCropper(String image) {
        dismissDialog();

        Intent i = new Intent(this, ImageCropper.class);
        i.putExtra("imagePath", image);
        startActivity(i);
    }

    /**
     * Opens the link only when some network is connected. Any exception from startActivity, such
     * as no activity handling the URI, is ignored.
     */
    private void actionView(String link) {
        if (isConnectedToInternet()) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(link));
                startActivity(i);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A fresh picker is built on each call. pickImage returns the file path the camera will write
     * to, and onActivityResult needs it to reinitialize a picker rebuilt after recreation.
     */
    private void cameraPicker() {
        cameraimagePicker = new CameraImagePicker(this);
        cameraimagePicker.shouldGenerateThumbnails(true);
        cameraimagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        cameraimagePicker.setImagePickerCallback(this);
        cameraimagePicker.shouldGenerateMetadata(true);
        cameraimagePicker.setDebugglable(true);

        outputPath = cameraimagePicker.pickImage();

    }

    /**
     * Finds the media store row whose DATA column equals the path and deletes it by content URI.
     * If no row matches, the file is deleted directly and ScanFile is asked to refresh the gallery
     * for that path.
     */
    private void deleteFromGallery(String fileFullPath) {

        String[] projection = {MediaStore.Images.Media._ID};
        String where = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {fileFullPath};

        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, where, selectionArgs, null);

        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri imageUri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

            contentResolver.delete(imageUri, null, null);
        } else {
            File imageFile = new File(fileFullPath);
            imageFile.delete();
            new ScanFile().refreshGallery(SecondScreen.this, fileFullPath, currentApiVersion);
        }
        // Closed in both branches.
        cursor.close();
    }

    /**
     * Exceptions are swallowed, which covers dialog still being null when showDialog never ran.
     */
    private void dismissDialog() {

        try {
            dialog.dismiss();
        } catch (Exception e) {
        }

    }

    /**
     * Uses system display density and truncates, e.g. 50 dp at density 3.0 gives 150 px, and 3 dp
     * at 1.5 gives 4.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem()
                .getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }

    /**
     * Fills the ad_unit views from the loaded ad and sizes the media view to full screen width.
     * Its height follows the cover image's aspect ratio, capped at a third of screen height, and
     * then the whole view is registered for ad clicks.
     */
    public static void inflateAd(NativeAd nativeAd, View adView,
                                 Context context) {

        ImageView nativeAdIcon = (ImageView) adView
                .findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView
                .findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView
                .findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView
                .findViewById(R.id.nativeAdMedia);

        Button btn = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        // Setting the Text
        btn.setText(nativeAd.getAdCallToAction());
        btn.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Downloading and setting the ad icon.

        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

        // Sizing the media view from the cover image.
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int height = adCoverImage.getHeight();

        Display display = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int thewidth = metrics.widthPixels;
        int theheight = metrics.heightPixels;

        // Example: with a 1080x1920 screen and a 1200x628 cover, the height is 1080/1200*628 =
        // 565.2, giving 565, under the cap of 640. A 1000x1000 cover gives 1080, which is capped
        // to 640.
        int thenewHeight = (int) ((double) thewidth / width * height);
        thenewHeight = Math.min(thenewHeight, (theheight / 3));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                thewidth, thenewHeight);

        nativeAdMedia.setLayoutParams(layoutParams);
        nativeAdMedia.setNativeAd(nativeAd);

        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED. A null manager, a
     * null array or any exception yields false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
                if (networks != null) {
                    for (NetworkInfo network : networks) {
                        if (network.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Reuses the one AdRequest built in onCreate. It is called at startup and after each close, so
     * a later back press can find a loaded ad.
     */
    private void requestNewInterstitial() {
        interstitial1.loadAd(adRequest1);
    }

    /**
     * Relies on the context field set in onCreate. The dialog cannot be cancelled by the user, so
     * only dismissDialog closes it.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Loads asynchronously; the views are built only in onAdLoaded.
     */
    private void showNativeAd() {

        nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");

        nativeAd.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError arg1) {

                Log.e("facebook", "arg1:" + arg1.getErrorMessage()
                        + arg1.getErrorCode());

            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Ignores callbacks for an ad object other than the current one.
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }

                // Clears the placeholder background and hides the banner before the ad layout is
                // inflated into the container.
                nativeAdContainer.setBackgroundResource(0);
                bannerLayout.setVisibility(View.INVISIBLE);
                nativeAd.unregisterView();

                // With a root and attach enabled, inflate returns the root, so adView is the
                // container itself with ad_unit_new attached inside it.
                adView = (LinearLayout) inflater
                        .inflate(R.layout.ad_unit_new, nativeAdContainer);

                inflateAd(nativeAd, adView, context);

                // The AdChoices view is added once at index 0, so repeated loads don't stack
                // copies.
                if (adChoicesView == null) {

                    adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adView.addView(adChoicesView, 0);
                }

                nativeAd.setOnTouchListener(new View.OnTouchListener() {

                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        }
                        return false;
                    }

                });

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        nativeAd.loadAd();
    }

    /**
     * Decodes bounds only, without pixels. It returns false when either dimension is 0, which
     * includes a missing file, because the options then keep their zero defaults.
     */
    private boolean verifyImageHeightAndWidth(String imgpath) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgpath);
            BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (options.outWidth == 0 || options.outHeight == 0) {
            return false;
        }

        return true;

    }

    /**
     * Ad area height is screenheight/3 + 50 dp + 25 dp + 15 px. At 1920 px and density 3, that is
     * 640 + 150 + 75 + 15 = 880, leaving testHeight = 1040. screenheight must already be set.
     */
    void displayNativeAd() {

        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        layoutParams = nativeAdContainer.getLayoutParams();
        int convertDptoPx = dpToPx(50);
        int getAdHeight = ((screenheight / 3) + (convertDptoPx)
                + convertDptoPx / 2 + 15);

        layoutParams.height = getAdHeight;

        testHeight = screenheight - getAdHeight;
        // The banner layout gets the same height as the native ad container.
        bannerLayout.getLayoutParams().height = getAdHeight;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNativeAd();
    }

    /**
     * Reads the DATA column of the first row. managedQuery ties the cursor to the activity
     * lifecycle.
     */
    @SuppressWarnings("deprecation")
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Only RESULT_OK is handled. The picker's submit then calls back onImagesChosen or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // The progress dialog stays up until openCropper, onError or the catch in onImagesChosen
            // dismisses it.
            showDialog();
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                imageCapture = false;
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            } else if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                imageCapture = true;
                // After recreation this picker is null, so it is rebuilt and pointed at outputPath
                // restored from saved state.
                if (cameraimagePicker == null) {
                    cameraimagePicker = new CameraImagePicker(this);
                    cameraimagePicker.setImagePickerCallback(this);
                    cameraimagePicker.reinitialize(outputPath);
                }
                cameraimagePicker.submit(data);
            }

        }
    }

    /**
     * Deletes the picture folder under external storage, including its media store entries, and
     * resets imageCapture. It shows the interstitial only if loaded, then lets super finish the
     * activity.
     */
    @Override
    public void onBackPressed() {

        String ImageDirectory = Environment.getExternalStorageDirectory() + "/Space Effects/Space Effects Pictures/";

        try {
            File imagefiles = new File(ImageDirectory);
            if (imagefiles.exists()) {
                DeleteRecursive(imagefiles);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        imageCapture = false;
        if (interstitial1.isLoaded()) {
            interstitial1.show();
        }
        super.onBackPressed();
    }

    /**
     * The collage tile opens the camera and the frame tile opens the gallery, both debounced. The
     * color and editor tiles open market searches.
     */
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.collagelayout:
                if (isClicked) {
                    return;
                } else {
                    isClicked = true;
                }

                // Clears the flag after 1000 ms, so a second tap within that second returns early.
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);
                cameraPicker();
                break;
            case R.id.framelayout:
                if (isClicked) {
                    return;
                } else {
                    isClicked = true;
                }

                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                imagePicker.pickImage();
                break;

            case R.id.colorlayout:
                actionView("market://search?q=pub:Sample Studio");
                break;

            case R.id.editorlayout:
                actionView("market://search?q=pub:Example+Developer");
                break;
        }

    }

    /**
     * Order matters here: context must be set before displayNativeAd, whose ad callback and
     * showDialog use it. displayNativeAd must run before the tiles are sized, because it computes
     * testHeight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.secondscreen);

        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        currentApiVersion = android.os.Build.VERSION.SDK_INT;

        adRequest1 = new AdRequest.Builder().build();

        interstitial1 = new InterstitialAd(this);
        interstitial1.setAdUnitId("YOUR_AD_UNIT_ID");
        interstitial1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();

        imagePicker = new ImagePicker(SecondScreen.this);
        imagePicker.setImagePickerCallback(SecondScreen.this);

        bannerLayout = (LinearLayout) findViewById(R.id.banner);
        collagelayout = (RelativeLayout) findViewById(R.id.collagelayout);
        colorlayout = (RelativeLayout) findViewById(R.id.colorlayout);
        editorlayout = (RelativeLayout) findViewById(R.id.editorlayout);
        framelayout = (RelativeLayout) findViewById(R.id.framelayout);
        framelayout2 = (RelativeLayout) findViewById(R.id.framelayout2);
        editorlayout2 = (RelativeLayout) findViewById(R.id.editorlayout2);
        collagelayout2 = (RelativeLayout) findViewById(R.id.collagelayout2);
        colorlayout2 = (RelativeLayout) findViewById(R.id.colorlayout2);

        editorlayout2.setVisibility(View.VISIBLE);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        margin = (int) (screenwidth - (screenwidth / 1.045f));
        margin = 0;
        context = this;
        displayNativeAd();

        final RelativeLayout.LayoutParams relativeParams1 = (RelativeLayout.LayoutParams) collagelayout
                .getLayoutParams();
        relativeParams1.setMargins(margin, 0, margin, margin);
        // Two tiles share a row: (screenwidth - 3*margin)/2. For example, width 1080 with margin 0
        // gives 540, and a testHeight of 1040 gives a height of 520.
        relativeParams1.width = (screenwidth - (margin * 3)) / 2;
        relativeParams1.height = (testHeight / 2) - margin;
        collagelayout.setLayoutParams(relativeParams1);

        final RelativeLayout.LayoutParams relativeParams2 = (RelativeLayout.LayoutParams) colorlayout
                .getLayoutParams();
        relativeParams2.setMargins(margin, 0, margin, margin);
        relativeParams2.width = (screenwidth - (margin * 3)) / 2;
        colorlayout.setLayoutParams(relativeParams2);

        final RelativeLayout.LayoutParams relativeParams4 = (RelativeLayout.LayoutParams) framelayout
                .getLayoutParams();
        relativeParams4.setMargins(0, 0, margin, margin);
        framelayout.setLayoutParams(relativeParams4);

        final RelativeLayout.LayoutParams relativeParams5 = (RelativeLayout.LayoutParams) editorlayout
                .getLayoutParams();
        relativeParams5.setMargins(0, 0, margin, margin);
        editorlayout.setLayoutParams(relativeParams5);

    }

    /**
     * A picker failure closes the progress dialog and shows the library's message.
     */
    @Override
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    }

    /**
     * Only the first chosen image is used. Any exception, such as an empty list, closes the dialog
     * and shows a toast.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        try {

            openCropper(images.get(0).getOriginalPath());

        } catch (Exception e) {

            dismissDialog();

            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores outputPath before super, so a later camera result can reinitialize the picker.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("picker_path")) {
            outputPath = savedInstanceState.getString("picker_path");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the camera output path in case the activity is destroyed while the camera app
        // runs.
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }
}
