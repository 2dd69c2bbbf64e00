/*
 * Stand-in for the native game engine (libAWEngine and libgame), which is not rebuilt here.
 * The Maven build compiles this one file into both libraries. Every native method that the
 * Java code declares and calls logs one line through android.util.Log with tag "AWEngine":
 * "Class.method(arguments)", strings and numbers as they are, string arrays joined with ",".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define LINE_SIZE 16384

static void append(char *line, size_t *length, const char *text) {
    if (*length < LINE_SIZE) {
        *length += snprintf(line + *length, LINE_SIZE - *length, "%s", text);
    }
}

static void appendString(JNIEnv *env, char *line, size_t *length, jstring string) {
    if (string == NULL) {
        append(line, length, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
    append(line, length, chars);
    (*env)->ReleaseStringUTFChars(env, string, chars);
}

/* types: one letter an argument, i = jint, j = jlong, s = jstring, a = array of jstring */
static void say(JNIEnv *env, const char *name, const char *types, ...) {
    char line[LINE_SIZE + 1];
    char number[32];
    size_t length = 0;
    va_list args;

    append(line, &length, name);
    append(line, &length, "(");
    va_start(args, types);
    for (const char *type = types; *type; type++) {
        if (type != types) {
            append(line, &length, ", ");
        }
        if (*type == 'i') {
            snprintf(number, sizeof number, "%d", (int) va_arg(args, jint));
            append(line, &length, number);
        } else if (*type == 'j') {
            snprintf(number, sizeof number, "%lld", (long long) va_arg(args, jlong));
            append(line, &length, number);
        } else if (*type == 's') {
            appendString(env, line, &length, va_arg(args, jstring));
        } else {
            jobjectArray array = va_arg(args, jobjectArray);
            if (array == NULL) {
                append(line, &length, "null");
                continue;
            }
            append(line, &length, "[");
            for (jsize i = 0; i < (*env)->GetArrayLength(env, array); i++) {
                if (i > 0) {
                    append(line, &length, ",");
                }
                appendString(env, line, &length, (*env)->GetObjectArrayElement(env, array, i));
            }
            append(line, &length, "]");
        }
    }
    va_end(args);
    append(line, &length, ")");

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "AWEngine"), (*env)->NewStringUTF(env, line));
}

#define NO_ARGUMENTS(package, class, method) \
    JNIEXPORT void JNICALL Java_com_torlerio_##package##_##class##_##method(JNIEnv *env, jobject self) { \
        say(env, #class "." #method, ""); \
    }

/* com.torlerio.engine */

JNIEXPORT void JNICALL Java_com_torlerio_engine_AWMainActivity_nativeOnActivityResult(JNIEnv *env, jclass cls,
        jobject activity, jint requestCode, jint resultCode, jobject data) {
    say(env, "AWMainActivity.nativeOnActivityResult", "ii", requestCode, resultCode);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_AWMainActivity_nativePassNotification(JNIEnv *env, jclass cls,
        jstring notificationText, jint type) {
    say(env, "AWMainActivity.nativePassNotification", "si", notificationText, type);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_AWMainActivity_nativeOnApplicationOpenURL(JNIEnv *env, jclass cls,
        jstring deepLink) {
    say(env, "AWMainActivity.nativeOnApplicationOpenURL", "s", deepLink);
}

NO_ARGUMENTS(engine_lifecycle, LifecycleHandler, onApplicationWillEnterForeground)

JNIEXPORT void JNICALL Java_com_torlerio_engine_gcm_Gcm_passRegistrationId(JNIEnv *env, jclass cls, jstring regId) {
    say(env, "Gcm.passRegistrationId", "s", regId);
}

/* com.torlerio.engine.plugins.facebook.Facebook */

JNIEXPORT jobjectArray JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_getPermissions(JNIEnv *env, jclass cls) {
    const char *permissions[] = {"public_profile", "user_friends"};
    jobjectArray array = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 2; i++) {
        (*env)->SetObjectArrayElement(env, array, i, (*env)->NewStringUTF(env, permissions[i]));
    }
    say(env, "Facebook.getPermissions", "a", array);
    return array;
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_loginCallback(JNIEnv *env, jclass cls,
        jlong callback, jint result) {
    say(env, "Facebook.loginCallback", "ji", callback, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_sendRequestCallback(JNIEnv *env, jclass cls,
        jlong callback, jobjectArray recipients, jint count, jint result) {
    say(env, "Facebook.sendRequestCallback", "jaii", callback, recipients, count, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_sendRequestsCallback(JNIEnv *env, jclass cls,
        jlong callback, jobjectArray recipients, jint count, jint result) {
    say(env, "Facebook.sendRequestsCallback", "jaii", callback, recipients, count, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_downloadUserProfileCallback(JNIEnv *env, jclass cls,
        jlong callback, jstring userProfile, jint result) {
    say(env, "Facebook.downloadUserProfileCallback", "jsi", callback, userProfile, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_downloadFriendsCallback(JNIEnv *env, jclass cls,
        jlong callback, jstring friends, jint result) {
    say(env, "Facebook.downloadFriendsCallback", "jsi", callback, friends, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_downloadUserNameCallback(JNIEnv *env, jclass cls,
        jlong callback, jstring userProfile, jint result) {
    say(env, "Facebook.downloadUserNameCallback", "jsi", callback, userProfile, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_shareCallback(JNIEnv *env, jclass cls,
        jlong callback, jint result) {
    say(env, "Facebook.shareCallback", "ji", callback, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook_downloadFullRequestCallback(JNIEnv *env, jclass cls,
        jstring senderUid, jstring senderName, jstring data) {
    say(env, "Facebook.downloadFullRequestCallback", "sss", senderUid, senderName, data);
}

/* com.torlerio.engine.plugins.facebook.Facebook4 */

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook4_loginCallback(JNIEnv *env, jclass cls,
        jlong callback, jint result) {
    say(env, "Facebook4.loginCallback", "ji", callback, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook4_onTokenChanged(JNIEnv *env, jclass cls,
        jstring token) {
    say(env, "Facebook4.onTokenChanged", "s", token);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook4_sendRequestCallback(JNIEnv *env, jclass cls,
        jlong callback, jobjectArray recipients, jint result) {
    say(env, "Facebook4.sendRequestCallback", "jai", callback, recipients, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook4_downloadFriendsCallback(JNIEnv *env, jclass cls,
        jlong callback, jstring friends, jint result) {
    say(env, "Facebook4.downloadFriendsCallback", "jsi", callback, friends, result);
}

JNIEXPORT void JNICALL Java_com_torlerio_engine_plugins_facebook_Facebook4_shareCallback(JNIEnv *env, jclass cls,
        jlong callback, jint result) {
    say(env, "Facebook4.shareCallback", "ji", callback, result);
}

/* com.torlerio.ads */

NO_ARGUMENTS(ads, AppLovin, pluginManagerOnSuccessAd)
NO_ARGUMENTS(ads, AppLovin, pluginManagerOnFailAd)
NO_ARGUMENTS(ads, AppLovin, pluginManagerOnSuccessVideo)
NO_ARGUMENTS(ads, AppLovin, pluginManagerOnFailVideo)
NO_ARGUMENTS(ads, AppLovin, pluginManagerOnVideoReward)
NO_ARGUMENTS(ads, AppLovin, pluginManagerSetWillLeaveApplication)
NO_ARGUMENTS(ads, AppLovin, pluginManagerDelegateUnmuteSound)
NO_ARGUMENTS(ads, AppLovin, pluginManagerDelegateMuteSound)

NO_ARGUMENTS(ads_facebook, FacebookANBannerListener, onLoaded)
NO_ARGUMENTS(ads_facebook, FacebookANBannerListener, onError)
NO_ARGUMENTS(ads_facebook, FacebookANBannerListener, onClicked)
NO_ARGUMENTS(ads_facebook, FacebookANInterstitialListener, onDismissed)
NO_ARGUMENTS(ads_facebook, FacebookANInterstitialListener, onClicked)
NO_ARGUMENTS(ads_facebook, FacebookANInterstitialListener, onError)

JNIEXPORT void JNICALL Java_com_torlerio_ads_supersonic_SupersonicOfferwallListener_onOfferwallAdCredited(JNIEnv *env,
        jobject self, jint credits) {
    say(env, "SupersonicOfferwallListener.onOfferwallAdCredited", "i", credits);
}

NO_ARGUMENTS(ads_supersonic, SupersonicOfferwallListener, onOfferwallShowFail)

JNIEXPORT void JNICALL Java_com_torlerio_ads_supersonic_SupersonicRewardedVideoListener_onRewardedVideoAdRewarded(JNIEnv *env,
        jobject self, jint rewardAmount) {
    say(env, "SupersonicRewardedVideoListener.onRewardedVideoAdRewarded", "i", rewardAmount);
}

NO_ARGUMENTS(ads_supersonic, SupersonicRewardedVideoListener, onRewardedVideoShowFail)
