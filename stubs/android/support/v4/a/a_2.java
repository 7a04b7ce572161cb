// Bridge to the support library's ColorUtils (support-compat 28.0.0).
package android.support.v4.a;

import android.support.v4.graphics.ColorUtils;

public class a_2 {
    public static int b(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, alpha);
    }
}
