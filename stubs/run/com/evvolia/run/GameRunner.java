/*
 * The start: runs the app as Android would (AppActivity created, started and resumed under
 * Robolectric), then plays the native game's part. It reads the game's calls from standard input,
 * one a line, "JniMethods.<method> <args>" or "AppActivity.<method> <args>" (a JSON argument may
 * hold spaces), and the host's events pause, resume, destroy, rotate, power, lock, unlock, offline
 * and online. A method's last String argument, when the line leaves it off, is the empty string.
 * What the device and the outside services hold outside the app (the Play Games sign-in, best
 * scores and unlocked achievements, the cloud storage's objects) is read from target/device before
 * the app starts and written there at the end of input, so the next run is the same device.
 * After each line it lets the main looper run and prints what came back: the return value, each
 * call into the native game, toasts, dialogs, activities started and the stand-ins' log lines.
 */
package com.evvolia.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evvolia.util.JniMethods;
import com.evvolia.zumaking2.AppActivity;
import com.google.android.gms.games.PlayGames;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs play inside JUnit under Robolectric so Android classes work, and hands each input line to
 * run, which handles the host events itself and passes every other line to call. call splits the
 * line with split, finds a static method by reflection and turns each argument into its
 * parameter's type with convert. After the start and after every line, report prints only what is
 * new since the previous report, using the counters and the last dialog kept in the fields.
 * loadDevice must run before the activity is built, and saveDevice runs only once input has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
    /**
     * Log lines under these tags are never printed by report.
     */
    private static final List<String> QUIET_TAGS = List.of("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");
    /**
     * A relative path, so it depends on the working directory; loadDevice skips it when the file
     * is absent, as on a first run.
     */
    private static final File DEVICE = new File("target/device");

    /**
     * Runtime.halt ends the process at once, skipping shutdown hooks, so threads still running
     * cannot keep it alive; the exit code is 0 only when play succeeded.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.out.flush();
        Runtime.getRuntime().halt(result.wasSuccessful() ? 0 : 1);
    }

    private ActivityController<AppActivity> controller;
    /**
     * How many log lines and toasts report has already printed, so the next report starts after
     * them.
     */
    private int logsShown;
    private int toastsShown;
    /**
     * The dialog report last printed, so the same dialog is not printed again after later lines.
     */
    private Dialog dialogShown;
    /** The network the device has at start, taken away by offline and given back by online. */
    private NetworkInfo startNetwork;

    @Test
    public void play() throws Exception {
        System.out.println("start");
        // The device's own id, which every real device has.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        loadDevice();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Taken after setup, so online can restore exactly this network after offline has set it
        // to null.
        startNetwork = ((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The ads SDK answers on its own thread; the ads are made once it has.
        for (int i = 0; i < 500 && (JniMethods.mxAdmobReward == null || !JniMethods.mxAdmobReward.bOpenBiddingComplete); i++) {
            // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so
            // the SDK's posted answers run, and the loop goes on regardless once the rounds are
            // used up.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        report();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (InvocationTargetException e) {
                // The reflective call wraps the method's own exception, so the cause is printed;
                // either way the loop goes on with the next line.
                System.out.println("! " + e.getCause());
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            report();
        }
        // Reached only when input ends without an exception escaping play, so a failed run saves
        // nothing.
        saveDevice();
    }

    /**
     * Reads in the exact order saveDevice writes: the sign-in flag, best scores, unlocked
     * achievements, then storage objects; the values are merged into the existing static
     * collections.
     */
    @SuppressWarnings("unchecked")
    private static void loadDevice() throws Exception {
        if (!DEVICE.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(DEVICE))) {
            PlayGames.signedIn = in.readBoolean();
            PlayGames.bestScores.putAll((Map<String, Long>) in.readObject());
            PlayGames.unlockedAchievements.addAll((Set<String>) in.readObject());
            FirebaseStorage.objects.putAll((Map<String, byte[]>) in.readObject());
        }
    }

    /**
     * Copies into HashMap and LinkedHashSet, so the stream holds these standard serializable
     * classes whatever type the live collections have.
     */
    private static void saveDevice() throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(DEVICE))) {
            out.writeBoolean(PlayGames.signedIn);
            out.writeObject(new HashMap<>(PlayGames.bestScores));
            out.writeObject(new LinkedHashSet<>(PlayGames.unlockedAchievements));
            out.writeObject(new HashMap<>(FirebaseStorage.objects));
        }
    }

    private void run(String line) throws Exception {
        AppActivity activity = controller.get();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Events must be the whole trimmed line; anything else, such as "pause now", falls through
        // to call.
        switch (line) {
            case "pause": controller.pause(); return;
            case "resume": controller.resume(); return;
            // Goes through pause and stop first, in the order Android uses before destroy.
            case "destroy": controller.pause().stop().destroy(); return;
            case "power": activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)); return;
            case "lock": shadowOf(keyguard).setinRestrictedInputMode(true); return;
            case "unlock":
                shadowOf(keyguard).setinRestrictedInputMode(false);
                // Clearing restricted mode alone sends nothing, so the broadcast tells the app the
                // user is back.
                activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
                return;
            case "offline": shadowOf(connectivity).setActiveNetworkInfo(null); return;
            case "online": shadowOf(connectivity).setActiveNetworkInfo(startNetwork); return;
            case "rotate": {
                // Any orientation other than landscape counts as portrait: a portrait or undefined
                // device turns to landscape, a landscape one to portrait.
                boolean portrait = activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(portrait ? "+land" : "+port");
                // The activity gets the application's configuration after the qualifier change, so
                // it sees the new orientation.
                controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));
                return;
            }
            default: call(line);
        }
    }

    /** Calls Class.method with the line's arguments converted to the parameter types. */
    private void call(String line) throws Exception {
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        // For "JniMethods.foo 3 {"a": 1}" the target is "JniMethods.foo" and args are "3" and
        // "{"a": 1}".
        List<String> args = split(space < 0 ? "" : line.substring(space + 1));
        int dot = target.indexOf('.');
        String className = target.substring(0, dot);
        // AppActivity maps to its own package; every other class name is looked up in
        // com.evvolia.util.
        Class<?> type = Class.forName(className.equals("AppActivity") ? "com.evvolia.zumaking2.AppActivity" : "com.evvolia.util." + className);
        Method method = null;
        for (Method candidate : type.getMethods()) {
            int count = candidate.getParameterCount();
            // A method matches when it is static with the same name and either takes exactly as
            // many arguments, or ends in a String and takes at most one more than given; if
            // several match, the last one in getMethods order, which is unspecified, wins.
            if (candidate.getName().equals(target.substring(dot + 1)) && Modifier.isStatic(candidate.getModifiers())
                    && (count == args.size() || (count > 0 && count <= args.size() + 1 && candidate.getParameterTypes()[count - 1] == String.class))) {
                method = candidate;
            }
        }
        if (method == null) throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // The last parameter takes all remaining arguments joined by single spaces: for (int,
            // String) and args "5", "a", "b" the values are 5 and "a b"; with only "5" the sublist
            // is empty and the String is "".
            String text = i == types.length - 1 ? String.join(" ", args.subList(i, args.size())) : args.get(i);
            values[i] = convert(text, types[i]);
        }
        Object result = method.invoke(null, values);
        // A null result prints as "= null"; void methods print nothing.
        if (method.getReturnType() != void.class) System.out.println("= " + result);
    }

    /**
     * Only primitive int, long, float and boolean are parsed, so boxed parameters end in the
     * exception below; Boolean.parseBoolean gives false for anything but "true" in any case.
     */
    private static Object convert(String text, Class<?> type) {
        if (type == int.class) return Integer.parseInt(text);
        if (type == long.class) return Long.parseLong(text);
        if (type == float.class) return Float.parseFloat(text);
        if (type == boolean.class) return Boolean.parseBoolean(text);
        if (type == byte[].class) return text.getBytes(StandardCharsets.UTF_8);
        if (type == String.class) return text;
        // Checked after String, so any other parameter that AppActivity fits, such as Context or
        // Object, receives the running activity instead of the text.
        if (type.isAssignableFrom(AppActivity.class)) return AppActivity.activity;
        throw new IllegalArgumentException("no argument of type " + type.getSimpleName());
    }

    /** Splits on spaces, keeping a JSON object or array whole. */
    private static List<String> split(String text) {
        // For a {"x": "b c"} [1, 2] the parts are a, {"x": "b c"} and [1, 2]; runs of spaces give
        // no empty parts.
        List<String> parts = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            if (text.charAt(i) == ' ') { i++; continue; }
            int start = i;
            int depth = 0;
            boolean quoted = false;
            for (; i < text.length(); i++) {
                char c = text.charAt(i);
                if (quoted) {
                    // Skips the character after a backslash, so an escaped quote does not end the
                    // string.
                    if (c == '\\') i++;
                    else if (c == '"') quoted = false;
                } else if (c == '"') quoted = depth > 0;
                else if (c == '{' || c == '[') depth++;
                else if (c == '}' || c == ']') depth--;
                else if (c == ' ' && depth == 0) break;
            }
            parts.add(text.substring(start, i));
        }
        return parts;
    }

    /** Runs the main looper, then prints what came back. */
    private void report() {
        // Idling first lets posted work finish, so its logs, toasts, dialogs and started
        // activities are seen by this report.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : logs.subList(logsShown, logs.size())) {
            if (!QUIET_TAGS.contains(item.tag)) System.out.println("  [" + item.tag + "] " + item.msg);
        }
        logsShown = logs.size();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsShown, toasts.size())) {
            ShadowToast shadow = shadowOf(toast);
            // The toast's text is read from the shadow's field by reflection.
            System.out.println("  toast: " + ReflectionHelpers.getField(shadow, "text"));
        }
        toastsShown = toasts.size();
        // Only the newest dialog is looked at, so when one line opens two dialogs just the second
        // is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != dialogShown) {
            dialogShown = dialog;
            System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getMessage());
        }
        AppActivity activity = controller.get();
        // Each call removes the intent from Robolectric's queue, so every started activity is
        // printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("  activity started: " + describe(intent));
        }
        if (activity.isFinishing()) System.out.println("  activity finishing");
    }

    /**
     * A chooser-style intent carrying EXTRA_INTENT prints its action, data and title, then the
     * inner intent described the same way, followed by the inner extras.
     */
    private static String describe(Intent intent) {
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = intent.getAction() + (intent.getData() != null ? " " + intent.getData() : "");
        if (inner != null) {
            return text + " \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" of " + describe(inner) + " " + inner.getExtras();
        }
        return text;
    }
}
