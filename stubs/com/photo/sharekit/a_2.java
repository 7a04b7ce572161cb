// Plain stand-in for the exit dialog's ad service: it never has an ad.
package com.photo.sharekit;

import android.content.Context;
import android.widget.LinearLayout;

public class a_2 {
    public a_2(Context context, String adUnitId) {
    }

    /**
     * Whether an ad is ready to show.
     */
    public boolean b() {
        return false;
    }

    /**
     * Would add the ad to the container; there is none.
     */
    public void a(LinearLayout container) {
    }
}
