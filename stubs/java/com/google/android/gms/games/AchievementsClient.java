/* Stand-in for Play Games Services v2 achievements (see PlayGames). */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    public static final String ACTION_VIEW_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    /** The unlocked achievements. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        AchievementBuffer buffer = new AchievementBuffer();
        for (String id : PlayGames.unlockedAchievements) {
            buffer.add(new Achievement(id));
        }
        return new Task<>(new AnnotatedData<>(buffer), null);
    }

    public void unlock(String id) {
        Log.i("PlayGames", "unlock " + id);
        PlayGames.unlockedAchievements.add(id);
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<>(new Intent(ACTION_VIEW_ACHIEVEMENTS), null);
    }
}
