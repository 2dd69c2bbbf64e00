/*
 * Connects native engine code to the Facebook SDK: the engine calls these instance methods with an
 * opaque long callback handle, and each asynchronous outcome comes back through a matching static
 * native method that receives that handle and an integer result code. The calls must come in
 * order: init stores the activity, and then onCreate initializes the SDK and creates the single
 * CallbackManager. The host activity must forward onActivityResult, or login, game request and
 * share results never reach their callbacks. Graph methods run asynchronous requests with the
 * current access token and pass JSON back as strings. Most operations check for a token first and
 * fail at once, without opening a dialog, when none exists.
 */
package com.torlerio.engine.plugins.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton bridge between the native engine and the Facebook SDK
 */
public class Facebook
{
    /**
     * Result codes for login, request and share dialogs; the int value, not the ordinal, is what
     * the native callbacks receive, so changing a number changes what the engine sees.
     */
    private enum FBDialogResult
    {
        SUCCESS(0),
        CANCEL (1),
        ERROR  (2);
        
        int value;
        
        FBDialogResult(int value) {
            this.value = value;
        }
    }
    
    /**
     * Result codes for Graph downloads; NOT_LOGGED lets native code tell a missing token apart
     * from a request that ran and failed.
     */
    private enum FBGraphResult
    {
        SUCCESS    (0),
        NOT_LOGGED (1),
        ERROR      (2);
        
        int value;
        
        FBGraphResult(int value) {
            this.value = value;
        }
    }
    
	private final static String TAG = "Facebook";

    /**
     * Eagerly created when the class loads; together with the private constructor this keeps one
     * shared instance holding the activity and CallbackManager.
     */
    private static final Facebook instance = new Facebook();
    
    public static Facebook getInstance()
    {
        return instance;
    }

    // Global callbacks
    private CallbackManager callbackManager;
    /**
     * Swapped in after each login finishes, so a later login result does not fire the earlier
     * call's native handle a second time.
     */
    private FacebookCallback<LoginResult> emptyCallbackLogin;
    
	// activity
	private Activity activity;
    
	private Facebook() { }
	
	/**
	 * Must run before onCreate, which takes the application context from this activity; the assert
	 * only checks for null when assertions are enabled.
	 */
	public void init(Activity activity)
    {
        assert activity != null;
        this.activity = activity;
    }

	public void onCreate()
	{
		assert activity != null;
		
		// The SDK is initialized before the CallbackManager is created and before any other SDK
		// call in this class.
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		callbackManager = CallbackManager.Factory.create();
		
		emptyCallbackLogin = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {}

            @Override
            public void onCancel() {}

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        };
	}
	
	/**
	 * Routes dialog and login results into the shared CallbackManager; if onCreate has not run,
	 * callbackManager is still null here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        assert activity != null;
		callbackManager.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Supplies the read permission names that login turns into a list for the login request.
	 */
	public static native String[] getPermissions();
	
	public static native void loginCallback(long callback, int result);
   public void login(final long callback)
   {
	   assert activity != null;
	   // Registers a callback that captures this call's handle; each outcome reports exactly once
	   // and then restores the empty callback.
	   LoginManager.getInstance().registerCallback(callbackManager,
           new FacebookCallback<LoginResult>() {
               @Override
               public void onSuccess(LoginResult loginResult) {
            	   loginCallback(callback, FBDialogResult.SUCCESS.value);
            	   LoginManager.getInstance().registerCallback(callbackManager, emptyCallbackLogin);
               }

               @Override
               public void onCancel() {
            	   loginCallback(callback, FBDialogResult.CANCEL.value);
            	   LoginManager.getInstance().registerCallback(callbackManager, emptyCallbackLogin);
               }

               @Override
               public void onError(FacebookException exception) {
                   exception.printStackTrace();
            	   loginCallback(callback, FBDialogResult.ERROR.value);
            	   LoginManager.getInstance().registerCallback(callbackManager, emptyCallbackLogin);
               }
	   });
	   // Starts the login UI; the outcome arrives later through onActivityResult and the callback
	   // registered above.
	   LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList(getPermissions()));
   }

   public void logout()
   {
	   assert activity != null;
	   LoginManager.getInstance().logOut();
   }

   public void refreshSession()
   {
	   assert activity != null;
	   // Starts an asynchronous refresh and reports nothing back, so isLogged reflects only the
	   // token held at the moment it is called.
	   AccessToken.refreshCurrentAccessTokenAsync();
   }
   
   public boolean isLogged()
   {
	   assert activity != null;
	   // Counts as logged in whenever a current token object exists; the token's validity is not
	   // checked here.
	   return AccessToken.getCurrentAccessToken() != null;
   }
   
   public static native void sendRequestCallback(long callback, String[] recipients, int count, int result);
   public void sendRequest(String message, String to, String data, final long callback)
   {
	   assert activity != null;
	   
	   // Without a token the native side gets ERROR with no recipients and a count of 0, and no
	   // dialog is shown.
	   if (!isLogged())
		   sendRequestCallback(callback, null, 0, FBDialogResult.ERROR.value);
	   else
	   {
	        GameRequestContent.Builder builder = new GameRequestContent.Builder();

	        if (message != null) {
	            builder.setMessage(message);
	        }
	        if (to != null) {
	            // The recipient string is passed through unchanged; sendRequests joins an array
	            // into this form itself.
	            builder.setTo(to);
	        }
	        if (data != null) {
	            builder.setData(data);
	        }
	        
	        // A new dialog is created on each call, but its callback goes onto the shared
	        // CallbackManager, so results still depend on onActivityResult forwarding.
	        GameRequestDialog requestDialog = new GameRequestDialog(activity);
	            requestDialog.registerCallback(callbackManager,
	                    new FacebookCallback<GameRequestDialog.Result>() {

	                        @Override
	                        public void onSuccess(GameRequestDialog.Result result) {
	                            List<String> recipients = result.getRequestRecipients();
	                            // A successful dialog with no recipients is reported as CANCEL;
	                            // otherwise, with two recipients for example, native gets an array
	                            // of length 2, a count of 2 and SUCCESS.
	                            if (recipients.size() == 0) {
	                            	sendRequestCallback(callback, null, 0, FBDialogResult.CANCEL.value);
	                            }
	                            else {
	                            	int size = recipients.size();
	                            	sendRequestCallback(callback, recipients.toArray(new String[size]), size, FBDialogResult.SUCCESS.value);
	                            }
	                        }

	                        @Override
	                        public void onCancel() {
	                        	sendRequestCallback(callback, null, 0, FBDialogResult.CANCEL.value);
	                        }

	                        @Override
	                        public void onError(FacebookException error) {
	                           error.printStackTrace();
	                           sendRequestCallback(callback, null, 0, FBDialogResult.ERROR.value);
	                        }
	            });
	            requestDialog.show(builder.build());
	   }
   }

   public static native void sendRequestsCallback(long callback, String[] recipients, int count, int result);
   public void sendRequests(String message, String[] to, String data, final long callback)
   {
	   assert activity != null;
	   
	   if (!isLogged())
		   sendRequestsCallback(callback, null, 0, FBDialogResult.ERROR.value);
	   else
	   {
	        final GameRequestContent.Builder builder = new GameRequestContent.Builder();
	        // Unlike sendRequest, this method marks the request with the SEND action type.
	        builder.setActionType(GameRequestContent.ActionType.SEND);
	
	        if (message != null) {
	            builder.setMessage(message);
	        }
	        if (to != null) {
	        	// Joins the ids with commas and no spaces, so an input of three ids a, b and c
	        	// becomes "a,b,c".
	        	StringBuilder sb = new StringBuilder();
	        	for (String s : to)
	        	{
	        		if (sb.length() > 0)
	        			sb.append(',');
	        		sb.append(s);
	        	}
	            builder.setTo(sb.toString());
	        }
	        if (data != null) {
	            builder.setData(data);
	        }
	        
	        GameRequestDialog requestDialog = new GameRequestDialog(activity);
	            requestDialog.registerCallback(callbackManager,
	                    new FacebookCallback<GameRequestDialog.Result>() {
	
	                        @Override
	                        public void onSuccess(GameRequestDialog.Result result) {
	                            List<String> recipients = result.getRequestRecipients();
	                            // The same mapping as in sendRequest: an empty recipient list
	                            // becomes CANCEL, and a non-empty one becomes an array plus its
	                            // size with SUCCESS.
	                            if (recipients.size() == 0) {
	                               sendRequestsCallback(callback, null, 0, FBDialogResult.CANCEL.value);
	                            }
	                            else {
	                               int size = recipients.size();
	                               sendRequestsCallback(callback, recipients.toArray(new String[size]), size, FBDialogResult.SUCCESS.value);
	                            }
	                        }
	
	                        @Override
	                        public void onCancel() {
	                           sendRequestsCallback(callback, null, 0, FBDialogResult.CANCEL.value);
	                        }
	
	                        @Override
	                        public void onError(FacebookException error) {
	                           error.printStackTrace();
	                           sendRequestsCallback(callback, null, 0, FBDialogResult.ERROR.value);
	                        }
	            });
	            requestDialog.show(builder.build());
	   }
   }
   
   public static native void downloadUserProfileCallback(long callback, String userProfile, int result);
   public void downloadUserProfile(final long callback)
   {
	   assert activity != null;
	   
	   // Graph downloads report NOT_LOGGED here, while the dialog methods report ERROR for the
	   // same condition.
	   if (!isLogged())
		   downloadUserProfileCallback(callback, null, FBGraphResult.NOT_LOGGED.value);
	   else
	   {
		// Requests the current user's own object; a null object in the response is reported as
		// ERROR, and otherwise the whole object is sent as a JSON string.
		GraphRequest request = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object,
							GraphResponse response) {
						if (object != null)
							downloadUserProfileCallback(callback, object.toString(), FBGraphResult.SUCCESS.value);
						else
							downloadUserProfileCallback(callback, null, FBGraphResult.ERROR.value);
					}
				});
		Bundle parameters = new Bundle();
		// The fields parameter limits the response to the listed profile attributes.
		parameters.putString("fields",
				"id,email,first_name,gender,last_name,link,locale,name,timezone,updated_time,verified");
		request.setParameters(parameters);
		request.executeAsync();
	   }
   }

   public static native void downloadFriendsCallback(long callback, String friends, int result );
   public void downloadFriends(final long callback)
   {
	   assert activity != null;
	   
	   if(!isLogged())
	       downloadFriendsCallback(callback, null, FBGraphResult.NOT_LOGGED.value );
	   else
	   {
		// The friends list arrives as a JSON array and is passed to native code serialized as one
		// string; a null array becomes ERROR.
		GraphRequest request = GraphRequest.newMyFriendsRequest(
				AccessToken.getCurrentAccessToken(),
				new GraphRequest.GraphJSONArrayCallback() {
					@Override
					public void onCompleted(JSONArray array,
							GraphResponse response) {
						if (array != null)
							downloadFriendsCallback(callback, array.toString(), FBGraphResult.SUCCESS.value);
						else
							downloadFriendsCallback(callback, null, FBGraphResult.ERROR.value );
					}
				});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,first_name,last_name,name");
		request.setParameters(parameters);
		request.executeAsync();
	   }
   }
      
   /**
    * Returns the raw token string directly, or null when no token exists; unlike the download
    * methods it uses no callback.
    */
   public String getToken()
   {
       assert activity != null;
       AccessToken token = AccessToken.getCurrentAccessToken();
       return token != null ? token.getToken() : null;
   }

   public static native void downloadUserNameCallback(long callback, String userProfile, int result);
   public void downloadUserName(String userId, final long callback)
   {
	   assert activity != null;
	   
	   if (!isLogged())
		   downloadUserNameCallback(callback, null, FBGraphResult.NOT_LOGGED.value);
	   else
	   {
		// Uses the user id itself as the Graph path, and the fields limit the reply to id and
		// name.
		GraphRequest request = GraphRequest.newGraphPathRequest(
			AccessToken.getCurrentAccessToken(),
			userId,
			new GraphRequest.Callback() {
				@Override
				public void onCompleted(GraphResponse response) {
					// The whole response object, not just the name, is forwarded as a JSON string
					// on success.
					if (response != null && response.getJSONObject() != null)
						downloadUserNameCallback(callback, response.getJSONObject().toString(), FBGraphResult.SUCCESS.value);
					else
						downloadUserNameCallback(callback, null, FBGraphResult.ERROR.value);
				}
			});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name");
		request.setParameters(parameters);
		request.executeAsync();
	   }
   }
   
   public static native void shareCallback(long callback, int result);
   public void share(String caption, String description, String picture, String link, final long callback)
   {
	   assert activity != null;
	   
	   // When the share dialog cannot show link content, ERROR is reported at once and nothing is
	   // displayed.
	   if (ShareDialog.canShow(ShareLinkContent.class))
	   {
	    ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Any null argument is simply left out; the link and picture strings are parsed as URIs.
        if (caption != null)
	        builder.setContentTitle(caption);
        if (description != null)
	        builder.setContentDescription(description);
        if (link != null)
	        builder.setContentUrl(Uri.parse(link));
        if (picture != null)
	        builder.setImageUrl(Uri.parse(picture));
        
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
            	// The native callback runs before the log call in each branch.
            	shareCallback(callback, FBDialogResult.CANCEL.value);
                Log.d(TAG, "User canceled story publishing");
            }

            @Override
            public void onError(FacebookException exception) {
            	shareCallback(callback, FBDialogResult.ERROR.value);
                exception.printStackTrace();
                Log.e(TAG, "Error publishing story");
            }

            @Override
            public void onSuccess(Sharer.Result result) {
            	shareCallback(callback, FBDialogResult.SUCCESS.value);
                Log.d(TAG, "Posted story: " + result.getPostId());
            }
        });
        shareDialog.show(builder.build());
	   }
	   else
		   shareCallback(callback, FBDialogResult.ERROR.value);
   }
   
   /**
    * Has no callback handle: on success it hands the sender and data to
    * downloadFullRequestCallback and then deletes the request, while every failure is only logged.
    */
   public void downloadFullRequest(String request_id)
   {
	   assert activity != null;

	   if (!isLogged())
		   Log.e(TAG, "downloadFullRequest: not logged in");
	   else
	   {
	        GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(), request_id,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
			            try {
			                if (response != null && response.getJSONObject() != null) {
			                    JSONObject jso = response.getJSONObject();
			                    // The delete below uses the id returned in the response, which
			                    // shadows the request_id parameter inside this callback.
			                    String request_id = jso.getString("id");
			                    // The sender is optional, so the uid and name stay null when there
			                    // is no from object; a missing data field throws, and the catch
			                    // logs it without any callback or delete.
			                    JSONObject from = jso.optJSONObject("from");
			                    String sender_uid = null;
			                    String sender_name = null;
			                    if (from != null) {
			                        sender_uid = from.getString("id");
			                        sender_name = from.getString("name");
			                    }
			                    String data = jso.getString("data");
			                    downloadFullRequestCallback(sender_uid, sender_name, data);
			                    // The request is deleted only after its data has been delivered to
			                    // native code.
			                    deleteRequest(request_id);
			                }
			                else {
			                    Log.e(TAG, "downloadFullRequest: onCompleted: error parsing response");
			                }
			            } catch (Exception e) {
			            	Log.e(TAG, "downloadFullRequest: onCompleted: error parsing response");
			                e.printStackTrace();
			            }				
					}
				});
	        
	        request.executeAsync();
	   }
   }
   
   public static native void downloadFullRequestCallback(String senderUid, String senderName, String data);
   /**
    * Sends a DELETE to the given path; the outcome is logged as deleted whether or not the call
    * succeeded.
    */
   public void deleteRequest(String request_id)
   {
	   assert activity != null;
	   
	   if (!isLogged())
		   Log.e(TAG, "deleteRequest: not logged in");
	   else
	   {
		   GraphRequest request = GraphRequest.newGraphPathRequest(
				AccessToken.getCurrentAccessToken(), request_id,
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
                        Log.d(TAG, "deleteRequest: Request deleted");
					}
				});
	        // Setting the method to DELETE before executing turns the path request into a removal.
	        request.setHttpMethod(HttpMethod.DELETE);
	        request.executeAsync();
	   }
   }
   
   /**
    * Runs with whatever token is current, without checking login state first, and only logs the
    * response; the caller gets no result back.
    */
   public void sendGraphRequest(String graph_path)
   {
	   assert activity != null;
	   
	   Log.d(TAG, "sendGraphRequest: " + graph_path);
	   GraphRequest request = GraphRequest.newGraphPathRequest(
			   AccessToken.getCurrentAccessToken(), graph_path,
					new GraphRequest.Callback() {
						@Override
						public void onCompleted(GraphResponse response) {
							Log.d(TAG, response.toString());
						}
					});
	    request.executeAsync();
   }
}
