/*
 * A static list shared by every screen, so its entries last as long as the process.
 */
package com.galvevio.happybirthdayframes.classes;

import java.util.ArrayList;

/**
 * The share targets, filled by MainActivity: one per installed app that takes an image, then the
 * generic chooser last.
 */
public class AppList {

    public static ArrayList<AppInfo> shareApps = new ArrayList<>();
}
