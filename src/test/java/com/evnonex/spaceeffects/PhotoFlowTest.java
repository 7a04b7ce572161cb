/*
 * Walks the photo path under Robolectric: SecondScreen picks a photo from the gallery or camera,
 * ImageCropper squares and saves it, and ImageViewShow applies effects and hands the result to
 * sharing. Tests build each screen directly with the extras the one before it sends, and check the
 * intent it starts next. Statics that outlive an activity (the capture flag, the overlay index,
 * AdLoader's pending requests, Picasso's singleton and FileProvider's cache) are reset after every
 * test, and waits idle the main looper while background work runs.
 */
package com.evnonex.spaceeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.photo.sharekit.Photoshare;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;

@RunWith(RobolectricTestRunner.class)
public class PhotoFlowTest {

    @After
    public void resetStatics() {
        // Both app statics are put back to their defaults so one test's shot or effect cannot
        // steer the next.
        SecondScreen.imageCapture = false;
        ImageViewShow.overlayNum = 0;
        ((List<?>) ReflectionHelpers.getStaticField(AdLoader.class, "pending")).clear();
        // Drops Picasso's cached instance so the next test builds one for its own application.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        // The camera picker's FileProvider caches the first test's files folder as its root.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static File writeJpeg(File file, int width, int height) throws IOException {
        // Parent folders are made first so the helper can write under the cache or external
        // storage alike.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour, so an applied effect shows up as a changed pixel anywhere in the image.
        bitmap.eraseColor(Color.rgb(40, 60, 80));
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails after ten seconds of wall time.
            assertTrue(System.currentTimeMillis() < deadline);
            // Advances the looper clock 100 ms per pass and sleeps briefly so background work can
            // finish.
            idleFor(100);
            Thread.sleep(10);
        }
    }

    /**
     * Idles the main looper for the given span of its clock.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The launch screen has the storage permission granted before it opens the picker screen.
    private static SecondScreen startPicker() {
        // Granted before building, since the picker is expected to run with storage already
        // allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup takes the picker through create to visible, so its views are laid out for the size
        // asserts.
        return Robolectric.buildActivity(SecondScreen.class).setup().get();
    }

    @Test
    public void galleryPickOpensCropperWithPath() throws Exception {
        SecondScreen.imageCapture = true;  // left from an earlier camera shot
        SecondScreen activity = startPicker();
        activity.findViewById(R.id.framelayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // 3111 is the request the gallery tile starts for a result.
        assertEquals(3111, request.requestCode);
        // Pops the same launch from the plain started queue too, so the poll below finds the
        // cropper intent.
        shadowOf(activity).getNextStartedActivity();

        File photo = writeJpeg(new File(activity.getCacheDir(), "picked.jpg"), 300, 200);
        // The result carries a file URI to a 300x200 JPEG written in the cache.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        final Intent[] started = new Intent[1];
        // The cropper starts only after the pick is processed, so the test polls with the looper
        // idling.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ImageCropper.class.getName(), started[0].getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(started[0].getStringExtra("imagePath")));
        // A gallery pick must clear the capture flag set above, so the cropper will not treat the
        // photo as a camera shot.
        assertFalse(SecondScreen.imageCapture);
    }

    @Test
    public void cameraShotOpensCropperAndMarksCapture() throws Exception {
        SecondScreen activity = startPicker();
        activity.findViewById(R.id.collagelayout).performClick();
        // The camera tile starts request 4222 for a result.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4222, request.requestCode);
        shadowOf(activity).getNextStartedActivity();

        // The camera writes to outputPath and returns no data, so the test writes the shot there
        // and sends a null intent.
        writeJpeg(new File(activity.outputPath), 200, 300);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ImageCropper.class.getName(), started[0].getComponent().getClassName());
        // The library hands on its own copy of the shot.
        Bitmap photo = BitmapFactory.decodeFile(started[0].getStringExtra("imagePath"));
        // The copy keeps 200x300, so it is neither rotated nor scaled.
        assertEquals(200, photo.getWidth());
        assertEquals(300, photo.getHeight());
        assertTrue(SecondScreen.imageCapture);
    }

    // A second tile tap within one second starts nothing; after it, the camera tile asks for 4222.
    @Test
    public void pickerTilesIgnoreTapsWithinOneSecond() {
        SecondScreen activity = startPicker();
        // The gallery tile's tap is accepted, and the camera tap right after is dropped.
        activity.findViewById(R.id.framelayout).performClick();
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.findViewById(R.id.collagelayout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Advancing the looper clock one second ends the lockout from the first tap.
        idleFor(1000);
        activity.findViewById(R.id.collagelayout).performClick();
        assertEquals(4222, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    // The library reports a failed pick through onError: the progress dialog closes and the message shows.
    @Test
    public void pickerErrorClosesDialogAndToasts() {
        SecondScreen activity = startPicker();
        activity.findViewById(R.id.framelayout).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A result with no data: the library shows its progress dialog, and onError is then called
        // directly.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        activity.onError("Could not read the image");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Could not read the image", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backDeletesPicturesFolderAndFinishes() throws Exception {
        SecondScreen activity = startPicker();
        // The folder ImageCropper saves crops into.
        File folder = new File(Environment.getExternalStorageDirectory(), "Space Effects/Space Effects Pictures");
        writeJpeg(new File(folder, "a.jpg"), 10, 10);
        writeJpeg(new File(folder, "b.jpg"), 10, 10);
        // The files have no media index entry, as for a crop the gallery has not scanned yet.
        shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new BaseCursor() {
                    @Override
                    public boolean moveToFirst() {
                        // No first row means the query finds no media entry for a file.
                        return false;
                    }

                    @Override
                    public void close() {
                    }
                });

        // Back should delete the folder with both files in it and finish.
        activity.onBackPressed();
        assertFalse(folder.exists());
        assertTrue(activity.isFinishing());
    }

    // At density 3 on a 1920 px screen the ad area is 640 + 150 + 75 + 15; the tiles share the rest.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void adAreaTakesAThirdOfTheScreenPlusMargins() {
        SecondScreen activity = startPicker();
        // 640 + 150 + 75 + 15 = 880 px for both the native ad container and the banner.
        assertEquals(880, activity.findViewById(R.id.nativeAdContainer).getLayoutParams().height);
        assertEquals(880, activity.findViewById(R.id.banner).getLayoutParams().height);
        // 1920 - 880 leaves 1040, and this tile gets half of it, 520.
        assertEquals(520, activity.findViewById(R.id.collagelayout).getLayoutParams().height);
    }

    // At 720x1280 a 1200x628 cover scales to 720 / 1200 * 628 = 376, under the cap of 1280 / 3.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void nativeAdFillsAdAreaWithScaledCover() {
        // Queued before the screen starts so its ad request gets this ad: a 96x96 icon and a
        // 1200x628 cover.
        NativeAd.deliverNext("Star Atlas", "Map the night sky", "Open",
                new NativeAd.Image(null, 96, 96), new NativeAd.Image(null, 1200, 628));
        SecondScreen activity = startPicker();
        // Lets the posted ad callback and layout run.
        idleFor(100);

        TextView title = (TextView) activity.findViewById(R.id.nativeAdTitle);
        TextView body = (TextView) activity.findViewById(R.id.nativeAdBody);
        assertEquals("Star Atlas", title.getText().toString());
        assertEquals("Map the night sky", body.getText().toString());
        assertTrue(title.getGlobalVisibleRect(new Rect()));
        assertTrue(body.getGlobalVisibleRect(new Rect()));
        // 720 / 1200 * 628 = 376.8, kept as 376 by truncation.
        assertEquals(376, activity.findViewById(R.id.nativeAdMedia).getHeight());
        // The container three levels above the title must be laid out with height, not collapsed.
        assertTrue(((View) title.getParent().getParent().getParent()).getHeight() > 0);
    }

    @Test
    public void cropperDoneOpensEditorWithSquareCrop() throws Exception {
        // A 300x200 photo; the crop should be its centred 200x200.
        File photo = writeJpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 300, 200);
        // Built straight from the extra the picker would send.
        ImageCropper activity = Robolectric.buildActivity(ImageCropper.class,
                new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        activity.findViewById(R.id.cropDone).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewShow.class.getName(), started.getComponent().getClassName());
        // The capture flag is false here, so the original path must not be forwarded.
        assertFalse(started.hasExtra("imageCaptured"));
        Bitmap crop = BitmapFactory.decodeFile(started.getStringExtra("cropedImagePath"));
        // Width and height both 200 show the centred square was kept at full size.
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cropperPassesCameraShotPath() throws Exception {
        File photo = writeJpeg(new File(Environment.getExternalStorageDirectory(), "shot.jpg"), 200, 300);
        // With the flag set, the cropper must pass the source path on as imageCaptured.
        SecondScreen.imageCapture = true;
        ImageCropper activity = Robolectric.buildActivity(ImageCropper.class,
                new Intent().putExtra("imagePath", photo.getPath())).setup().get();
        activity.findViewById(R.id.cropDone).performClick();
        assertEquals(photo.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("imageCaptured"));
    }

    @Test
    public void cropperRejectsUndecodableFile() throws Exception {
        File notImage = new File(Environment.getExternalStorageDirectory(), "note.jpg");
        FileOutputStream out = new FileOutputStream(notImage);
        // Text under a .jpg name, which BitmapFactory cannot decode.
        out.write("not an image".getBytes());
        out.close();
        ImageCropper activity = Robolectric.buildActivity(ImageCropper.class,
                new Intent().putExtra("imagePath", notImage.getPath())).setup().get();
        // The cropper should toast and finish from onCreate without showing anything.
        assertEquals("image format not supported", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    private ImageViewShow startEditor() throws IOException {
        // A 120x120 crop, as the cropper would hand over.
        File crop = writeJpeg(new File(Environment.getExternalStorageDirectory(), "crop.jpg"), 120, 120);
        return Robolectric.buildActivity(ImageViewShow.class,
                new Intent().putExtra("cropedImagePath", crop.getPath())).setup().get();
    }

    private static Bitmap shownBitmap(ImageViewShow activity) {
        // Tests compare this before and after an effect to see whether the photo changed.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.ImageView01)).getDrawable()).getBitmap();
    }

    @Test
    public void effectChangesPhotoAndDoneSharesSavedJpeg() throws Exception {
        ImageViewShow activity = startEditor();
        Gallery strip = (Gallery) activity.findViewById(R.id.Gallery01);
        // The strip lists 25 overlays; the first row's title is checked from a freshly built row
        // view.
        assertEquals(25, strip.getAdapter().getCount());
        View row = strip.getAdapter().getView(0, null, strip);
        assertEquals("Blade", ((TextView) row.findViewById(R.id.title)).getText().toString());

        Bitmap before = shownBitmap(activity);
        // The centre pixel of the shown photo, compared after an effect is applied.
        int pixelBefore = before.getPixel(60, 60);
        // Clicking position 4 applies that effect, which must alter the centre pixel.
        strip.performItemClick(null, 4, 4);
        assertFalse(pixelBefore == shownBitmap(activity).getPixel(60, 60));

        activity.findViewById(R.id.Done_but).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Done saves the edited photo and starts the share screen for result with request code 30.
        assertEquals(30, request.requestCode);
        assertEquals(Photoshare.class.getName(), request.intent.getComponent().getClassName());
        // The intent's data URI names the saved file.
        File saved = new File(request.intent.getData().getPath());
        // The saved JPEG sits directly in Space Effects, outside the pictures subfolder that the
        // picker deletes.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Space Effects"), saved.getParentFile());
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
    }

    @Test
    public void switchFilterToKeepsEarlierFilterOnNull() throws Exception {
        ImageViewShow activity = startEditor();
        GPUImageFilter filter = new GPUImageScreenBlendFilter(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // A null filter must leave the earlier one in mFilter, checked by reflection.
        activity.switchFilterTo(filter);
        activity.switchFilterTo(null);
        assertSame(filter, ReflectionHelpers.getField(activity, "mFilter"));
    }

    @Test
    public void editorAdPanelBlocksEffectsAndBackClosesIt() throws Exception {
        ImageViewShow activity = startEditor();
        AdLoader.deliver(new UnifiedNativeAd("Headline", "Body", "Install", null, Collections.singletonList(
                new com.google.android.gms.ads.formats.NativeAd.Image(new BitmapDrawable(
                        Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))))));
        // The ad arrives first, then the popup tap opens its panel.
        activity.findViewById(R.id.popupButton).performClick();
        View panel = activity.findViewById(R.id.layoutContainer);
        assertEquals("Headline", ((TextView) panel.findViewById(R.id.popup_appinstall_headline)).getText().toString());

        // With the ad panel open, an effect tap must leave the shown bitmap unchanged.
        Bitmap before = shownBitmap(activity);
        ((Gallery) activity.findViewById(R.id.Gallery01)).performItemClick(null, 4, 4);
        assertTrue(before.sameAs(shownBitmap(activity)));

        // Back closes the panel and keeps the editor open.
        activity.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        // The next ad has no images; it opens all the same.
        AdLoader.deliver(new UnifiedNativeAd("Headline", "Body", "Install", null,
                Collections.<com.google.android.gms.ads.formats.NativeAd.Image>emptyList()));
        activity.findViewById(R.id.popupButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }
}
