// Plain stand-in for the Facebook Audience Network ad service: the base of the video ad layouts,
// keeping what each is given.
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.internal.adapters.j;
import com.facebook.ads.internal.m.c;
import com.facebook.ads.internal.view.a_2.a_3;
import com.facebook.ads.internal.view.e.c.o;

public abstract class b extends FrameLayout {
    public final c adConfig;
    public final a_3 adViewHost;
    public final View root;
    public final o progressBar;
    public final View videoIconReplayView;
    public final j colorScheme;

    protected b(Context context, c adConfig, a_3 adViewHost, View root, o progressBar,
                View videoIconReplayView, j colorScheme) {
        super(context);
        this.adConfig = adConfig;
        this.adViewHost = adViewHost;
        this.root = root;
        this.progressBar = progressBar;
        this.videoIconReplayView = videoIconReplayView;
        this.colorScheme = colorScheme;
    }
}
