/*
 * Holds one feed entry. Its fields carry the feed's JSON key names, are set once in the
 * constructor and are read through the getters.
 */
package com.galvevio.happybirthdayframes.classes;

/**
 * One app of the recommended-apps feed: its name and its icon's URL.
 */
public class RecommendedApp {

    private String app_name;
    private String app_icon;

    public RecommendedApp(String app_name, String app_icon) {
        this.app_name = app_name;
        this.app_icon = app_icon;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_icon() {
        return app_icon;
    }
}
