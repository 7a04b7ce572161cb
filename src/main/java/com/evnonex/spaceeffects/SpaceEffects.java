/*
 * Runs the app's full-screen start screen. On creation it covers the screen with a loading overlay
 * and requests an interstitial ad. Only when that ad closes or fails to load does it read
 * cross-promotion extras from the launch intent and show a promo dialog. In parallel it loads a
 * unified native ad whose icon drives a pulsing pop-up button; tapping that button inflates the
 * full ad into layoutContainer, and closing it requests a fresh ad. The start button checks
 * storage permissions before opening SecondScreen. Back closes the native ad, hides the loading
 * overlay or opens an exit dialog, depending on what is showing.
 */
package com.evnonex.spaceeffects;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnonex.spaceeffects.fcm.AppInstalledReciever;
import com.photo.sharekit.a_2;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

/**
 * Acts as its own click listener for both the start button and the pop-up ad button, so onClick
 * dispatches on the clicked view's id.
 */
public class SpaceEffects extends Activity implements OnClickListener {
    private ImageView btnStart;
    public Typeface typeface;
    private Context context;
    private LinearLayout layoutContainer, requestPopup;
    private Animation animation;
    private ImageView popUpImageView;
    Display display;
    /**
     * Screen size in pixels, read once in onCreate before setUpLoadingTimeAd and admobNativeAdinit
     * run; the overlay, pop-up icon and promo image are all sized from these values.
     */
    private int width, height;
    private InterstitialAd mInterstitialAdloading;
    private AdRequest adRequest;
    private RelativeLayout adLoadingLayout;
    private static String LOADING_FULLSCREEN_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Latest loaded native ad. It is destroyed when a newer one replaces it in refreshAdPopUp and
     * again in onDestroy.
     */
    private UnifiedNativeAd adviewNative;

    private NativeAppInstallAd adviewNative_dialog;
    private NativeContentAd adviewNativeContent_dialog;

    private NativeContentAd adviewNativeContent;

    private boolean adloaded = false;
    /**
     * Set true on the first successful native ad load and never reset, so the pop-up click
     * inflates the ad view only once an ad has arrived.
     */
    private boolean isNativeInstall = false;

    String TAG = "com.evnonex.spaceeffects";
    /**
     * Cross-promotion package name and banner URL, taken from the launching intent or a new
     * intent; launchFCMDialog reads both, so they are assigned before it is called.
     */
    String appPackageNameFromFCM = null, appPackageUrlFromFCM = null;
    /**
     * True while the expanded native ad fills layoutContainer. While it is set, onClick ignores
     * every tap. Back or the ad's close button clears it.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Both permissions are requested together under request code 132, but
     * onRequestPermissionsResult checks only the grant for the first entry.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private boolean isNativeInstall_dialog;
    /**
     * Registered at the end of onCreate and unregistered in onDestroy. It stays null when onCreate
     * finishes early, which is why onDestroy checks it before unregistering.
     */
    private AppInstalledReciever br = null;
    /**
     * Constructed in onCreate after the task-root check, so it is still null on the early-finish
     * path.
     */
    private a_2 admobAdsObject = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    String URL1 = "http://ads.example/BadgeAd/Android/startad.php?id=com.evnonex.spaceeffects";

    /**
     * Initialises the Mobile Ads SDK and sizes the pop-up icon as a square one tenth of the screen
     * width, for example 108 by 108 px on a 1080 px wide screen. It then hides the native ad
     * container and starts the first native ad request. It relies on width and context being set
     * already, because refreshAdPopUp builds its loader from context.
     */
    private void admobNativeAdinit() {
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        requestPopup = (LinearLayout) findViewById(R.id.popupButton);
        layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.scale);
        popUpImageView = (ImageView) findViewById(R.id.popUpImageView);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.width = width / 10;
        params.height = width / 10;
        popUpImageView.setLayoutParams(params);
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        // Makes the scale animation loop until onClick cancels it when the pop-up is opened.
        animation.setRepeatCount(Animation.INFINITE);
        refreshAdPopUp();
    }

    /**
     * Shows a full-screen cross-promotion dialog whose image is loaded from appPackageUrlFromFCM.
     * Tapping the image opens the store listing for appPackageNameFromFCM, dismisses the dialog
     * and logs a select-content analytics event.
     */
    void launchFCMDialog() {
        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // This call overrides the setCancelable(false) above, so Back still dismisses the dialog.
        dialog.setCancelable(true);
        final ImageView ad_close = (ImageView) dialog.findViewById(R.id.ad_close);

        ad_close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final FrameLayout layoutContainer = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        layoutContainer.setVisibility(View.VISIBLE);
        final ImageView view = (ImageView) layoutContainer.findViewById(R.id.image);
        // The image is sized to the width minus a tenth, by the full width; on a 1080 px screen
        // that gives 972 by 1080. The Picasso resize below uses the same numbers, so the decoded
        // bitmap matches the view.
        view.getLayoutParams().width = width - width / 10;
        view.getLayoutParams().height = width;
        try {
            if (appPackageUrlFromFCM != null) {
                // The banner bypasses Picasso's memory cache for both reading and storing, so each
                // showing fetches it again. The close button becomes visible once loading ends,
                // whether it succeeded or failed.
                Picasso.with(this).load(appPackageUrlFromFCM)
                        .resize(width - (width / 10), width).placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .into(view, new Callback() {
                            @Override
                            public void onError() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess() {
                                ad_close.setVisibility(View.VISIBLE);
                            }

                        });
            }


            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // ActivityNotFoundException is caught when no app handles market links;
                        // the dialog is still dismissed and the click is still logged.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                    try {
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        // Logs the clicked package under ITEM_ID. A failure here is only printed,
                        // so it cannot undo the navigation and dismissal above.
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dialog.show();
    }

    /**
     * Asks whether to leave. Both buttons dismiss the dialog and finish the activity; Yes first
     * opens a store search through actionView, which needs a connection. When showAdd is true, the
     * dialog's container is passed to admobAdsObject.a before the dialog is shown.
     */
    private void exitConfirmDialog(boolean showAdd) {
        // Uses the context field, which onCreate assigns; the dialog is only reachable from
        // onKeyDown after that.
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        TextView btnYes = (TextView) dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                actionView("market://search?q=pub:Sample Publisher");
                finish();
            }
        });
        TextView btnNo = (TextView) dialog.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                finish();

            }
        });

        LinearLayout layoutContainer = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);

        if (showAdd)
            admobAdsObject.a(layoutContainer);
        dialog.show();
    }

    /**
     * Stretches the loading overlay to the full display height and requests an interstitial, which
     * is shown as soon as it loads. Closing the ad and failing to load it both hide the overlay
     * and then run fcmNotificationProccessing. On a normal launch, the promo dialog therefore
     * waits until the interstitial is gone.
     */
    private void setUpLoadingTimeAd() {
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams adLoadingLayoutParams = adLoadingLayout.getLayoutParams();
        adLoadingLayoutParams.height = height;
        adLoadingLayout.setLayoutParams(adLoadingLayoutParams);

        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);
        mInterstitialAdloading.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // onStop sets this field to null. If the activity stops before the ad finishes
                    // loading, the check fails and the ad is not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        adRequest = new AdRequest.Builder().build();
        mInterstitialAdloading.loadAd(adRequest);
    }

    /**
     * Starts an ACTION_VIEW intent only when some network reports connected, and otherwise shows a
     * toast. Any exception while starting the activity is caught and dropped, so a URL no app can
     * handle does nothing.
     */
    public void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(viewIntent);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the cross-promotion extras from the intent that started the activity. Only when both
     * the package name and the banner URL are present does it show the dialog and save the package
     * name in the FCM_CROSS_PROMO_PREF preferences. If either extra is missing, the fields keep
     * whatever was read, possibly null, and nothing is shown.
     */
    void fcmNotificationProccessing() {
        //if app launched by FCM process data and launch dialog
        Intent _intent = getIntent();
        if (_intent != null) {
            appPackageNameFromFCM = _intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = _intent.getStringExtra(AppUtils.APP_BANNER_URL);
            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                launchFCMDialog();
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();
            }
        }
        Log.d("onCreate", "appPackageUrlFromFCM: " + appPackageNameFromFCM);
    }

    /* Marshmallow Permission handling */
    private boolean hasPermission(String permission) {

        // Before runtime permissions, access is granted at install time, so the method reports
        // true without checking.
        if (isAboveLollipop()) {
            if (ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 (Marshmallow) upward, the level where
     * runtime permission checks begin.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /*End Marshmallow Permission  */

    public boolean isConnectedToInternet() {
        // Returns true as soon as any network reports CONNECTED. A missing connectivity service, a
        // null info array or any exception all lead to false.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (int i = 0; i < info.length; i++)
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
            }
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Requests one unified native ad, with video starting muted, and returns at once when offline.
     * On success, the ad's icon becomes the pop-up image, with a bundled fallback when the icon is
     * absent or cannot be read as a bitmap. The previous ad is then destroyed, and the pulsing
     * pop-up button is shown and enabled.
     */
    private void refreshAdPopUp() {
        if (!isConnectedToInternet()) return;

        AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");

        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                    @Override
                    public void onUnifiedNativeAdLoaded(
                            UnifiedNativeAd unifiedNativeAd) {
                        isNativeInstall = true;
                        // Show the ad.
                        Bitmap bitmap = null;
                        try {
                            if (unifiedNativeAd.getIcon() != null) {
                                // If the icon exists but has no drawable, bitmap stays null and
                                // the pop-up image is cleared.
                                if (unifiedNativeAd.getIcon().getDrawable() != null)
                                    bitmap = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                            } else {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                            }
                        } catch (Exception ex) {
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);

                        }
                        popUpImageView.setImageBitmap(bitmap);
                        // Destroys the ad being replaced before storing the new one, so the field
                        // holds only the latest ad.
                        if (adviewNative != null) {
                            adviewNative.destroy();
                        }
                        adviewNative = unifiedNativeAd;
                        requestPopup.setVisibility(View.VISIBLE);
                        requestPopup.setEnabled(true);
                        requestPopup.startAnimation(animation);
                    }
                });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Requests a new ad after each failure; the chain ends once a load succeeds or the
                // offline check at the top returns early.
                refreshAdPopUp();
            }

        }).build();


        adLoader.loadAd(new AdRequest.Builder().build());


    }

    /**
     * Sets up a title-less, full-screen window, then finishes at once when another activity sits
     * beneath this one in its task. Otherwise the order of setup matters. context and the screen
     * size must be set before setUpLoadingTimeAd and admobNativeAdinit use them. The package
     * receiver is registered last, so an early finish leaves it null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // without the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // without the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        btnStart = (ImageView) findViewById(R.id.startbtn);

        // If app open again After press HOME button
        if (!isTaskRoot()) {
            finish();
            return;
        }

        context = this;
        new CrossPromotion(context).crossPromotion();
        admobAdsObject = new a_2(context, "YOUR_EXIT_AD_UNIT_ID");
        adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);

        display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        // Add loading time ad on activity start
        setUpLoadingTimeAd();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE_MEDIUM);
        admobNativeAdinit();

        btnStart.setOnClickListener(this);
        admobAdsObject.b();
        br = new AppInstalledReciever();
        IntentFilter filter = new IntentFilter();
        // The filter matches package-added and package-install broadcasts. The package data scheme
        // is needed because these broadcasts carry a package URI; a filter without a scheme would
        // not match them.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addDataScheme("package");
        registerReceiver(br, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (br != null)
                unregisterReceiver(br);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adviewNative != null) {
            adviewNative.destroy();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        try {
            adLoadingLayout.setVisibility(View.GONE);
            mInterstitialAdloading = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (layoutContainer.getVisibility() == View.VISIBLE) {
                refreshAdPopUp();
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
            } else {
                admobAdsObject.b();
                if (adLoadingLayout.getVisibility() == View.GONE) {
                    exitConfirmDialog(admobAdsObject.b());
                    return false;
                } else {
                    adLoadingLayout.setVisibility(View.GONE);
                }
            }
        }
        return false;
    }


    /**
     * Ignores taps while the expanded ad is shown or the loading overlay is visible, then
     * dispatches on the view id.
     */
    public void onClick(View v) {
        if (IsNativeAdVisible)
            return;

        if (adLoadingLayout.getVisibility() == View.VISIBLE)
            return;

        switch (v.getId()) {
            // Stops the pulsing, then hides and disables the pop-up button so it cannot be tapped
            // again. The container is shown, and the ad view is inflated into it only if a native
            // ad has loaded.
            case R.id.popupButton:
                requestPopup.clearAnimation();
                animation.cancel();
                animation.reset();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE) {
                    if (isNativeInstall) {
                        UnifiedNativeAdView adView1 = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.ad_unified, null);

                        populateUnifiedNativeAdView(adviewNative, adView1);
                        layoutContainer.removeAllViews();
                        layoutContainer.addView(adView1);
                    }
                }
                break;
            // On API 23 and up, both storage permissions are requested under code 132 unless both
            // are already granted, and SecondScreen then opens from onRequestPermissionsResult.
            // Older versions open it directly.
            case R.id.startbtn:

                if (isAboveLollipop()) {
                    // Marsh mallow Permission handling
                    if (!hasPermission(PERMISSIONS_STORAGE[0])
                            || !hasPermission(PERMISSIONS_STORAGE[1])) {
                        ActivityCompat.requestPermissions(SpaceEffects.this, PERMISSIONS_STORAGE, 132);
                    } else {
                        startActivity(new Intent(context, SecondScreen.class));
                    }
                } else {
                    startActivity(new Intent(context, SecondScreen.class));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Opens SecondScreen only when the first permission in the request,
        // WRITE_EXTERNAL_STORAGE, was granted. A denial leaves the user on this screen with no
        // message.
        if (requestCode == 132) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // storage permission granted, open the next screen
                startActivity(new Intent(context, SecondScreen.class));
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.containsKey("type")) {
                String message = extras.getString("type");
                if (message != null) {
                    if (message.equals("test type")) {
                        Toast.makeText(SpaceEffects.this, extras.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            appPackageNameFromFCM = intent.getStringExtra(AppUtils.APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(AppUtils.APP_BANNER_URL);
            Log.d("onNewIntent", "appPackageNameFromFCM: " + appPackageNameFromFCM);

            if (appPackageNameFromFCM != null && appPackageUrlFromFCM != null) {
                SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                editor.apply();

                launchFCMDialog();
            }
        }
    }

    /**
     * Fills the inflated ad layout from nativeAd and wires up its close button. The media area is
     * a third of the screen height, for example 640 px on a 1920 px tall display. Video ads use
     * the MediaView and hide the ImageView; other ads use the ImageView with their first image, if
     * any, and hide the MediaView.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        //Set the media view. Media content will be automatically populated in the media view once
        //adView.setNativeAd() is called.
        final VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        params.height = screenHeight / 3;

        ImageView contentImageView = (ImageView) adView.findViewById(R.id.popup_content_image);
        ViewGroup.LayoutParams contentImageView_params = contentImageView.getLayoutParams();
        contentImageView_params.height = screenHeight / 3;

        // Video content goes into the MediaView; otherwise the first image, if any, is shown in
        // the ImageView. The unused view is hidden.
        if (vc.hasVideoContent()) {
            mediaView.setLayoutParams(params);
            adView.setMediaView(mediaView);
            contentImageView.setVisibility(View.GONE);
        } else {
            contentImageView.setLayoutParams(contentImageView_params);
            adView.setImageView(contentImageView);
            mediaView.setVisibility(View.GONE);
            if (!nativeAd.getImages().isEmpty()) {
                contentImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
            }

        }

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // Closing mirrors the Back handling in onKeyDown. It empties and hides the container,
        // clears the visibility flag so onClick accepts taps again, and requests a fresh pop-up
        // ad.
        final View closebtn = adView.findViewById(R.id.close_ad_popup);
        closebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutContainer.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAdPopUp();

            }
        });

        /// The headline is guaranteed to be in every UnifiedNativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional in a unified native ad, so its view is hidden when absent.
        // Visibility is set explicitly in both branches.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The method for assigning the native ad to the native ad view is not called by default. You must use the method to notify the Google Mobile Ads SDK that you have finished populating your native ad view with the native ad's assets.
        adView.setNativeAd(nativeAd);
    }

}
