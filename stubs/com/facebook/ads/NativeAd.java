// Plain stand-in for the Facebook Audience Network ad service: a native ad. A load answers
// "no fill" unless a test handed content over with deliverNext(...) first.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class NativeAd implements Ad {
    /** The service's "no fill" error. */
    private static final int NO_FILL_ERROR_CODE = 1001;
    private static NativeAd nextContent;

    private AdListener adListener;
    private String title;
    private String body;
    private String callToAction;
    private Image icon;
    private Image coverImage;
    private View registeredView;
    private View.OnTouchListener touchListener;

    /**
     * Context and placement id are ignored here, while the real ad uses the placement id to
     * request its ad.
     */
    public NativeAd(Context context, String placementId) {
    }

    /**
     * Makes the next loadAd answer with this content instead of "no fill".
     */
    public static void deliverNext(String title, String body, String callToAction, Image icon,
                                   Image coverImage) {
        nextContent = new NativeAd(null, null);
        nextContent.title = title;
        nextContent.body = body;
        nextContent.callToAction = callToAction;
        nextContent.icon = icon;
        nextContent.coverImage = coverImage;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Answers on the main thread, as the service does.
     */
    public void loadAd() {
        // The content is taken and cleared before the post, so it is used up even when no listener
        // is set by the time the post runs.
        final NativeAd content = nextContent;
        nextContent = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (content == null) {
                    adListener.onError(NativeAd.this, new AdError(NO_FILL_ERROR_CODE, "No fill"));
                    return;
                }
                title = content.title;
                body = content.body;
                callToAction = content.callToAction;
                icon = content.icon;
                coverImage = content.coverImage;
                adListener.onAdLoaded(NativeAd.this);
            }
        });
    }

    /**
     * This only hands the touch listener to the view, while the real ad also tracks clicks and
     * impressions on it.
     */
    public void registerViewForInteraction(View view) {
        registeredView = view;
        registeredView.setOnTouchListener(touchListener);
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnTouchListener(null);
        }
        registeredView = null;
    }

    public void setOnTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
        if (registeredView != null) {
            registeredView.setOnTouchListener(touchListener);
        }
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public Image getAdIcon() {
        return icon;
    }

    public Image getAdCoverImage() {
        return coverImage;
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(image.getUrl()).into(imageView);
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
