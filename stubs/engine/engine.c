/*
 * Stand-in for the native game engine (library "game").
 * It implements every native method of the Java side and does nothing but write each call, with its
 * arguments, as one line to the Android log (tag "engine"): "Class.method arg arg ...", strings quoted.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void say(JNIEnv *env, const char *fmt, ...)
{
	va_list ap;
	va_start(ap, fmt);
	int len = vsnprintf(NULL, 0, fmt, ap);
	va_end(ap);
	char *line = malloc(len + 1);
	va_start(ap, fmt);
	vsnprintf(line, len + 1, fmt, ap);
	va_end(ap);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "engine");
	jstring msg = (*env)->NewStringUTF(env, line);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
	free(line);
}

/* A Java string as modified UTF-8 for the log line; "null" for a null reference. Release with unstr. */
static const char *str(JNIEnv *env, jstring s)
{
	return s ? (*env)->GetStringUTFChars(env, s, NULL) : "null";
}

static void unstr(JNIEnv *env, jstring s, const char *c)
{
	if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* ZalreNixGLRenderer */
JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixGLRenderer_nativeInit(JNIEnv *env, jclass c)
{
	say(env, "ZalreNixGLRenderer.nativeInit");
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixGLRenderer_nativeOnPause(JNIEnv *env, jclass c)
{
	say(env, "ZalreNixGLRenderer.nativeOnPause");
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixGLRenderer_nativeOnResume(JNIEnv *env, jclass c)
{
	say(env, "ZalreNixGLRenderer.nativeOnResume");
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixGLRenderer_nativeRender(JNIEnv *env, jclass c)
{
	say(env, "ZalreNixGLRenderer.nativeRender");
}

/* ZalreNixActivity */
JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeMsgBtn(JNIEnv *env, jclass c, jint idx)
{
	say(env, "ZalreNixActivity.nativeMsgBtn %d", idx);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeEditDidEnd(JNIEnv *env, jclass c, jstring value)
{
	const char *v = str(env, value);
	say(env, "ZalreNixActivity.nativeEditDidEnd \"%s\"", v);
	unstr(env, value, v);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeAdDidOkay(JNIEnv *env, jclass c, jstring type, jint width, jint height)
{
	const char *t = str(env, type);
	say(env, "ZalreNixActivity.nativeAdDidOkay \"%s\" %d %d", t, width, height);
	unstr(env, type, t);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeAdDidFailed(JNIEnv *env, jclass c, jstring type, jstring error)
{
	const char *t = str(env, type), *e = str(env, error);
	say(env, "ZalreNixActivity.nativeAdDidFailed \"%s\" \"%s\"", t, e);
	unstr(env, type, t);
	unstr(env, error, e);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeAddProduct(JNIEnv *env, jclass c, jint billingType,
		jstring id, jstring title, jstring desc, jstring price, jfloat fprice)
{
	const char *i = str(env, id), *t = str(env, title), *d = str(env, desc), *p = str(env, price);
	say(env, "ZalreNixActivity.nativeAddProduct %d \"%s\" \"%s\" \"%s\" \"%s\" %g", billingType, i, t, d, p, fprice);
	unstr(env, id, i);
	unstr(env, title, t);
	unstr(env, desc, d);
	unstr(env, price, p);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixActivity_nativeSetPurchaseResult(JNIEnv *env, jclass c, jint billingType,
		jint ret, jstring info, jstring signature)
{
	const char *i = str(env, info), *s = str(env, signature);
	say(env, "ZalreNixActivity.nativeSetPurchaseResult %d %d \"%s\" \"%s\"", billingType, ret, i, s);
	unstr(env, info, i);
	unstr(env, signature, s);
}

/* ZalreNixAccelerometer */
JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixAccelerometer_nativeSensor(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z)
{
	say(env, "ZalreNixAccelerometer.nativeSensor %g %g %g", x, y, z);
}

/* ZalreNixAdBanners */
JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixAdBanners_nativeAdDidOkay(JNIEnv *env, jclass c, jstring type, jint width, jint height)
{
	const char *t = str(env, type);
	say(env, "ZalreNixAdBanners.nativeAdDidOkay \"%s\" %d %d", t, width, height);
	unstr(env, type, t);
}

JNIEXPORT void JNICALL Java_com_ZalreNix_lib_ZalreNixAdBanners_nativeAdDidFailed(JNIEnv *env, jclass c, jstring type, jstring reason)
{
	const char *t = str(env, type), *r = str(env, reason);
	say(env, "ZalreNixAdBanners.nativeAdDidFailed \"%s\" \"%s\"", t, r);
	unstr(env, type, t);
	unstr(env, reason, r);
}
