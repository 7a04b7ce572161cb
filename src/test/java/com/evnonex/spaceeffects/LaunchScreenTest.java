/*
 * Drives the launch screen SpaceEffects under Robolectric against a local HTTP server that serves
 * the cross-promotion feed at /feed and one PNG at every other path. The tests cover the promo
 * grid, the storage request behind Start, the pushed promo dialog, the exit dialog and the native
 * popup ad. Each test launches through launch, which keeps the controller so a later push reaches
 * the same activity through newIntent. Statics shared with the app (the feed URL, AdLoader's
 * pending requests, Picasso's singleton) are set in setUp and put back in tearDown, and waits pump
 * the main looper while background work runs.
 */
package com.evnonex.spaceeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The launch screen SpaceEffects: the cross-promotion grid, start, the push promo dialog and its
 * install event, the exit dialog and the native popup ad (jobs 1-7).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {
    /**
     * Package pushed in the promo extras and also listed in the feed; the install test checks it
     * is cleared once added.
     */
    private static final String PROMOTED = "com.example.photoframes";
    /**
     * Passed back to onRequestPermissionsResult in this order, matching the grant results arrays
     * built beside it.
     */
    private static final String[] STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Read by the server handler on every request, so a test sets it before launching to change
     * what the screen fetches.
     */
    private String feed = "{\"item_array\":[]}";
    private String savedUrl;
    /**
     * Set by launch and by the overlay test; promo tests use it to deliver a later intent to the
     * same activity.
     */
    private ActivityController<SpaceEffects> controller;

    @Before
    public void setUp() throws Exception {
        // Serves the feed at /feed and a real PNG at any other path (icons, the promo banner).
        final byte[] png = Files.readAllBytes(Paths.get("stubs/promo/icons/photo_frames.png"));
        // Port 0 has the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only /feed returns JSON; icon and banner paths all get the same PNG bytes so every
            // image load succeeds.
            byte[] body = exchange.getRequestURI().getPath().equals("/feed") ? feed.getBytes("UTF-8") : png;
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The feed URL is a static on AppUtils, so the real value is saved here and restored in
        // tearDown.
        savedUrl = AppUtils.CROSS_PROMO_URL;
        AppUtils.CROSS_PROMO_URL = url("/feed");
        // AdLoader keeps its pending requests in a static list; clearing it stops a request left
        // by an earlier test from taking a delivered ad.
        pendingAdRequests().clear();
    }

    @After
    public void tearDown() throws Exception {
        AppUtils.CROSS_PROMO_URL = savedUrl;
        pendingAdRequests().clear();
        // Picasso holds its instance in a static field; nulling it by reflection makes the next
        // test build one tied to that test's application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        server.stop(0);
    }

    @Test
    public void feedFillsGridWithoutOwnPackageAndTapOpensStorePage() throws Exception {
        // Three items, one of them this app's own package, which the grid is expected to leave
        // out, so two rows remain in feed order.
        feed = "{\"item_array\":[" + item("Space Effects", "com.evnonex.spaceeffects") + ","
                + item("Photo Frames", PROMOTED) + "," + item("Color Splash", "com.example.colorsplash") + "]}";
        SpaceEffects activity = launch(null);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
        // Waits for both rows and for Picasso to have set both icons, since icons arrive after the
        // rows are bound.
        waitFor(() -> grid.getChildCount() > 1
                && icon(grid.getChildAt(0)).getDrawable() != null && icon(grid.getChildAt(1)).getDrawable() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Photo Frames", name(grid.getChildAt(0)));
        assertEquals("Color Splash", name(grid.getChildAt(1)));
        // The whole response is expected to be cached under jsonstring in the prefs file named
        // string, with a trailing newline.
        assertEquals(feed + "\n", app.getSharedPreferences("string", Context.MODE_PRIVATE).getString("jsonstring", null));

        View second = grid.getChildAt(1);
        // Taps the centre of the second row; a single down and up is what the grid's click
        // listener reports.
        tap(grid, second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The tap should open a view intent for the tapped row's package, not the first row's.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.colorsplash", store.getDataString());
    }

    @Test
    public void badFeedLeavesGridAloneAndOfflineHidesItAndLocksAppBar() throws Exception {
        // A missing key in one item makes the whole feed unusable.
        feed = "{\"item_array\":[{\"app_name\":\"Photo Frames\",\"app_package\":\"" + PROMOTED + "\"}]}";
        // settleFeed waits until the fetch has answered, so a null adapter here means the feed was
        // refused rather than still loading.
        RecyclerView grid = (RecyclerView) launch(null).findViewById(R.id.recycler_view_crosspromtion);
        settleFeed();
        assertNull(grid.getAdapter());

        // An empty array also sets no adapter, but while online the grid stays visible.
        feed = "{\"item_array\":[]}";
        grid = (RecyclerView) launch(null).findViewById(R.id.recycler_view_crosspromtion);
        settleFeed();
        assertNull(grid.getAdapter());
        assertEquals(View.VISIBLE, grid.getVisibility());

        // Reports the mobile network as disconnected, so the next launch sees no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false));
        SpaceEffects activity = launch(null);
        settleFeed();
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view_crosspromtion).getVisibility());
        // Offline, the collapsing layout is expected to take the full screen height.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels,
                activity.findViewById(R.id.collapsingLayout).getLayoutParams().height);
        AppBarLayout bar = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
        float x = bar.getWidth() / 2f;
        float y = bar.getHeight() / 2f;
        // Drags 300 px upward from the bar's centre through its parent; a locked bar keeps its top
        // at 0.
        drag((ViewGroup) bar.getParent(), x, y, y - 300);
        assertEquals(0, bar.getTop());
    }

    @Test
    public void startAsksForStorageThenOpensSecondScreen() {
        SpaceEffects activity = launch(null);
        activity.findViewById(R.id.startbtn).performClick();
        // Start should ask for storage with request code 132; the grant is then delivered under
        // that same code.
        assertEquals(132, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(132, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SecondScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once granted, Start opens it straight away.
        activity.findViewById(R.id.startbtn).performClick();
        assertEquals(SecondScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedOrOtherRequestOpensNothing() {
        SpaceEffects activity = launch(null);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Three results that must start nothing: both denied, an empty result array, and grants
        // under a different request code.
        activity.onRequestPermissionsResult(132, STORAGE, refused);
        activity.onRequestPermissionsResult(132, STORAGE, new int[0]);
        activity.onRequestPermissionsResult(131, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void promoDialogOpensMarketLogsClickAndSavesPackage() throws Exception {
        SpaceEffects activity = launch(promo(PROMOTED));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        final View close = dialog.findViewById(R.id.ad_close);
        // The close button starts hidden and must turn visible only after a delay, which waitFor
        // drives by idling the looper.
        assertEquals(View.INVISIBLE, close.getVisibility());
        waitFor(() -> close.getVisibility() == View.VISIBLE);
        ImageView banner = (ImageView) dialog.findViewById(R.id.image);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The banner is scaled to the display width less a tenth, with integer division: a width
        // of 480 gives 480 - 48 = 432.
        assertEquals(width - width / 10, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());

        // Tapping the banner should open the promoted package's market page, dismiss the dialog,
        // log a click and save the package for the install receiver.
        banner.performClick();
        assertEquals("market://details?id=" + PROMOTED, shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertEquals("select_content content_type=image item_id=" + PROMOTED + " item_name=clicked", lastEvent());
        assertEquals(PROMOTED, savedPromo());

        // A later push: the test message toasts, and both extras open a new dialog.
        controller.newIntent(promo("com.example.colorsplash").putExtra("type", "test type").putExtra("message", "Hello"));
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        // A new dialog, not the old one reused, and the saved package follows the latest push.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("com.example.colorsplash", savedPromo());
    }

    @Test
    public void oneExtraAloneOpensNoDialog() {
        // The package arrives in one intent and the banner URL in a later one; neither carries
        // both, so no dialog and nothing is saved.
        launch(new Intent(app, SpaceEffects.class).putExtra(AppUtils.APP_PACKAGE_NAME, PROMOTED));
        controller.newIntent(new Intent().putExtra(AppUtils.APP_BANNER_URL, url("/banner.png")));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(savedPromo());
    }

    @Test
    public void installingThePromotedPackageLogsInstalled() {
        launch(promo(PROMOTED));
        // Another package's install logs nothing and leaves the saved name in place.
        packageAdded("com.example.colorsplash");
        assertNull(lastEvent());
        assertEquals(PROMOTED, savedPromo());

        // Only the promoted package logs installed and clears the saved name.
        packageAdded(PROMOTED);
        assertEquals("select_content item_id=" + PROMOTED + " item_name=installed", lastEvent());
        assertNull(savedPromo());
    }

    @Test
    public void backOpensExitDialogWhoseButtonsFinish() {
        SpaceEffects activity = launch(null);
        back(activity);
        // Yes should open the publisher search in the market and finish; No should finish without
        // starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals("market://search?q=pub:Sample Publisher", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        activity = launch(null);
        back(activity);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nativeAdShowsPopupThenPanelAndCloseHidesIt() {
        SpaceEffects activity = launch(null);
        View popup = activity.findViewById(R.id.popupButton);
        // The popup stays hidden until an ad arrives, then appears animated with the ad's icon.
        assertEquals(View.INVISIBLE, popup.getVisibility());
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        AdLoader.deliver(ad(icon));
        assertEquals(View.VISIBLE, popup.getVisibility());
        assertNotNull(popup.getAnimation());
        assertSame(icon, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.popUpImageView)).getDrawable()).getBitmap());

        popup.performClick();
        ViewGroup panel = (ViewGroup) activity.findViewById(R.id.layoutContainer);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Headline", ((TextView) panel.findViewById(R.id.popup_appinstall_headline)).getText().toString());
        assertEquals("Body", ((TextView) panel.findViewById(R.id.popup_appinstall_body)).getText().toString());

        panel.findViewById(R.id.close_ad_popup).performClick();
        // Closing hides the panel and also removes the ad view from it.
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, panel.getChildCount());
        // Closing asks for a new ad, which brings the popup back; one with no images opens too.
        AdLoader.deliver(new UnifiedNativeAd("Headline", "Body", "Install", null,
                Collections.<NativeAd.Image>emptyList()));
        assertEquals(View.VISIBLE, popup.getVisibility());
        popup.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void openAdPanelIgnoresTapsAndBackClosesIt() {
        SpaceEffects activity = launch(null);
        // An ad without an icon still opens the panel; while it is open, Start requests nothing.
        AdLoader.deliver(ad(null));
        activity.findViewById(R.id.popupButton).performClick();
        activity.findViewById(R.id.startbtn).performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Back closes the panel rather than opening the exit dialog, and Start works again once it
        // is shut.
        back(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContainer).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        AdLoader.deliver(ad(null));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popupButton).getVisibility());
        activity.findViewById(R.id.startbtn).performClick();
        assertEquals(132, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void loadingOverlayIgnoresTapsAndBackJustHidesIt() {
        // Built with create, start and resume only, so the ad loading overlay is expected still to
        // be up.
        controller = Robolectric.buildActivity(SpaceEffects.class).create().start().resume();
        SpaceEffects activity = controller.get();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.findViewById(R.id.startbtn).performClick();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // The first Back only hides the overlay; the second opens the exit dialog.
        back(activity);
        assertEquals(View.GONE, overlay.getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
        back(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private SpaceEffects launch(Intent intent) {
        // setup runs create, start, postCreate, resume and visible; the controller is kept for
        // newIntent.
        controller = Robolectric.buildActivity(SpaceEffects.class, intent).setup();
        return controller.get();
    }

    /**
     * Both extras together are what opens the promo dialog.
     */
    private Intent promo(String pkg) {
        return new Intent(app, SpaceEffects.class).putExtra(AppUtils.APP_PACKAGE_NAME, pkg)
                .putExtra(AppUtils.APP_BANNER_URL, url("/banner.png"));
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private String item(String name, String pkg) {
        // Each item's icon URL is a path on the local server, so it gets the shared PNG.
        return "{\"app_name\":\"" + name + "\",\"app_package\":\"" + pkg + "\",\"icon_url\":\"" + url("/" + pkg + ".png") + "\"}";
    }

    private String savedPromo() {
        return app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).getString("appPackageNameFromFCM", null);
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Null when nothing was logged under the analytics tag, otherwise the latest message.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    private void packageAdded(String pkg) {
        // Sends the broadcast with a package URI as the system does, then idles the main looper so
        // the registered receiver runs.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UnifiedNativeAd ad(Bitmap icon) {
        // One 16x9 image for the panel; the icon is optional so tests can send ads without one.
        List<NativeAd.Image> images = Collections.singletonList(new NativeAd.Image(
                new BitmapDrawable(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))));
        return new UnifiedNativeAd("Headline", "Body", "Install",
                icon == null ? null : new NativeAd.Image(new BitmapDrawable(icon)), images);
    }

    private static ImageView icon(View row) {
        return (ImageView) row.findViewById(R.id.imageCrossPromoFirst);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvCrossPromoFirst)).getText().toString();
    }

    private static void back(SpaceEffects activity) {
        // A down and an up together make a full press, so the activity's back handling runs.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point read as a single tap to a gesture detector.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten moves 20 ms apart, each a tenth of the way: from y 100 to -200 they land at 70, 40
        // and so on to -200.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, toY, 0));
        // Idles the looper so any settling the bar schedules after the drag has run before the
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // A task queued on AsyncTask's serial executor after the feed fetch: once it has answered,
    // so has the fetch.
    private static void settleFeed() throws InterruptedException {
        final AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // onPostExecute runs on the main looper, so done only flips while waitFor keeps
                // idling it.
                done.set(true);
            }
        }.execute();
        waitFor(done::get);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with timed out once ten seconds of wall time pass.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Each pass moves the looper clock 100 ms and sleeps 10 ms of real time so background
            // threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<AdLoader> pendingAdRequests() throws Exception {
        // The list is a private static, read through reflection so setUp and tearDown can clear
        // it.
        Field pending = AdLoader.class.getDeclaredField("pending");
        pending.setAccessible(true);
        return (List<AdLoader>) pending.get(null);
    }
}
