/*
 * Bridges the Facebook SDK to native code: Java methods start login, friend downloads, photo
 * sharing and game requests, and report each outcome through a static native callback that carries
 * back the caller's long handle plus a result code (0, 1 or 2). One shared instance holds the host
 * activity, a single CallbackManager that every login, share and request dialog registers with,
 * and a tracker that forwards token changes to native code. The host must call init, then
 * onCreate, before any other method, and must pass activity results to onActivityResult so the
 * registered SDK callbacks fire.
 */
package com.torlerio.engine.plugins.facebook;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class Facebook4 {
    private static final String TAG = "Facebook4";
    /**
     * Eagerly created singleton; the state below is shared by every caller of getInstance.
     */
    private static final Facebook4 instance = new Facebook4();
    /**
     * Created in onCreate; until then onActivityResult, login, share and the request methods would
     * dereference null.
     */
    private CallbackManager mCallbackManager;
    private Activity mActivity;
    private FbAccessTokenTracker mTokenTracker;

    private Facebook4() {
    }

    /**
     * Reports every token change to native code, passing the raw token string or null.
     */
    class FbAccessTokenTracker extends AccessTokenTracker {

        @Override
        protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            // the new token is null after logout
            Facebook4.onTokenChanged(currentAccessToken != null ? currentAccessToken.getToken() : null);
        }
    }

    public static Facebook4 getInstance() {
        return instance;
    }

    /**
     * The long handle is opaque here: it is taken from the caller and passed back unchanged so
     * native code can match the result to its request.
     */
    private static native void loginCallback(long callback, int result);

    private static native void onTokenChanged(String token);

    private static native void sendRequestCallback(long callback, String[] recipients, int result);

    private static native void downloadFriendsCallback(long callback, String friends, int result);

    private static native void shareCallback(long callback, int result);

    /**
     * Result codes sent to native code; both enums use the same numbers, so ERROR is 2 whichever
     * enum a method picks.
     */
    private enum FBDialogResult {
        SUCCESS(0), CANCEL(1), ERROR(2);
        int value;
        FBDialogResult(int value){this.value = value;}
    }

    private enum FBGraphResult {
        SUCCESS(0), NOT_LOGGED(1), ERROR(2);
        int value;
        FBGraphResult(int value){this.value = value;}
    }

    /**
     * Only stores the activity; SDK setup waits for onCreate.
     */
    public void init(final Activity activity) {
        assert activity != null;
        mActivity = activity;
    }

    public void onCreate() {
        assert mActivity != null;
        Log.d(TAG, "onCreate");
        // The SDK is initialized before the CallbackManager and token tracker are created.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        // Extra SDK logging, including access tokens, is turned on only when the app is built
        // debuggable.
        if ((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        }

        mCallbackManager = CallbackManager.Factory.create();
        // With assertions enabled, a second onCreate fails because the tracker is never cleared,
        // so onCreate is expected once per process.
        assert (mTokenTracker == null);
        mTokenTracker = new FbAccessTokenTracker();
    }

    public void onDestroy() {
        assert mActivity != null;
        if(mTokenTracker != null) {
            mTokenTracker.stopTracking();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        assert mActivity != null;
        // Without this forwarding the login, share and request callbacks registered on
        // mCallbackManager never run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void login(final long callback, boolean publishAllowNeeded) {
        assert mActivity != null;
        // The native handle is captured in this listener, which reports 0, 1 or 2 for success,
        // cancel or error once the login activity returns through onActivityResult.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loginCallback(callback, FBDialogResult.SUCCESS.value);
            }

            @Override
            public void onCancel() {
                loginCallback(callback, FBDialogResult.CANCEL.value);
            }

            @Override
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                loginCallback(callback, FBDialogResult.ERROR.value);
            }
        });

        final List<String> permissionNeeds = Collections.singletonList("public_profile");
        final List<String> permissionNeedsWithFriends = Arrays.asList("public_profile", "user_friends");
        // A true flag requests only public_profile; a false flag adds user_friends.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, publishAllowNeeded ? permissionNeeds : permissionNeedsWithFriends);
    }

    public void logout() {
        assert mActivity != null;
        LoginManager.getInstance().logOut();
    }

    public boolean isLogged() {
        assert mActivity != null;
        return AccessToken.getCurrentAccessToken() != null;
    }

    public void downloadFriends(final long callback) {
        assert mActivity != null;
        // Without a current token the native side gets NOT_LOGGED (1) at once and no request is
        // made.
        if(!isLogged()) {
            downloadFriendsCallback(callback, null, FBGraphResult.NOT_LOGGED.value);
        }
        else {
            GraphRequest request = GraphRequest.newMyFriendsRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONArrayCallback() {

                        @Override
                        public void onCompleted(JSONArray jsonArray, GraphResponse response) {
                            Log.d(TAG, "friends request onCompleted");
                            // A successful reply is passed on as the JSON array's text; a null
                            // array is reported as ERROR (2) with no data.
                            if(jsonArray != null) {
                                downloadFriendsCallback(callback, jsonArray.toString(), FBGraphResult.SUCCESS.value);
                            }
                            else {
                                downloadFriendsCallback(callback, null, FBGraphResult.ERROR.value);
                            }
                        }

                    });
            final Bundle parameters = new Bundle();
            // Limits each friend entry to its id and name fields.
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            // Returns at once; the result arrives later through onCompleted.
            request.executeAsync();
        }
    }

    public String getToken() {
        assert mActivity != null;
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null ? token.getToken() : null;
    }

    public void share(byte[] photoByte, final long callback) {
        assert mActivity != null;
        // If the share dialog cannot show photo content, ERROR (2) is reported without decoding
        // the image.
        boolean canShow = ShareDialog.canShow(SharePhotoContent.class);
        if (!canShow) {
            shareCallback(callback, FBDialogResult.ERROR.value);
        }
        else {
            Bitmap bmp = BitmapFactory.decodeByteArray(photoByte, 0, photoByte.length);
            // A null bitmap means the bytes could not be decoded as an image, which ends in ERROR
            // (2) below.
            if (bmp != null) {
                SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bmp).build();
                ShareDialog shareDialog = new ShareDialog(mActivity);
                shareDialog.registerCallback(
                        mCallbackManager,
                        new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Facebook4.shareCallback(callback, FBDialogResult.SUCCESS.value);
                                // Only the post id is logged; native code receives just the result
                                // code.
                                Log.d(TAG, "Posted story: " + result.getPostId());
                            }

                            @Override
                            public void onCancel() {
                                Facebook4.shareCallback(callback, FBDialogResult.CANCEL.value);
                                Log.d(TAG, "User canceled story publishing");
                            }

                            @Override
                            public void onError(FacebookException error) {
                                Facebook4.shareCallback(callback, FBDialogResult.ERROR.value);
                                error.printStackTrace();
                                Log.e(TAG, "Error publishing story");
                            }
                        });
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
                shareDialog.show(content);
            } else {
                Log.e(TAG, "[Facebook4::share ]Error decoding image data");
                shareCallback(callback, FBDialogResult.ERROR.value);
            }
        }
    }

    public void sendRequest(String message, String recipient, String data, final long callback) {
        assert mActivity != null;

        // Not being logged in is reported with value 2, the same number as a dialog error.
        if(!isLogged()) {
            sendRequestCallback(callback, null, FBGraphResult.ERROR.value);
        }
        else {
            GameRequestContent.Builder builder = new GameRequestContent.Builder();
            if(message != null) {
                builder.setMessage(message);
            }
            if(recipient != null) {
                builder.setTo(recipient);
            }
            if(data != null) {
                builder.setData(data);
            }

            GameRequestDialog dialog = new GameRequestDialog(mActivity);
            dialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                // A non-empty recipient list counts as success and is passed to native code as an
                // array; an empty or null list is reported as CANCEL (1).
                public void onSuccess(GameRequestDialog.Result result) {
                    Log.d(TAG, "sendRequests onCompleted");

                    if(result != null) {
                        String requestId = result.getRequestId();
                        List<String> requestRecipients = result.getRequestRecipients();

                        Log.d(TAG, "sendRequests requestId = "+requestId);
                        Log.d(TAG, "sendRequests recipients: "+requestRecipients);

                        if(requestRecipients != null && requestRecipients.size() > 0) {
                            sendRequestCallback(callback, requestRecipients.toArray(new String[requestRecipients.size()]), FBDialogResult.SUCCESS.value);
                        }
                        else {
                            sendRequestCallback(callback, null, FBDialogResult.CANCEL.value);
                        }
                    }
                }
                public void onCancel() {
                    Log.d(TAG, "sendRequests onCancel");
                    sendRequestCallback(callback, null, FBDialogResult.CANCEL.value);
                }
                public void onError(FacebookException error) {
                    Log.d(TAG, "sendRequests onError: "+((error != null) ? error.getLocalizedMessage() : "null"));
                    sendRequestCallback(callback, null, FBDialogResult.ERROR.value);
                }
            });
            dialog.show(builder.build());
        }
    }

    public void sendRequests(String message, String[] recipients, String data, final long callback) {
        assert mActivity != null;

        if(!isLogged()) {
            sendRequestCallback(callback, null, FBGraphResult.ERROR.value);
        }
        else {
            GameRequestContent.Builder builder = new GameRequestContent.Builder();
            if(message != null) {
                builder.setMessage(message);
            }
            // Recipients are joined with commas, so {"a","b"} becomes "a,b"; an empty array gives
            // an empty string.
            if(recipients != null) {
                StringBuilder recipientsBuilder = new StringBuilder();
                for(String recipient : recipients) {
                    if(recipientsBuilder.length() > 0) {
                        recipientsBuilder.append(',');
                    }
                    recipientsBuilder.append(recipient);
                }

                builder.setTo(recipientsBuilder.toString());
            }
            if(data != null) {
                builder.setData(data);
            }

            GameRequestDialog dialog = new GameRequestDialog(mActivity);
            dialog.registerCallback(mCallbackManager, new FacebookCallback<GameRequestDialog.Result>() {
                // Same result mapping as sendRequest: recipients present mean success, none mean
                // cancel.
                public void onSuccess(GameRequestDialog.Result result) {
                    Log.d(TAG, "sendRequests onCompleted");

                    if(result != null) {
                        String requestId = result.getRequestId();
                        List<String> requestRecipients = result.getRequestRecipients();

                        Log.d(TAG, "sendRequests requestId = "+requestId);
                        Log.d(TAG, "sendRequests recipients: "+requestRecipients);

                        if(requestRecipients != null && requestRecipients.size() > 0) {
                            sendRequestCallback(callback, requestRecipients.toArray(new String[requestRecipients.size()]), FBDialogResult.SUCCESS.value);
                        }
                        else {
                            sendRequestCallback(callback, null, FBDialogResult.CANCEL.value);
                        }
                    }
                }
                public void onCancel() {
                    Log.d(TAG, "sendRequests onCancel");
                    sendRequestCallback(callback, null, FBDialogResult.CANCEL.value);
                }
                public void onError(FacebookException error) {
                    Log.d(TAG, "sendRequests onError: "+((error != null) ? error.getLocalizedMessage() : "null"));
                    sendRequestCallback(callback, null, FBDialogResult.ERROR.value);
                }
            });
            dialog.show(builder.build());
        }
    }
}
