/*
 * Stand-in for the device's native-activity runtime, registered in robolectric.properties.
 * Under Robolectric, NativeActivity.onCreate cannot load native code (it casts the class
 * loader to BaseDexClassLoader and fails): this shadow runs Activity's own onCreate and skips
 * the native loading. The engine's libraries are loaded by the activities' System.loadLibrary.
 */
package com.torlerio.engine;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {

    @RealObject
    private NativeActivity realNativeActivity;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // @Direct runs Activity's own body. Plain dispatch would reach this shadow again.
        reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);
    }
}
