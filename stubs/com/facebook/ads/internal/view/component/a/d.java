// Plain stand-in for the Facebook Audience Network ad service: the full video ad layout.
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.view.View;

import com.facebook.ads.internal.adapters.j;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.q.a.v;
import com.facebook.ads.internal.view.a_2.a_3;
import com.facebook.ads.internal.view.e.c.o;

public class d extends b {
    /** Side padding of the layout. */
    public static final int a = v.a(8);
    public final boolean isNarrowVideo;

    public d(Context context, c adConfig, a_3 adViewHost, View root, o progressBar,
             View videoIconReplayView, boolean isNarrowVideo, j colorScheme) {
        super(context, adConfig, adViewHost, root, progressBar, videoIconReplayView, colorScheme);
        this.isNarrowVideo = isNarrowVideo;
    }
}
