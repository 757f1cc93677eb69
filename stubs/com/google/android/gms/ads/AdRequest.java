// Stand-in for the ad service's request (the real ad SDK is not served here): only the builder
// calls that the app makes. Nothing is sent anywhere.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
