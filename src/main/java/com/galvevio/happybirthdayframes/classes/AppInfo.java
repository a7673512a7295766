/*
 * Holds one share target. The constructor sets name, icon and package once, and only getters read
 * them back. The package is null for the chooser entry that MainActivity appends.
 */
package com.galvevio.happybirthdayframes.classes;

import android.graphics.drawable.Drawable;

/**
 * One share target: an installed app's name, icon and package.
 */
public class AppInfo {

    private String appName;
    private Drawable icon;
    private String packName;

    public AppInfo(String appName, Drawable icon, String packName) {
        this.appName = appName;
        this.icon = icon;
        this.packName = packName;
    }

    public String getAppName() {
        return appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPackName() {
        return packName;
    }
}
