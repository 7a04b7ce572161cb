// Plain stand-in for the Google Mobile Ads service: the video controller of an ad with no video.
package com.google.android.gms.ads;

public class VideoController {
    /**
     * There is never a video, so the callbacks are never called.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
