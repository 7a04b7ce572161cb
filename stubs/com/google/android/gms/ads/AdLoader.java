// Plain stand-in for the Google Mobile Ads service: the native ad loader. A request stays
// unanswered until a test hands an ad over with deliver(UnifiedNativeAd).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    private static final List<AdLoader> pending = new ArrayList<>();
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;

    private AdLoader(Builder builder) {
        unifiedListener = builder.unifiedListener;
    }

    public void loadAd(AdRequest request) {
        pending.add(this);
    }

    /**
     * Answers every pending request with the given ad on the calling thread. Each request is
     * answered once.
     */
    public static void deliver(UnifiedNativeAd ad) {
        List<AdLoader> loaders = new ArrayList<>(pending);
        pending.clear();
        for (AdLoader loader : loaders) {
            if (loader.unifiedListener != null) {
                loader.unifiedListener.onUnifiedNativeAdLoaded(ad);
            }
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener unifiedListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            unifiedListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
