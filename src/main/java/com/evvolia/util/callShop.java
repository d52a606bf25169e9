package com.evvolia.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents for the Play Store.
 */
public class callShop {
    /** The store page of the package aid. */
    public static Intent shopProductGoogle(String aid) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aid));
    }

    /** The store's search for the apps of the publisher name. */
    public static Intent shopSearchGoogle(String name) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + name));
    }
}
