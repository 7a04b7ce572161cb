// Plain stand-in for the Google Mobile Ads service: the content native ad, never served here.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
