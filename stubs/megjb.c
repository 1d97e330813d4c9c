/*
 * Stand-in for libmegjb, the game's native library (engine and game), which is not part of this
 * project. Each JNI function logs what it was handed as "<method> <value>" under the tag "megjb".
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "megjb"), (*env)->NewStringUTF(env, text));
}

static void sayInt(JNIEnv *env, const char *method, jint value)
{
	char text[64];
	snprintf(text, sizeof text, "%s %d", method, value);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_dornelia_violentball_Native_exitGame(JNIEnv *env, jclass cls)
{
	say(env, "exitGame");
}

JNIEXPORT void JNICALL Java_com_dornelia_violentball_Native_setUmengChannel(JNIEnv *env, jclass cls, jstring channel)
{
	char text[256];
	const char *chars = (*env)->GetStringUTFChars(env, channel, NULL);
	snprintf(text, sizeof text, "setUmengChannel %s", chars);
	(*env)->ReleaseStringUTFChars(env, channel, chars);
	say(env, text);
}

JNIEXPORT void JNICALL Java_com_dornelia_violentball_Native_socialShareResult(JNIEnv *env, jclass cls, jint result)
{
	sayInt(env, "socialShareResult", result);
}

JNIEXPORT void JNICALL Java_com_dornelia_violentball_Native_videoFinished(JNIEnv *env, jclass cls, jint skip)
{
	sayInt(env, "videoFinished", skip);
}

JNIEXPORT void JNICALL Java_com_dornelia_violentball_Billing_purchaseCallback(JNIEnv *env, jclass cls, jint result)
{
	sayInt(env, "purchaseCallback", result);
}
