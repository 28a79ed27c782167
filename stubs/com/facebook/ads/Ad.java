// Stand-in for the Facebook Audience Network SDK, which is not served here: just what the app calls.
package com.facebook.ads;

/**
 * Declares nothing, unlike the SDK's Ad.
 */
public interface Ad {
}
