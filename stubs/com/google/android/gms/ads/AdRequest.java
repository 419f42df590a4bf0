// Stand-in for Google Mobile Ads' AdRequest: an empty request, built only to be handed to a load.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
