/*
 * Robolectric tests of the cloud save, where each player's files sit in Firebase Storage under the
 * bucket path plus the user id. Flags in the cloud preferences decide whether a stored save is
 * loaded and whether a write is allowed, so a new install first loads what is stored before
 * writing over it. The tests send game messages through PlayGamesTest.send and AppActivity, then
 * read the stored bytes and the native calls the game received.
 */
package com.evvolia.zumaking2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.games.PlayGames;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

public class CloudSaveTest extends GameTestBase {
    private static final String BUCKET = "example-save-zumaking2/user/";

    /** Starts signed in, returning the player's folder in the bucket. */
    private String startSignedIn() throws Exception {
        // Set before start so the activity finds the player signed in and goes on to the Firebase
        // sign-in that gives the uid.
        PlayGames.signedIn = true;
        start();
        return BUCKET + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
    }

    /**
     * Ends the activity and clears the cloud preferences, which is how a fresh install looks to
     * the next start; the storage objects stay.
     */
    private void newInstall() {
        controller.pause().stop().destroy();
        activity.getSharedPreferences("cloud", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void firstSignInWithNothingStoredAllowsTheSave() throws Exception {
        String folder = startSignedIn();
        // With nothing stored, the first sign-in allows writes at once.
        assertTrue(activity.getSharedPreferences("cloud", Context.MODE_PRIVATE).getBoolean("write", false));

        PlayGamesTest.send("{\"cmd\":\"changejavadata\",\"value\":\"{\\\"stage\\\":3}\"}");
        assertArrayEquals("{\"stage\":3}".getBytes(StandardCharsets.UTF_8), FirebaseStorage.objects.get(folder + "mxsave.dat"));
    }

    @Test
    public void newInstallLoadsTheStoredSaveOnce() throws Exception {
        String folder = startSignedIn();
        newInstall();
        FirebaseStorage.objects.put(folder + "mxsave.dat", "{\"stage\":9}".getBytes(StandardCharsets.UTF_8));
        FirebaseStorage.objects.put(folder + "marblebubbleinfo.dat", "ball".getBytes(StandardCharsets.UTF_8));

        start();
        // The save's JSON sits as a string in value, and that object sits as a string in rmsg,
        // hence two layers of escaping around stage 9.
        String loaded = "NativeMxPlayGameMessageEnd({\"cmd\":\"onsetdata\",\"ret_code\":\"0\",\"rmsg\":"
                + "\"{\\\"setdatacom\\\":\\\"checksavedata\\\",\\\"value\\\":\\\"{\\\\\\\"stage\\\\\\\":9}\\\",\\\"loginname\\\":\\\"local\\\"}\"})";
        assertTrue(game().toString(), game().contains(loaded));
        assertTrue(game().contains("NativeMxGameMessageEnd({\"command\":\"load\",\"filename\":\"marblebubbleinfo.dat\"}, 4 bytes: ball)"));

        // Signing in again must not deliver the stored save a second time.
        PlayGamesTest.send("{\"cmd\":\"googlelogin\"}");
        assertEquals(1, game().stream().filter(loaded::equals).count());
    }

    @Test
    public void oversizedSaveIsNotLoadedNorOverwritten() throws Exception {
        String folder = startSignedIn();
        newInstall();
        // 1024 × 1024 + 1 = 1048577 bytes, one byte over a mebibyte: no checksavedata load is
        // expected, and the stored bytes must survive a later change.
        byte[] large = new byte[1024 * 1024 + 1];
        FirebaseStorage.objects.put(folder + "mxsave.dat", large);

        start();
        assertFalse(game().toString().contains("checksavedata"));
        PlayGamesTest.send("{\"cmd\":\"changejavadata\",\"value\":\"{}\"}");
        assertArrayEquals(large, FirebaseStorage.objects.get(folder + "mxsave.dat"));
    }

    @Test
    public void gameFilesAreSavedWhereWritesAreAllowed() throws Exception {
        String folder = startSignedIn();
        byte[] data = "marbles".getBytes(StandardCharsets.UTF_8);
        AppActivity.mxGameMessage("{\"command\":\"save\",\"filename\":\"marblebubbleinfo.dat\"}", data, data.length);
        // Only marblebubbleinfo.dat is loaded at sign-in, so no other file is allowed a write.
        AppActivity.mxGameMessage("{\"command\":\"save\",\"filename\":\"bubblekinginfo.dat\"}", data, data.length);
        idle();
        assertArrayEquals(data, FirebaseStorage.objects.get(folder + "marblebubbleinfo.dat"));
        assertNull(FirebaseStorage.objects.get(folder + "bubblekinginfo.dat"));
    }

    @Test
    public void savesBeforeTheFirebaseSignInLeaveLaterSavesGoing() throws Exception {
        // A later start of this install: both files were loaded before, so their writes are allowed.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloud", Context.MODE_PRIVATE).edit()
                .putBoolean("first", false).putBoolean("write", true)
                .putBoolean("first_bub0", false).putBoolean("write_bub0", true).commit();
        PlayGames.signedIn = true;
        // Only create runs, so the Play Games sign-in finishes below but the Firebase sign-in has
        // not started; the saves that follow land before it.
        controller = Robolectric.buildActivity(AppActivity.class).create();
        activity = controller.get();
        // Runs main looper tasks one at a time so the loop stops as soon as sign-in is reported,
        // before any later task.
        while (!activity.mxPlayGameMultiListener.isSignedIn()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        byte[] data = "marbles".getBytes(StandardCharsets.UTF_8);
        AppActivity.mxPlayGameMessage("{\"cmd\":\"changejavadata\",\"value\":\"{}\"}");
        AppActivity.mxGameMessage("{\"command\":\"save\",\"filename\":\"marblebubbleinfo.dat\"}", data, data.length);
        controller.start().postCreate(null).resume().visible();
        idle();
        String folder = BUCKET + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
        // The two early saves are expected to reach storage neither before nor after the Firebase
        // sign-in.
        assertTrue(FirebaseStorage.objects.isEmpty());

        // Saves made after the sign-in reach both files.
        PlayGamesTest.send("{\"cmd\":\"changejavadata\",\"value\":\"{\\\"stage\\\":4}\"}");
        AppActivity.mxGameMessage("{\"command\":\"save\",\"filename\":\"marblebubbleinfo.dat\"}", data, data.length);
        idle();
        assertArrayEquals("{\"stage\":4}".getBytes(StandardCharsets.UTF_8), FirebaseStorage.objects.get(folder + "mxsave.dat"));
        assertArrayEquals(data, FirebaseStorage.objects.get(folder + "marblebubbleinfo.dat"));
    }
}
