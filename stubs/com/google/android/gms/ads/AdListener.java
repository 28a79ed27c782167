// Stand-in for Google Mobile Ads (AdMob), which is not served here: just what the app calls.
package com.google.android.gms.ads;

/**
 * Only the failure callback here.
 */
public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
