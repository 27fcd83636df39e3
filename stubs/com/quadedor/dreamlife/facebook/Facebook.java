package com.quadedor.dreamlife.facebook;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Facebook Android SDK's Facebook class (sign-in, Graph requests, the feed dialog), which is
 * not rebuilt here; no network is used. authorize signs in the user this stand-in holds and answers the given
 * DialogListener's onComplete on the main thread; request("me") and request("me/friends") answer from that user
 * and the friends list held here; the feed dialog keeps each post and answers onComplete with a post id.
 * A test may set the user and the friends list and read the posts.
 */
public class Facebook {

	private static String userId = "1000001";
	private static String userName = "Stand-in User";
	private static Map<String, String> friends = new LinkedHashMap<String, String>();
	private static List<Bundle> wallPosts = new ArrayList<Bundle>();
	static {
		friends.put("1000002", "Stand-in Friend One");
		friends.put("1000003", "Stand-in Friend Two");
	}

	private String mAccessToken = null;
	private long mAccessExpires = 0;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public Facebook(String appId) {
	}

	public boolean isSessionValid() {
		return mAccessToken != null && (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	public void authorize(Activity activity, String[] permissions, final DialogListener listener) {
		mAccessToken = "stand-in-token-" + userId;
		mAccessExpires = 0;
		final Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "0");
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, final DialogListener listener) {
		Bundle post = new Bundle(parameters);
		post.putString("action", action);
		wallPosts.add(post);
		final Bundle values = new Bundle();
		values.putString("post_id", userId + "_" + wallPosts.size());
		mainHandler.post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}

	public String request(String graphPath) throws MalformedURLException, IOException {
		try {
			if (!isSessionValid()) {
				return error("OAuthException", "An active access token must be used to query information about the current user.");
			}
			if (graphPath.equals("me")) {
				return new JSONObject().put("id", userId).put("name", userName).toString();
			}
			if (graphPath.equals("me/friends")) {
				JSONArray data = new JSONArray();
				for (Map.Entry<String, String> friend : friends.entrySet()) {
					data.put(new JSONObject().put("name", friend.getValue()).put("id", friend.getKey()));
				}
				return new JSONObject().put("data", data).toString();
			}
			return error("GraphMethodException", "The stand-in holds no " + graphPath);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private static String error(String type, String message) throws JSONException {
		return new JSONObject().put("error", new JSONObject().put("type", type).put("message", message)).toString();
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	/** For tests: the user whom authorize signs in and "me" answers with **/
	public static void setUserForTest(String id, String name) {
		userId = id;
		userName = name;
	}

	/** For tests: the friends "me/friends" answers with, id to name **/
	public static void setFriendsForTest(Map<String, String> idToName) {
		friends = new LinkedHashMap<String, String>(idToName);
	}

	/** For tests: the parameters of every dialog posted so far, each with its "action" **/
	public static List<Bundle> getWallPostsForTest() {
		return wallPosts;
	}

	public static interface DialogListener {

		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}
