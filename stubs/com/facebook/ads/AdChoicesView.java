// Plain stand-in for the Facebook Audience Network ad service: the AdChoices badge, an empty view
// that wraps its (absent) content, so the ad's own views keep their room.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
