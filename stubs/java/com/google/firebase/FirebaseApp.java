/*
 * Stand-in for Firebase (served only as Android archives; its servers can't be reached here).
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        Log.i("Firebase", "initializeApp " + context.getPackageName());
        return new FirebaseApp();
    }
}
