// Facebook SDK stand-in (not served, see README): the login dialog, an activity started for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Collections;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager INSTANCE = new LoginManager();
    private Collection<String> permissions = Collections.emptyList();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(REQUEST_CODE, callback, () -> {
            // Every RESULT_OK grants all the requested permissions in a fresh token, unlike the
            // SDK, which takes the granted ones from the login result.
            AccessToken.setCurrentAccessToken(new AccessToken(permissions));
            return new LoginResult();
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = permissions;
        activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
