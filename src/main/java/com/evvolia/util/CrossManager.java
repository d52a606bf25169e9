/*
 * Keeps the activity and the settings passed to init in public fields. A static method that needs
 * no init gives the country code of the default locale.
 */
package com.evvolia.util;

import android.app.Activity;

import java.util.Locale;

public class CrossManager {
    public Activity activity;
    public String packageKey;
    public String imageType;
    public String imageSize;
    public int version;

    public void init(Activity activity, String packageKey, String imageType, String imageSize, int version) {
        this.activity = activity;
        this.packageKey = packageKey;
        this.imageType = imageType;
        this.imageSize = imageSize;
        this.version = version;
    }

    /** The device's country code, for example "KR". */
    public static String cross_getCountry() {
        // Locale.getCountry returns an empty string when the default locale has no country.
        return Locale.getDefault().getCountry();
    }
}
