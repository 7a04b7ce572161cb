/*
 * Shows a cropped photo, lets the user pick an overlay effect from a horizontal gallery, renders
 * it with GPUImage, and saves the result as a JPEG before opening a share screen. onCreate decodes
 * the image path passed in the intent into resizeimage and keeps a separate working copy in
 * ImageEffect_one. Each gallery tap replaces that copy with a new bitmap filtered from the
 * untouched original. Alongside this, a native ad is loaded behind a pulsing popup button. Tapping
 * the button fills layoutContainer with an ad view and sets IsNativeAdVisible, which makes
 * Image_effect and onClick return early until back or the close control hides it. An interstitial
 * is reloaded after each close and shown when the share screen returns.
 */
package com.evnonex.spaceeffects;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.photo.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageViewShow extends Activity implements View.OnClickListener {

	Animation animation;
	private LinearLayout requestPopup;
	LinearLayout layoutContainer;
	int overlayeffect;

	private ImageView imageView;
	LinearLayout gallery_one_layout01;
	LinearLayout gallery_two_layout02;

	public static float Orientation;
	int width;
	int height;
	int imageheight;
	int imagwidth;
	/**
	 * Public static; onItemClick sets it to the tapped gallery position just before calling
	 * Image_effect.
	 */
	public static int overlayNum;

	LinearLayout done_but;

	private Context context;
	Uri mImageUri = null;
	int quality = 100;

	private GPUImageFilter mFilter;
	private GPUImage mGPUImage;

	ImageView popUpImageView;


	public static final int FLIP_VERTICAL = 1;

	public static final int FLIP_HORIZONTAL = 2;

	/**
	 * Set once a unified native ad has loaded; the popup button only inflates an ad view when this
	 * is true.
	 */
	boolean isNativeInstall;

	/**
	 * Set after the first filtered render; onDestroy only recycles GPUImageFilterTools.overlayBmp
	 * when this is true.
	 */
	boolean iseffectApplied = false;
	float maxResolution = 0;
	Bitmap bm = null;
	float degree = 45.0f;

	// effect related


	public static final String[] overlay_item = new String[] {
			"Blade", "BlueGalaxy", "Circle", "Bubles", "Sparkles",
			"Colorstars", "Shiny", "Colorwheel", "Exploding", "Fire",
			"FireLines", "Thumb", "Galaxy", "Lightblur", "Water", "Digital",

			"Lighting", "RedSpark", "Smoke", "Wheel", "BlueBurst",
			"Bluewheel", "BlueSpark", "Rose", "Droplets", "Sunshine",
			"BlurGalaxy",};

	/**
	 * Thumbnail drawables; both the gallery count and the row list are bounded by this array's 25
	 * entries, so only the first 25 names of overlay_item are shown, paired by index.
	 */
	Integer[] overLayImages = { 	R.drawable.spaceeffects_gly1,
			R.drawable.spaceeffects_gly2, R.drawable.spaceeffects_gly3,
			R.drawable.spaceeffects_gly4, R.drawable.spaceeffects_gly5,
			R.drawable.spaceeffects_gly6, R.drawable.spaceeffects_gly7,
			R.drawable.spaceeffects_gly8, R.drawable.spaceeffects_gly9,
			R.drawable.spaceeffects_gly10, R.drawable.spaceeffects_gly11,
			R.drawable.spaceeffects_gly12, R.drawable.spaceeffects_gly13,
			R.drawable.spaceeffects_gly14, R.drawable.spaceeffects_gly15,
			R.drawable.spaceeffects_gly16, R.drawable.spaceeffects_gly17,
			R.drawable.spaceeffects_gly18, R.drawable.spaceeffects_gly19,
			R.drawable.spaceeffects_gly20, R.drawable.spaceeffects_gly21,
			R.drawable.spaceeffects_gly22, R.drawable.spaceeffects_gly23,
			R.drawable.spaceeffects_gly24, R.drawable.spaceeffects_gly25, };

	/**
	 * SDK level read in onCreate; DeleteZeroFolder picks its cleanup route from it.
	 */
	int currentapiVersion;


	ListView listView;
	ListView listView_one;
	List<RowItem_one> rowItems_one;

	File isfile;
	/**
	 * Decoded source image, kept unfiltered so every effect is rendered from the original rather
	 * than stacked on the previous result.
	 */
	private Bitmap resizeimage = null;
	/**
	 * The result currently shown and saved by Done; it starts as a copy of resizeimage and is
	 * replaced, with the old one recycled, on each effect tap.
	 */
	private Bitmap ImageEffect_one = null;
	private String tempimagepath=null;
	String DefaultFolderName="Space Effects";
	/**
	 * Camera capture path, filled only when SecondScreen.imageCapture is set; onBackPressed hands
	 * it to DeleteZeroFolder.
	 */
	String imagePathCamera =null;

	Boolean saveimage;

	private InterstitialAd interstitialBackPress;

	/**
	 * The native ad currently bound to the popup; a newer ad destroys the older one before taking
	 * its place, and onDestroy destroys the last one.
	 */
	private UnifiedNativeAd adviewNative;
	private NativeContentAd adviewNativeContent;

	/**
	 * True while the ad popup is open; Image_effect and onClick ignore input while it is set.
	 */
	private boolean IsNativeAdVisible=false;


	//ad request declared globally
	AdRequest adRequest;
	/**
	 * Must run after setContentView because it looks up the popup views, and after context is
	 * assigned because refreshAdPopUp builds its loader with it. The icon view is made square at
	 * 1.2 times the done drawable's width, e.g. a 50 px wide drawable gives 60x60.
	 */
	private void admobNativeAdinit() {

		// The Mobile Ads SDK is initialized before the first native ad load below.
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

		// Initializing the object to show ad native.
		requestPopup =(LinearLayout) findViewById(R.id.popupButton);
		// initializing the container to hold native ad view
		layoutContainer =(LinearLayout) findViewById(R.id.layoutContainer);

		animation= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);


		popUpImageView = (ImageView) findViewById(R.id.popUpImageView);

		//Here the bitmap uses to display size in popup icon
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		Bitmap bmp=	BitmapFactory.decodeResource(getResources(),R.drawable.done);
		params.width=(int) (bmp.getWidth()*1.2f);
		params.height=(int) (bmp.getWidth()*1.2f);
		popUpImageView.setLayoutParams(params);

		// The ad container stays hidden until the popup button is tapped.
		layoutContainer.setVisibility(View.INVISIBLE);
		requestPopup.setOnClickListener(this);
		//Repeat the popup animation indefinitely
		animation.setRepeatCount(Animation.INFINITE);

		refreshAdPopUp();
	}


	/**
	 * Removes the MediaStore rows whose DATA column equals the file's canonical path; if
	 * getCanonicalPath throws, the absolute path is used instead. DeleteZeroFolder calls this
	 * instead of File.delete on HONEYCOMB and later.
	 */
	@SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
		// No matching row under the canonical form; the stored path may be the absolute one, so
		// retry with it, but only when it is a different string.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
			}
		}
	}
	/**
	 * Starts one native ad load. On success, the icon is put on the popup button, the new ad
	 * replaces adviewNative, and the pulse animation starts. It is called at setup, on back or
	 * close of the popup, and after each failed load.
	 */
	private void refreshAdPopUp() {

		// Offline means no load and no retry until one of the callers runs again.
		if (!isConnectedToInternet()) {
			// here check internet is or no
			return;
		}


		AdLoader.Builder builder = new AdLoader.Builder(context, "YOUR_NATIVE_AD_UNIT_ID");

		builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {


				isNativeInstall=true;
				Bitmap bitmap;
				try{
					// A missing icon falls back to the bundled ads drawable. An icon whose
					// drawable is not a BitmapDrawable throws on the cast, and the catch gives the
					// same fallback.
					if(ad.getIcon()!=null)
					{
						if(ad.getIcon().getDrawable()!=null)
						{
							bitmap= ((BitmapDrawable) ad.getIcon().getDrawable()).getBitmap();
						}
						else
						{bitmap=null;}
					}
					else
					{
						bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_ads);
					}

				}catch(Exception e)
				{
					bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_ads);
				}

				popUpImageView.setImageBitmap(bitmap);
				// Release the previous ad before dropping the only reference to it.
				if (adviewNative != null) {
					adviewNative.destroy();
				}
				adviewNative = ad;
				requestPopup.setVisibility(View.VISIBLE);
				requestPopup.setEnabled(true);
				requestPopup.startAnimation(animation);


			}
		});

		//Start native video ads muted
		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(true)
				.build();

		NativeAdOptions option = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();
		builder.withNativeAdOptions(option);

		// Any load failure immediately starts a new load, so attempts repeat for as long as the
		// device reports a connection.
		AdLoader adLoader= builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {

				refreshAdPopUp();			    }
		}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Called once from onCreate and again from onAdClosed, so a fresh interstitial is loading
	 * after each one is shown.
	 */
	private void requestNewInterstitial() {

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")

				.build();

		interstitialBackPress.loadAd(adRequest);
	}


	/**
	 * Writes bm as a JPEG under external storage/foldername with a random UUID name, so earlier
	 * saves are never overwritten. It returns the path even if writing failed, so callers must
	 * check that the file exists; a file that failed to write is deleted.
	 */
	private String saveImageFoShare(String foldername, int quality, Bitmap bm) {

		//here found directory of storage eg : sd card or internal memory

		String path = Environment.getExternalStorageDirectory().toString() + File.separator + foldername +File.separator;
		// mkdirs builds the whole folder chain and does nothing if it already exists.
		FileOutputStream fOut = null;
		File file = new File(path);
		file.mkdirs();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			//here make a file with a unique name (ends with .jpg)
			tempimagepath = path + UUID.randomUUID().toString() + ".jpg";
			file = new File(tempimagepath);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				file.delete();
				try {
					file.createNewFile();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			fOut = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fOut);
			try {
				// quality is the JPEG quality on the 0–100 scale, and Done passes 100. A null bm
				// throws NullPointerException here, which is swallowed, so the method returns the
				// path of an empty file that does exist.
				bm.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				bos.flush();
			} catch (NullPointerException e) {
			} finally {
				bos.close();
			}


			// here refresh the contant of storage so new added image get availbe in those application which is running yet
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

						}
					});
		} catch (IOException e) {
			// Reached when opening the stream or closing it throws; the scan is skipped in that
			// case.
			file.delete();
		}
		return tempimagepath;
	}


	/**
	 * Walks the view tree depth-first, detaching each background drawable's callback so the
	 * drawable no longer refers to its view. Each ViewGroup is emptied only after its children are
	 * visited; clearing it first would leave the loop with nothing to walk.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * Removes the camera capture when the user backs out, through the MediaStore on HONEYCOMB and
	 * later and with File.delete before that. On JELLY_BEAN_MR2 and later it also scans
	 * imagePathCamera, the same path onBackPressed passes in, and deletes whatever entry the scan
	 * reports. Below that level it broadcasts ACTION_MEDIA_MOUNTED for the storage root instead.
	 */
	void DeleteZeroFolder(File file)
	{
		if (file.exists()) {
			if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB)
				deleteFileFromMediaStore(getApplicationContext()
						.getContentResolver(), file);
			else
				file.delete();
		}
		if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			try {
				MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
								imagePathCamera }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								// The scan gives a null uri when no file is found at the path,
								// e.g. after the delete above succeeded.
								if (uri != null)
									getApplicationContext()
											.getContentResolver().delete(uri,
											null, null);
							}
						});
			} catch (Exception e) {

				e.printStackTrace();
			}

		}


		if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {

			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
					+ Environment.getExternalStorageDirectory())));
		}
	}
	/**
	 * Asks GPUImageFilterTools for the filter matching num and installs it on mGPUImage through
	 * the callback; it does nothing while the ad popup is open. The gallery always passes 20 and
	 * sets overlayNum first.
	 */
	protected void Image_effect(int num) {

		if (IsNativeAdVisible)
		{
			return;
		}

		GPUImageFilterTools.Applyeffects(num, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
				switchFilterTo(filter);
				mGPUImage.requestRender();
			}
		});

	}


	/**
	 * True if any network from getAllNetworkInfo is CONNECTED. It gives false when the service or
	 * the list is missing or the lookup throws.
	 */
	public boolean isConnectedToInternet() {
		boolean result = false;
		try {
			ConnectivityManager info = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (info != null) {
				NetworkInfo[] allNetworkInfo = info.getAllNetworkInfo();
				if (allNetworkInfo != null) {
					for (int i = 0; i < allNetworkInfo.length; i++) {
						if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							result = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;

	}

	/**
	 * Request code 30 is the share screen started by Done. Returning from it shows the
	 * interstitial only if one has finished loading.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==30&&interstitialBackPress.isLoaded())
		{
			interstitialBackPress.show();
		}
	}

	/**
	 * Back first closes an open ad popup and starts a new ad load instead of leaving. Only with no
	 * popup shown does the activity finish. If the image came from the camera, the capture is then
	 * deleted and the flag cleared, so a later instance will not delete it again.
	 */
	@Override
	public void onBackPressed() {
		if(layoutContainer.getVisibility() == View.VISIBLE)
		{
			refreshAdPopUp();
			layoutContainer.removeAllViews();
			layoutContainer.setVisibility(View.GONE);
			IsNativeAdVisible=false;
		}
		else
		{
			super.onBackPressed();
			if (SecondScreen.imageCapture) {
				DeleteZeroFolder(new File(imagePathCamera));
				SecondScreen.imageCapture = false;
			}
		}
	}

	@Override
	public void onClick(View v) {

		if (IsNativeAdVisible)
		{
			return;
		}

		switch (v.getId()) {


			case R.id.Done_but:
				//here  done button action
				String pathofBmp = saveImageFoShare(DefaultFolderName, 100, ImageEffect_one);
				File imagefile = new File(pathofBmp);
				Uri imageUri = null;
				if (imagefile.exists()) {
					imageUri = Uri.fromFile(imagefile);
				}
				//Open share screen
				Intent intent = new Intent(this, Photoshare.class);
				intent.setData(imageUri);
				intent.putExtra("foldername", DefaultFolderName);
				intent.putExtra("NativeAdId", "YOUR_NATIVE_PLACEMENT_ID");
				// Code 30 is what onActivityResult matches to show the interstitial.
				startActivityForResult(intent, 30);

				break;

			case R.id.popupButton:
				// Stop and reset the pulse and disable the button, so it cannot be tapped again
				// while the ad is open.
				requestPopup.clearAnimation();
				animation.cancel();
				animation.reset();
				requestPopup.setVisibility(View.INVISIBLE);
				requestPopup.setEnabled(false);
				layoutContainer.setVisibility(View.VISIBLE);
				IsNativeAdVisible=true;
				if (layoutContainer.getVisibility() == View.VISIBLE)
				{

					// If no ad has loaded yet, the container opens empty; back still closes it.
					if(isNativeInstall)
					{
						UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
								.inflate(R.layout.ad_unified, null);
						populateUnifiedNativeAdView(adviewNative, adView);
						// Clear any earlier ad view so the container holds exactly one.
						layoutContainer.removeAllViews();
						layoutContainer.addView(adView);

					}

				}

				break;
			default:
				break;


		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.second_new);
		context = this;
		adRequest =new AdRequest.Builder().build();
		interstitialBackPress=new InterstitialAd(this);
		interstitialBackPress.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialBackPress.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();
		admobNativeAdinit();
		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		rowItems_one = new ArrayList<RowItem_one>();
		// Each thumbnail is paired with the name at the same index; the catch only matters if the
		// names array were shorter than the images.
		for (int i = 0; i < overLayImages.length; i++) {
			try {
				RowItem_one item = new RowItem_one(overLayImages[i],overlay_item[i]);
				rowItems_one.add(item);
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		Display display = getWindowManager().getDefaultDisplay();
		height = display.getHeight();
		width = display.getWidth();

		maxResolution = width - 20;

		done_but = (LinearLayout) findViewById(R.id.Done_but);
		done_but.setOnClickListener(this);

		/**
		 ****** Gallery one layout initalisation *****
		 */

		gallery_one_layout01 = (LinearLayout) findViewById(R.id.gallery_one_layout01);

		Gallery gallery1 = (Gallery) findViewById(R.id.Gallery01);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery1
				.getLayoutParams();
		// A left margin of minus half the screen width moves the gallery's centre, where Gallery
		// places the selected item, to the screen's left edge; e.g. a 1080 px wide screen gives
		// -540.
		mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin,
				mlp.rightMargin, mlp.bottomMargin);
		gallery1.setAdapter(new ImageAdapter(this));

		imageView = (ImageView) findViewById(R.id.ImageView01);
		String cropedImagePath=getIntent().getStringExtra("cropedImagePath");

		if(SecondScreen.imageCapture) {
			// The capture path is only read when the previous screen flagged a camera capture.
			imagePathCamera=getIntent().getStringExtra("imageCaptured");
		}
		//here load the cropped image passed by the previous screen
		resizeimage = BitmapFactory.decodeFile(cropedImagePath);

		// If the path is null or the file cannot be decoded, decodeFile returns null and this line
		// throws. The mutable copy is separate from resizeimage, so recycling it later leaves the
		// original usable for the next effect.
		ImageEffect_one=resizeimage.copy(resizeimage.getConfig(),true);
		imageView.setImageBitmap(resizeimage);

		mGPUImage=new GPUImage(this);
		// GPUImage gets the original here, and each effect tap re-renders from resizeimage
		// offscreen.
		mGPUImage.setImage(resizeimage);

		CustomListViewAdapter_one adapter =new CustomListViewAdapter_one(this,	R.layout.list_item_one, rowItems_one);
		gallery1.setAdapter(adapter);
		gallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// The filter is switched before rendering, so the new bitmap carries the chosen
				// effect. The old result is recycled only after the new one is on screen, so the
				// ImageView never shows a recycled bitmap.
				overlayNum = position;
				Image_effect(20);
				Bitmap tempBitmap= ImageEffect_one;

				ImageEffect_one= mGPUImage.getBitmapWithFilterApplied(resizeimage);
				imageView.setImageBitmap(ImageEffect_one);
				if (tempBitmap != null && !tempBitmap.isRecycled()) {
					tempBitmap.recycle();
					System.gc();
				}
				iseffectApplied = true;

			}
		});


	}

	/**
	 * Releases the ad, detaches drawables across the layout, then recycles both bitmaps. The
	 * static overlayBmp of GPUImageFilterTools is recycled only if an effect ran in this activity,
	 * and the field is nulled so it is not recycled twice.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adviewNative != null) {
			adviewNative.destroy();
		}
		try {
			unbindDrawables(findViewById(R.id.secondLayout1));
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}


		if (ImageEffect_one != null) {
			if (!ImageEffect_one.isRecycled()) {
				ImageEffect_one.recycle();
				ImageEffect_one = null;
				System.gc();
			}
		}

		if (resizeimage != null) {
			if (!resizeimage.isRecycled()) {
				resizeimage.recycle();
				resizeimage = null;
				System.gc();
			}
		}

		if (iseffectApplied) {
			if (GPUImageFilterTools.overlayBmp != null) {
				if (!GPUImageFilterTools.overlayBmp.isRecycled()) {
					GPUImageFilterTools.overlayBmp.recycle();
					GPUImageFilterTools.overlayBmp = null;
					System.gc();
				}
			}
		}


	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Thumbnail adapter; position serves as both item and id. A new 80x80 pixel view is built on
	 * every call, ignoring convertView, so the apparent size varies with screen density.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context ctx;
		int imageBackground;

		public ImageAdapter(Context context) {
			ctx = context;
			TypedArray ta = obtainStyledAttributes(R.styleable.Gallery1);
			// Falls back to 1 if the theme lacks the gallery item background attribute.
			imageBackground = ta.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 1);
			ta.recycle();
		}

		public int getCount() {
			return overLayImages.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iView = new ImageView(ctx);
			iView.setImageResource(overLayImages[position]);
			iView.setScaleType(ImageView.ScaleType.FIT_XY);
			iView.setLayoutParams(new Gallery.LayoutParams(80, 80));
			iView.setBackgroundResource(imageBackground);

			return iView;
		}
	}


	/**
	 * Binds a loaded ad into the inflated layout. It registers the text and icon views and gives
	 * the video or still image a third of the screen height. It then wires the close control,
	 * fills the texts, and calls setNativeAd last so every asset view is registered by then.
	 */
	public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Some assets are guaranteed to be in every UnifiedNativeAd.
		adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
		adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
		adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
		adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));


		//here it can check weather video is available on ad or NOT.

		VideoController vc = nativeAd.getVideoController();

		vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				super.onVideoEnd();

			}
		});

		float intValue;
		Resources resources=context.getResources();
		DisplayMetrics displayMetrics= resources.getDisplayMetrics();

		intValue  =  displayMetrics.heightPixels;


		MediaView mediaView=(MediaView) adView.findViewById(R.id.popup_appinstall_image);
		// A third of the screen height, e.g. 1920 px tall gives 640 px for whichever media view is
		// used.
		intValue/=3;

		ViewGroup.LayoutParams mediaparams=mediaView.getLayoutParams();
		mediaparams.height=(int)intValue;

		ImageView mainImageView=(ImageView) adView.findViewById(R.id.popup_content_image);
		ViewGroup.LayoutParams mainparams=mainImageView.getLayoutParams();
		mainparams.height=(int)intValue;

		// Video ads use the MediaView and hide the still image. Others register the image view,
		// hide the MediaView, and show the first image when the ad has one.
		if(vc.hasVideoContent())
		{
			mediaView.setLayoutParams(mediaparams);
			adView.setMediaView(mediaView);
			mainImageView.setVisibility(View.GONE);
		}
		else
		{
			mainImageView.setLayoutParams(mainparams);

			adView.setImageView(mainImageView);
			mediaView.setVisibility(View.GONE);
			//Here if the ad has no video, show its first image instead, if it has one.
			if (!nativeAd.getImages().isEmpty()) {
				mainImageView.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
			}
		}





		// The close control does what back does for an open popup: empty and hide the container,
		// unblock input, and load a new ad.
		View closeback=adView.findViewById(R.id.close_ad_popup);

		closeback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				layoutContainer.removeAllViews();
				layoutContainer.setVisibility(View.GONE);
				IsNativeAdVisible=false;
				refreshAdPopUp();

			}
		}) ;



		// Some assets are guaranteed to be in every UnifiedNativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());


		// An ad may come without an icon, in which case the icon view is hidden.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAd);
	}

	/**
	 * Installs the filter unless it is null while one is already set. A null filter only reaches
	 * setFilter when none was set before.
	 */
	protected void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || filter != null) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
		}
	}
}
