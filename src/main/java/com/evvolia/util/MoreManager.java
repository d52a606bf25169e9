/*
 * Keeps the activity, package key, image type, version and country passed to init in public
 * fields; it has no other behaviour.
 */
package com.evvolia.util;

import android.app.Activity;

public class MoreManager {
    public Activity activity;
    public String packageKey;
    public String imageType;
    public int version;
    public String country;

    public void init(Activity activity, String packageKey, String imageType, int version, String country) {
        this.activity = activity;
        this.packageKey = packageKey;
        this.imageType = imageType;
        this.version = version;
        this.country = country;
    }
}
