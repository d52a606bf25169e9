/* Stand-in for Play Games Services v2 players (see PlayGames). */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        if (!PlayGames.signedIn) {
            return new Task<>(null, new ApiException(GamesSignInClient.SIGN_IN_REQUIRED, "not signed in"));
        }
        return new Task<>(new Player(PlayGames.DEVICE_PLAYER_ID), null);
    }
}
