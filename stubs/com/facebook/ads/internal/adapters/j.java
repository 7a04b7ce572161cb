// Plain stand-in for the Facebook Audience Network ad service: an ad's colour scheme.
package com.facebook.ads.internal.adapters;

public class j {
    private final int normalColor;
    private final int compactColor;

    public j(int normalColor, int compactColor) {
        this.normalColor = normalColor;
        this.compactColor = compactColor;
    }

    /**
     * The accent colour for the compact layout, or for the full one.
     */
    public int a(boolean compact) {
        return compact ? compactColor : normalColor;
    }
}
