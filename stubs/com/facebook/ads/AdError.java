// Stand-in for the Facebook Audience Network SDK, which is not served here: just what the app calls.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Takes no error code, unlike the SDK's AdError.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
