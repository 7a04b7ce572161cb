// Plain stand-in for the Facebook Audience Network ad service: the compact video ad layout.
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.adapters.j;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.view.a_2.a_3;
import com.facebook.ads.internal.view.e.c.o;

public class a_2 extends b {
    public final int actionButtonHeight;
    public final boolean isLandscape;

    public a_2(Context context, c adConfig, a_3 adViewHost, View root, o progressBar,
               View videoIconReplayView, int actionButtonHeight, j colorScheme, boolean isLandscape) {
        super(context, adConfig, adViewHost, root, progressBar, videoIconReplayView, colorScheme);
        this.actionButtonHeight = actionButtonHeight;
        this.isLandscape = isLandscape;
    }
}
