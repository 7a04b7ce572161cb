/*
 * Checks the layout that c.a returns for a given orientation and video size, and the colour it
 * gives the progress bar; each case builds through choose and then reads the result's public
 * fields and the bar's tint.
 */
package com.facebook.ads.internal.view.component.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.facebook.ads.internal.adapters.j;
import com.facebook.ads.internal.view.a_2.a_3;
import com.facebook.ads.internal.view.e.c.o;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The four colours all differ, so each expected tint shows both which scheme was picked and
     * which of its two accents.
     */
    private final j portrait = new j(0xFF112233, 0xFF445566);
    private final j landscape = new j(0xFF778899, 0xFFAABBCC);

    private b choose(int orientation, int videoWidth, int videoHeight, o progressBar) {
        return c.a(context, new com.facebook.ads.internal.m.c(), new a_3(), new View(context),
                portrait, landscape, 150, orientation, videoWidth, videoHeight, progressBar, null);
    }

    /**
     * The o stub keeps the colour as a single-colour tint list, so its default colour is the one
     * set.
     */
    private static int progressColor(o progressBar) {
        return progressBar.getProgressTintList().getDefaultColor();
    }

    @Test
    public void wideVideoInPortraitGetsFullLayoutAndHalfAlphaBar() {
        o progressBar = new o(context);
        b layout = choose(Configuration.ORIENTATION_PORTRAIT, 1920, 960, progressBar);
        assertTrue(layout instanceof d);
        assertFalse(((d) layout).isNarrowVideo);
        // j defines no equals, so this passes only if the layout keeps the very instance passed
        // in.
        assertEquals(portrait, layout.colorScheme);
        // This is portrait's first colour, 0xFF112233, with its alpha byte set to 0x80 (half).
        assertEquals(0x80112233, progressColor(progressBar));
    }

    // Landscape and a video too tall for the screen are compact; a zero height counts as narrow, not too tall.
    @Test
    public void compactInLandscapeOrForTallVideo() {
        o progressBar = new o(context);
        b layout = choose(Configuration.ORIENTATION_LANDSCAPE, 1920, 960, progressBar);
        assertTrue(((a_2) layout).isLandscape);
        assertEquals(landscape, layout.colorScheme);
        // In landscape the bar takes landscape's second, compact colour, 0xFFAABBCC, at alpha
        // 0x80.
        assertEquals(0x80AABBCC, progressColor(progressBar));

        // A null bar is passed here and must be accepted.
        layout = choose(Configuration.ORIENTATION_PORTRAIT, 720, 1280, null);
        assertFalse(((a_2) layout).isLandscape);
        assertEquals(portrait, layout.colorScheme);

        layout = choose(Configuration.ORIENTATION_PORTRAIT, 720, 0, null);
        assertTrue(((d) layout).isNarrowVideo);
    }
}
