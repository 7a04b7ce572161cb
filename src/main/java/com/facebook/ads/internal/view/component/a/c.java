/*
 * Chooses and builds one of two layouts for a video ad, returned as b. The compact one, a_2, is
 * chosen in landscape or when the video, scaled to the screen width less twice d.a, is taller than
 * the height left after the action button and the title area. Otherwise d is built and told
 * whether the video is narrower than 0.9:1. The colour scheme follows the orientation, and a given
 * progress bar takes colorScheme.a(isCompact) at alpha 128.
 */
package com.facebook.ads.internal.view.component.a;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.graphics.ColorUtils;
import android.view.View;

import com.facebook.ads.internal.adapters.j;
import com.facebook.ads.internal.q.a.v;
import com.facebook.ads.internal.view.e.c.o;

public class c {
    /**
     * Both sizes are fixed once, at class initialisation, from v.a.
     */
    private static final int screenHeight = v.a.heightPixels;
    private static final int screenWidth = v.a.widthPixels;

    /**
     * Screen height minus the action button and a title block of v.a(16), twice d.a and twice
     * a_2.a. For example, a height of 1920 with a button of 200 and a block of 150 leaves 1570.
     */
    private static int availableVideoHeight(int actionButtonHeight) {
        int titleMinHeight = v.a(16);
        int totalHorizontalPadding = (d.a * 2) + (com.facebook.ads.internal.view.component.a_2.a * 2);
        int titleTotalMinHeight = totalHorizontalPadding + titleMinHeight;
        return screenHeight - actionButtonHeight - titleTotalMinHeight;
    }

    /**
     * Overload without a progress bar or replay view; both are passed as null, so no progress
     * colour is set.
     */
    public static b a(
            Context context,
            com.facebook.ads.internal.m.c adConfig,
            com.facebook.ads.internal.view.a_2.a_3 adViewHost,
            View root,
            j portraitColors,
            j landscapeColors,
            int actionButtonHeight,
            int orientation,
            int videoWidth,
            int videoHeight) {
        return a(
                context,
                adConfig,
                adViewHost,
                root,
                portraitColors,
                landscapeColors,
                actionButtonHeight,
                orientation,
                videoWidth,
                videoHeight,
                null,
                null);
    }

    public static b a(
            Context context,
            com.facebook.ads.internal.m.c adConfig,
            com.facebook.ads.internal.view.a_2.a_3 adViewHost,
            View root,
            j portraitColors,
            j landscapeColors,
            int actionButtonHeight,
            int orientation,
            int videoWidth,
            int videoHeight,
            o progressBar,
            View videoIconReplayView) {
        // Any orientation other than portrait, including undefined, takes the landscape colours.
        j colorScheme = (orientation == Configuration.ORIENTATION_PORTRAIT)
                ? portraitColors
                : landscapeColors;

        boolean isCompact = isCompact(orientation, videoWidth, videoHeight, actionButtonHeight);

        if (progressBar != null) {
            // 128 out of 255 is about half opacity; setAlphaComponent replaces only the alpha
            // byte.
            final int alpha = 128;
            progressBar.setProgressBarColor(ColorUtils.setAlphaComponent(colorScheme.a(isCompact), alpha));
        }
        if (isCompact) {
            // The last argument is true only in landscape, so a compact layout chosen for a
            // too-tall portrait video gets false.
            return new a_2(
                    context,
                    adConfig,
                    adViewHost,
                    root,
                    progressBar,
                    videoIconReplayView,
                    actionButtonHeight,
                    colorScheme,
                    orientation == Configuration.ORIENTATION_LANDSCAPE);
        } else {
            return new d(context,
                    adConfig,
                    adViewHost,
                    root,
                    progressBar,
                    videoIconReplayView,
                    isNarrowVideo(videoWidth, videoHeight),
                    colorScheme);
        }
    }

    /**
     * True for videos narrower than 0.9:1; 720x1280 gives 0.5625. Also true when the height is not
     * positive, because aspectRatio then returns -1.
     */
    private static boolean isNarrowVideo(int videoWidth, int videoHeight) {
        final double minAcceptableAspectRatio = 0.9;
        return aspectRatio(videoWidth, videoHeight) < minAcceptableAspectRatio;
    }

    /**
     * Screen width 1080 with d.a of 40 leaves 1000. A 720x1280 video then scales to 1000 / 0.5625
     * = 1777, which is too tall when only 1570 remains.
     */
    private static boolean isVideoTooTall(int videoWidth, int videoHeight, int actionButtonHeight) {
        return availableVideoHeight(actionButtonHeight) < scaledVideoHeight(videoWidth, videoHeight);
    }

    private static boolean isCompact(int orientation, int videoWidth, int videoHeight, int actionButtonHeight) {
        // Compact in landscape, or when the scaled video is taller than the space left on screen.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ||
                isVideoTooTall(videoWidth, videoHeight, actionButtonHeight);
    }

    /**
     * A width of 0 with a positive height gives a ratio of 0. The float division then yields
     * infinity, the int cast gives Integer.MAX_VALUE, and the video counts as too tall. A
     * non-positive height gives -1, a negative result, so the video is never too tall.
     */
    private static int scaledVideoHeight(int videoWidth, int videoHeight) {
        return (int) ((screenWidth - (d.a * 2)) / aspectRatio(videoWidth, videoHeight));
    }

    private static float aspectRatio(int videoWidth, int videoHeight) {
        if (videoHeight > 0) {
            return (float) videoWidth / videoHeight;
        } else {
            return -1.0f;
        }
    }
}
