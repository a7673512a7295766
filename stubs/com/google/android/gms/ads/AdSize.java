// Stand-in for Google's mobile ads library (no registry here serves it): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner, 320 x 50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
