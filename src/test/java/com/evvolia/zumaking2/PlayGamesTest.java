/*
 * Checks the Play Games bridge that the native game reaches through AppActivity.mxPlayGameMessage.
 * Sign-in results come back as googlelogin native calls with ret_code 0 or 1. Scores and
 * achievements are read from the static PlayGames fields, which GameTestBase clears before each
 * test; a test sets signedIn before start to act as a remembered player.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PlayGamesTest extends GameTestBase {
    static final String SIGNED_IN = "NativeMxPlayGameMessageEnd({\"cmd\":\"googlelogin\",\"ret_code\":\"0\"})";
    static final String NOT_SIGNED_IN = "NativeMxPlayGameMessageEnd({\"cmd\":\"googlelogin\",\"ret_code\":\"1\"})";

    /**
     * Each command handled here answers "{}" at once; the real work is posted, so idle runs it
     * before the checks.
     */
    static void send(String message) {
        assertEquals("{}", AppActivity.mxPlayGameMessage(message));
        idle();
    }

    @Test
    public void signInFromTheGame() throws Exception {
        start();
        // With no remembered player, starting up reports ret_code 1 to the game without any
        // sign-in screen.
        assertTrue(game().contains(NOT_SIGNED_IN));
        assertFalse(activity.mxPlayGameMultiListener.isSignedIn());

        send("{\"cmd\":\"googlelogin\"}");
        assertTrue(game().contains(SIGNED_IN));
        assertTrue(activity.mxPlayGameMultiListener.isSignedIn());
    }

    @Test
    public void rememberedPlayerSignsInSilently() throws Exception {
        PlayGames.signedIn = true;
        start();
        assertTrue(game().contains(SIGNED_IN));
        assertFalse(game().contains(NOT_SIGNED_IN));
    }

    @Test
    public void offlineSignInOnlyWarns() throws Exception {
        start();
        // The network is removed after start, so only the googlelogin command meets the offline
        // state.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send("{\"cmd\":\"googlelogin\"}");
        assertEquals("Please check your network connection and try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(PlayGames.signedIn);
        assertFalse(activity.mxPlayGameMultiListener.isSignedIn());
    }

    @Test
    public void unreadableMessageIsAnError() throws Exception {
        start();
        // A message without a cmd is rejected at once with 50001 instead of "{}".
        assertEquals("{\"ret_code\":\"50001\"}", AppActivity.mxPlayGameMessage("{\"value\":1}"));
    }

    @Test
    public void scoresGoToTheirBoards() throws Exception {
        PlayGames.signedIn = true;
        start();
        send("{\"cmd\":\"changeleaderboard_3\",\"value\":1200}");
        send("{\"cmd\":\"changeleaderboard_3\",\"value\":800}");
        // changeleaderboard_3 posts to leaderboard_single_arcade_score1; sending 800 after 1200
        // leaves 1200 as the best.
        assertEquals(Long.valueOf(1200), PlayGames.bestScores.get(activity.getString(R.string.leaderboard_single_arcade_score1)));
        assertEquals(1, PlayGames.bestScores.size());

        send("{\"cmd\":\"googleleaderboard\"}");
        // googleleaderboard starts the leaderboards screen by its intent action.
        assertEquals(LeaderboardsClient.ACTION_VIEW_LEADERBOARDS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void achievementsUnlockByKind() throws Exception {
        PlayGames.signedIn = true;
        start();
        send("{\"cmd\":\"unlockachivement\",\"value\":\"achievement_6_a_score_1000\",\"subvalue\":1}");
        send("{\"cmd\":\"unlockachivement\",\"value\":\"achievement_10_unknown\",\"subvalue\":1}");
        // The unknown achievement name is ignored, so only the known one is unlocked.
        assertEquals(1, PlayGames.unlockedAchievements.size());
        assertTrue(PlayGames.unlockedAchievements.contains(activity.getString(R.string.achievement_6_a_score_1000)));

        send("{\"cmd\":\"googleachivement\"}");
        assertEquals(AchievementsClient.ACTION_VIEW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
