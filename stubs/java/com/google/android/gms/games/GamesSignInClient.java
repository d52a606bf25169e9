/* Stand-in for Play Games Services v2 sign-in (see PlayGames). */
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    public static final int SIGN_IN_REQUIRED = 4;

    /** The silent check: whether the device's player is signed in. */
    public Task<AuthenticationResult> isAuthenticated() {
        return new Task<>(new AuthenticationResult(PlayGames.signedIn), null);
    }

    /** The user's sign-in: it succeeds and is remembered. */
    public Task<AuthenticationResult> signIn() {
        PlayGames.signedIn = true;
        return new Task<>(new AuthenticationResult(true), null);
    }

    /** A server auth code that names the signed-in player. */
    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!PlayGames.signedIn) {
            return new Task<>(null, new ApiException(SIGN_IN_REQUIRED, "not signed in"));
        }
        return new Task<>("4/" + PlayGames.DEVICE_PLAYER_ID, null);
    }
}
