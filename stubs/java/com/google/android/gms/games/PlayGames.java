/*
 * Stand-in for Play Games Services v2 (a sign-in service and a games server, not rebuilt; served
 * only as an Android archive). The device has one player, who is not signed in until a user
 * sign-in succeeds; that sign-in is remembered for later starts, as Play Games remembers it
 * outside the app. The games server's state is kept here: each board's best score and the
 * unlocked achievement ids.
 */
package com.google.android.gms.games;

import android.app.Activity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PlayGames {
    public static final String DEVICE_PLAYER_ID = "a_1000000000000000001";

    public static boolean signedIn;
    public static final Map<String, Long> bestScores = new HashMap<>();
    public static final Set<String> unlockedAchievements = new LinkedHashSet<>();

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }
}
