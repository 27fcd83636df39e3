/*
 * Wraps a Facebook SDK object to log in, open feed dialogs for sharing and inviting, fetch the
 * friends list and start an asynchronous profile-picture request. The constructor builds the
 * Facebook and AsyncFacebookRunner objects, restores a saved session through SessionStore and
 * registers auth and logout listeners, and getInstance keeps one shared instance. loginFacebook
 * stores the caller's DialogListener; on success LoginDialogListener fetches "me", adds id and
 * name to the result bundle, records the name and passes the bundle on. Sharing, inviting, friend
 * and picture requests act only while the session is valid.
 */
package com.quadedor.dreamlife.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.quadedor.dreamlife.R;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook handler class which handles the login, sharing and profile
 * requests called by the activity.
 */

public class FacebookHandler {

	private static final String MSG = "new message ";
	private String facebookUserName;
	/**
	 * Permission list passed to authorize when the login dialog is opened.
	 */
	private  String FACEBOOK_PERMISSION[] = {"read_stream","read_friendlists",
		      "friends_location","email",
		      "user_birthday","user_about_me",
		      "friends_about_me","publish_stream",
		      "user_activities","friends_activities",
		      "friends_birthday", "user_education_history",
		      "friends_education_history", "user_hometown",
		      "friends_hometown", "user_interests",
		      "friends_interests", "friends_relationships",
		      "user_photos"
		      };

	private String message = null;
	/**
	 * Keeps the last friends-list result across calls, so a later call without a valid session, or
	 * one that throws, returns the earlier value (null before any success).
	 */
	private String response = null;
	
	private Context context;
	private Handler mHandler;

	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Receives the login result bundle from LoginDialogListener.onComplete; set by loginFacebook.
	 */
	public Facebook.DialogListener listener = null;
	/**
	 * Single shared instance. A later getInstance call with an Activity replaces the stored
	 * context and activity; any other argument is ignored.
	 */
	private static FacebookHandler facebookHandlerInstance = null;
	private Activity activity = null;
	

	
	  /**
	   * The context must be an Activity, since it is cast for use in authorize; any other type
	   * throws ClassCastException.
	   */
	  public FacebookHandler(Context context) {
		  
		  this.context = context;
		  activity = (Activity) context;
	      // Handler() binds to the constructing thread's Looper, which is where
	      // LogoutRequestListener posts its callback.
	      mHandler = new Handler();
	      if ("YOUR_FACEBOOK_APP_ID" == null) {
	          Util.showAlert(context, "Warning", "Facebook Applicaton ID must be " +
	                  "specified before running App");
	      }
	      
	      mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	      mAsyncRunner = new AsyncFacebookRunner(mFacebook);

	      // A restored session can make isSessionValid true at once, so loginFacebook then opens
	      // no dialog.
	      SessionStore.restore(mFacebook, context);
	      SessionEvents.addAuthListener(new SampleAuthListener());
	      SessionEvents.addLogoutListener(new SampleLogoutListener());
	  }
	  
	  public static FacebookHandler getInstance(Context context) {
			if (facebookHandlerInstance == null) {
				// The first call builds the instance from whatever context is given, so it must be
				// an Activity for the constructor's cast.
				facebookHandlerInstance = new FacebookHandler(context);
			} else if (context instanceof Activity) {
				facebookHandlerInstance.context = context;
				facebookHandlerInstance.activity = (Activity) context;
			}
			return facebookHandlerInstance;
		}
	  
	  
	  /**
	   * return current facebook object.
	   * @return 
	   */
	  public Facebook getmFacebook() {
		return mFacebook;
	  }
	
	/**
	 * function used for faceboot login
	 */
	@SuppressWarnings("deprecation")
	public void loginFacebook(Facebook.DialogListener list) {
		listener = list;
		  
		// With a session already valid no dialog opens and the stored listener is never called for
		// this login.
		if (!mFacebook.isSessionValid()) {
	        mFacebook.authorize(activity,FACEBOOK_PERMISSION, new LoginDialogListener());
	    }

	}
	
	/**
	 * @param facebookSharemessage : The message which user want to post
	 * 
	 * @return : true if user has loged in successfully
	 *   
	 *         false if user has not loged in.
	 */

	public boolean shareMessageOnFacebookWall(String facebookSharemessage,String facebookShareTitle) {
		message = facebookSharemessage;
		if (facebookSharemessage == null)
			message = "";
		
		// Returning true means the feed dialog was opened, not that the post went through; the
		// outcome reaches PostDialogListener, which only logs.
		if (mFacebook.isSessionValid()) {
			Bundle parameters = new Bundle(); 
			parameters.putString("link", "http://share.example/game");
			parameters.putString("name", context.getString(R.string.app_name));
			parameters.putString("picture", "http://images.example/game.png");
			parameters.putString("caption", facebookShareTitle);
			parameters.putString("description", facebookSharemessage);
			mFacebook.dialog(context,"feed",parameters,new PostDialogListener());
			return true;
		}
		return false;
	}
	
	/**
	 * gives user friendlist of current account 
	 */
		
	public String getFacebookFriendsList() {
		
		if(mFacebook.isSessionValid()){
			try {
				  // Synchronous request that blocks the calling thread; any exception is printed
				  // and the field keeps its earlier value.
				  response = mFacebook.request("me/friends");
			  } catch (Exception e1) {
		        e1.printStackTrace();
			  }
		  }
		return response;
		
		
	}
	
	
	/**
	 * Opens the same feed dialog as sharing, with caption and description taken from string
	 * resources; nothing is reported back to the caller.
	 */
	public void inviteFacebookFriends() {
		if(mFacebook.isSessionValid()) {
			Bundle parameters = new Bundle(); 
			parameters.putString("link", "http://share.example/game");
			parameters.putString("name", context.getString(R.string.fb_app_name));
			parameters.putString("picture", "http://images.example/game.png");
			parameters.putString("caption", context.getString(R.string.fb_invite_link_caption));
			parameters.putString("description", context.getString(R.string.fb_invite_link_description));
			mFacebook.dialog(context,"feed",parameters,new PostDialogListener());
		}
    }
		
	public void getFacebookProfilePic(FacebookConListener facebookListener) {

		if (mFacebook.isSessionValid()) {
			try {
				// The access token is added to the query string; the response code goes to
				// facebookListener, and when the task finishes HttpFacebookConnection refreshes
				// the profile picture in AddFriendWizardDialog1.
				String urlStr = "https://graph.facebook.com/me/picture?access_token="
						+ mFacebook.getAccessToken();
				HttpFacebookConnection con = new HttpFacebookConnection(
						context, "GET", urlStr, facebookListener);
				con.startAsyncConnection();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Logs cancel and error outcomes of feed dialogs; completion is ignored.
	 */
	private class PostDialogListener implements Facebook.DialogListener{

		@Override
		public void onCancel() {
			Log.i("POST","postDialogLIstener on cancle");
		}

		@Override
		public void onComplete(Bundle responce) {
			
			
		}

		@Override
		public void onError(DialogError e) {
			Log.i("POST","postDialogLIstener on error");
			
		}

		@Override
		public void onFacebookError(FacebookError e) {
			Log.i("POST","postDialogLIstener on Facebook Error");
			
		}

		
	}
	public class SampleRequestListener extends BaseRequestListener {

	    @Override
	    public void onComplete(final String response, final Object state) {
	        try {
	            // process the response here: (executed in background thread)
	            JSONObject json = Util.parseJson(response);
	            final String name = json.getString("name");
	        } catch (JSONException e) {
	            Log.w("Facebook-Example", "JSON Error in response");
	        } catch (FacebookError e) {
	            Log.w("Facebook-Example", "Facebook Error: " + e.getMessage());
	        }
	    }
	}	
	
	
	/**
	 * Handles the login dialog result: success fills in user details and forwards to the stored
	 * listener, while errors and cancel go only to SessionEvents.
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
	    @Override
	    public void onComplete(Bundle values) {
	    	
	        SessionEvents.onLoginSuccess();
	        mFacebook.setAccessExpires(0L);
	        String uname = "";
	        String id = "";
	        try {
				 // Synchronous lookup of the current user; on JSON or IO failure the id and name
				 // are not added and the stack trace is printed.
				 JSONObject json = new JSONObject(mFacebook.request("me"));
				 id = json.getString("id");
				 uname = json.getString("name");
				 
				 values.putString("id", id);
				 values.putString("name", uname);
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        
	        // Reads name from the bundle, so it relies on the lookup above or the dialog having
	        // supplied one.
	        setFacebookUserName(values.get("name").toString());
	        listener.onComplete(values);
	    }

	    @Override
	    public void onFacebookError(FacebookError error) {
	        SessionEvents.onLoginError(error.getMessage());
	    }
	    
	    @Override
	    public void onError(DialogError error) {
	        SessionEvents.onLoginError(error.getMessage());
	    }

	    @Override
	    public void onCancel() {
	        // Cancel is reported as a login error, so the caller's listener hears nothing.
	        SessionEvents.onLoginError("Action Canceled");
	    }
	}
	
	private class LogoutRequestListener extends BaseRequestListener {
	    @Override
	    public void onComplete(String response, final Object state) {
	        // callback should be run in the original thread, 
	        // not the background thread
	        mHandler.post(new Runnable() {
	            @Override
	            public void run() {
	                SessionEvents.onLogoutFinish();
	            }
	        });
	    }
	}

	/**
	 * Registered in the constructor; both callbacks are empty.
	 */
	public class SampleAuthListener implements SessionEvents.AuthListener {

	    @Override
	    public void onAuthSucceed() {
	    }

	    @Override
	    public void onAuthFail(String error) {
	    }
	}
	
	
	/**
	 * Registered in the constructor; both callbacks are empty.
	 */
	public class SampleLogoutListener implements SessionEvents.LogoutListener {
	    @Override
	    public void onLogoutBegin() {
	    }
	    
	    @Override
	    public void onLogoutFinish() {
	    }
	}

	
	/**
	 * Never returns null: the empty string stands in before a name has been recorded.
	 */
	public String getFacebookUserName() {
		if(facebookUserName == null)
			return "";
		else
			return facebookUserName;
	}
	
	public void setFacebookUserName(String uname) {
		
		facebookUserName = uname;
		
	}

	
	

}
