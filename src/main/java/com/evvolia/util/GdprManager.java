package com.evvolia.util;

import android.app.Activity;

/**
 * The GDPR step. The IAB consent string it leaves in the default preferences is read by
 * JniMethods.init_admob, which it starts.
 */
public class GdprManager {
    public Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
        JniMethods.init_admob();
    }
}
