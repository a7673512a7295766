// Stand-in for Google's mobile ads library (no registry here serves it): a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** The standard banner, 320 x 50 dp; "a" is the library's own member name. */
    public static final AdSize a = new AdSize(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
