// Plain stand-in for the Facebook Audience Network ad service: screen metrics and dp conversion.
package com.facebook.ads.internal.q.a;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class v {
    public static final DisplayMetrics a = Resources.getSystem().getDisplayMetrics();

    public static int a(int dp) {
        return Math.round(dp * a.density);
    }
}
