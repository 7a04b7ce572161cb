// Plain stand-in for the Google Mobile Ads service: its start-up call, which has nothing to do here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
