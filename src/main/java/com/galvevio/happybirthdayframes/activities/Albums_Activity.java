/*
 * Keeps one app-wide static list of saved image paths. A deletion removes the given path and any
 * other call appends it.
 */
package com.galvevio.happybirthdayframes.activities;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The saved images' paths, kept up to date when an image is saved or deleted.
 */
public class Albums_Activity extends AppCompatActivity {

    public static ArrayList<String> savedImages = new ArrayList<>();

    public static void update(String path, boolean isDeleted) {
        if (isDeleted) {
            // ArrayList.remove drops only the first equal entry, and add never checks for
            // duplicates, so a path added twice is still listed once after one delete.
            savedImages.remove(path);
        } else {
            savedImages.add(path);
        }
    }
}
