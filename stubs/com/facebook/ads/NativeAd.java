// Stand-in for the Facebook Audience Network SDK, which is not served here: just what the app calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A native ad by placement id: an empty id fails, any other loads plain texts. */
public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;

    /**
     * The context is ignored here.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /** Answers the listener on the main thread, as the SDK does. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (placementId == null || placementId.isEmpty()) {
                    listener.onError(NativeAd.this, new AdError("No placement id"));
                } else {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdvertiserName() {
        return "Audience Network";
    }

    public String getAdBodyText() {
        return "Native ad for placement " + placementId;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }
}
