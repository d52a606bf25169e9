/*
 * Stand-in for the native game library MyGame (the Cocos2d-x game in C++), which is not part of
 * this project. It implements every native method that the Java side declares and reports each
 * call with its arguments through android.util.Log under the tag "MyGame".
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, jstring message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "MyGame"), message);
}

static void reportText(JNIEnv *env, const char *text) {
    report(env, (*env)->NewStringUTF(env, text));
}

/* Reports name(argument) with a Java string argument. */
static void reportString(JNIEnv *env, const char *name, jstring argument) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring head = (*env)->NewStringUTF(env, name);
    jstring text = (*env)->CallObjectMethod(env, head, concat, argument);
    report(env, (*env)->CallObjectMethod(env, text, concat, (*env)->NewStringUTF(env, ")")));
}

JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeSetSoundResume(JNIEnv *env, jclass cls) {
    reportText(env, "NativeSetSoundResume()");
}

JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeSetPause(JNIEnv *env, jclass cls) {
    reportText(env, "NativeSetPause()");
}

JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeContinueGame(JNIEnv *env, jclass cls, jboolean bgm, jboolean pause) {
    char text[64];
    snprintf(text, sizeof text, "NativeContinueGame(%s, %s)", bgm ? "true" : "false", pause ? "true" : "false");
    reportText(env, text);
}

JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeGoEnd(JNIEnv *env, jclass cls) {
    reportText(env, "NativeGoEnd()");
}

JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeMxPlayGameMessageEnd(JNIEnv *env, jclass cls, jstring message) {
    reportString(env, "NativeMxPlayGameMessageEnd(", message);
}

/* Reports the message, then the first len bytes as text. */
JNIEXPORT void JNICALL Java_com_evvolia_util_NativeMethods_NativeMxGameMessageEnd(JNIEnv *env, jclass cls, jstring message, jbyteArray data, jint len) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jmethodID fromBytes = (*env)->GetMethodID(env, string, "<init>", "([BII)V");
    jmethodID concat = (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;");
    char middle[32];
    snprintf(middle, sizeof middle, ", %d bytes: ", (int) len);
    jstring text = (*env)->CallObjectMethod(env, message, concat, (*env)->NewStringUTF(env, middle));
    text = (*env)->CallObjectMethod(env, text, concat, (*env)->NewObject(env, string, fromBytes, data, 0, len));
    reportString(env, "NativeMxGameMessageEnd(", text);
}

JNIEXPORT jint JNICALL Java_com_evvolia_util_AdmobReward_NativeVideoSet(JNIEnv *env, jclass cls, jboolean state) {
    reportText(env, state ? "NativeVideoSet(true)" : "NativeVideoSet(false)");
    return 0;
}

JNIEXPORT jint JNICALL Java_com_evvolia_util_AdmobReward_NativeVideoReward(JNIEnv *env, jclass cls, jint reward) {
    char text[48];
    snprintf(text, sizeof text, "NativeVideoReward(%d)", (int) reward);
    reportText(env, text);
    return 0;
}

JNIEXPORT void JNICALL Java_com_evvolia_payment_PaymentManager_NativeonPurchasedEnd(JNIEnv *env, jclass cls, jstring result) {
    reportString(env, "NativeonPurchasedEnd(", result);
}
