// Plain stand-in for the Google Mobile Ads service: the app-install native ad, never served here.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
}
