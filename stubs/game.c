/*
 * Stand-in for the native game engine (libgame). It runs no game: each native that MainActivity
 * calls is reported through android.util.Log under the tag "game", with its arguments.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define GAME_NO 1
#define GAME_ID "PANSAM"

static void report(JNIEnv *env, const char *format, ...)
{
	char message[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(message, sizeof message, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, message));
}

static const char *chars(JNIEnv *env, jstring string)
{
	return string ? (*env)->GetStringUTFChars(env, string, NULL) : "null";
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_gallevex_PANSAM_MainActivity_##name(JNIEnv *env, jobject self) \
	{ report(env, #name); }

NATIVE(nativePurchaseInit)
NATIVE(nativePurchaseCallbackFailure)
NATIVE(nativeAdmobReady)
NATIVE(nativeGoogleServiceInit)
NATIVE(nativeSetLoginProcessEnd)
NATIVE(nativeSetLoginProcessFail)
NATIVE(nativeSetGooglePlayServiceLogin)
NATIVE(nativeSetGooglePlayServiceLogout)
NATIVE(nativeCloseWebView)

JNIEXPORT void JNICALL Java_com_gallevex_PANSAM_MainActivity_nativePurchaseCallbackSuccess(JNIEnv *env, jobject self,
	jstring productId, jstring transactionId, jstring purchaseInformation, jint startID, jstring receipt)
{
	report(env, "nativePurchaseCallbackSuccess %s %s %s %d %s", chars(env, productId), chars(env, transactionId),
		chars(env, purchaseInformation), startID, chars(env, receipt));
}

JNIEXPORT jint JNICALL Java_com_gallevex_PANSAM_MainActivity_nativeGetGameNO(JNIEnv *env, jobject self)
{
	report(env, "nativeGetGameNO");
	return GAME_NO;
}

JNIEXPORT jstring JNICALL Java_com_gallevex_PANSAM_MainActivity_nativeGetGameID(JNIEnv *env, jobject self)
{
	report(env, "nativeGetGameID");
	return (*env)->NewStringUTF(env, GAME_ID);
}
