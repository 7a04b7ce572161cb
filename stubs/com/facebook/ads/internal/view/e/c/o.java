// Plain stand-in for the Facebook Audience Network ad service: the video progress bar. Its
// colour reads back through getProgressTintList().
package com.facebook.ads.internal.view.e.c;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class o extends ProgressBar {
    public o(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
    }

    public void setProgressBarColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }
}
