/* Stand-in for Play Games Services v2: an unlocked achievement (see PlayGames). */
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;

    private final String achievementId;

    public Achievement(String achievementId) {
        this.achievementId = achievementId;
    }

    public int getType() {
        return TYPE_STANDARD;
    }

    @Override
    public String toString() {
        return achievementId;
    }
}
