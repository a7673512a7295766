// Stand-in for Google's mobile ads library (no registry here serves it): ad events, for the app to
// override.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
