/*
 * Keeps the activity passed to init in a public field; nothing else happens here.
 */
package com.evvolia.util;

import android.app.Activity;

public class AgreeManager {
    public Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }
}
