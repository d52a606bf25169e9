/* Stand-in for Play Games Services v2 (see PlayGames). */
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public class PlayGamesSdk {
    public static void initialize(Context context) {
        Log.i("PlayGames", "initialize " + context.getPackageName());
    }
}
