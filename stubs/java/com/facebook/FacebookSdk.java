/*
 * Stand-in for the Facebook SDK (served only as an Android archive, and the real one sends to its
 * maker's servers): each call is logged under the tag "Facebook", nothing is sent.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
