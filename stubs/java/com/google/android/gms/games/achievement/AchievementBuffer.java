/* Stand-in for Play Games Services v2 (see PlayGames). */
package com.google.android.gms.games.achievement;

import java.util.ArrayList;

public class AchievementBuffer extends ArrayList<Achievement> {
    /** Frees the loaded achievements. */
    public void release() {
        clear();
    }
}
