// Stand-in for the Facebook Audience Network SDK, which is not served here: just what the app calls.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** The real SDK starts its services here; the stand-in has none. */
    public static void initialize(Context context) {
    }
}
