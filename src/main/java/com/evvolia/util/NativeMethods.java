package com.evvolia.util;

/**
 * Calls into the native game (library MyGame, loaded by AppActivity).
 */
public class NativeMethods {
    public static native void NativeSetSoundResume();
    public static native void NativeSetPause();
    public static native void NativeContinueGame(boolean bBGMmode, boolean bPause);
    public static native void NativeGoEnd();
    public static native void NativeMxPlayGameMessageEnd(String message);
    public static native void NativeMxGameMessageEnd(String message, byte[] data, int len);
}
