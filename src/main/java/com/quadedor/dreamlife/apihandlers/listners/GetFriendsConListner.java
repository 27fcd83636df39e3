/*
 * Handles paged replies to the friends list request and keeps the stored list, friend count and
 * paging flags in step. GameFlags holds the current page: page 0 replaces the list and count,
 * later pages append to them. A page of exactly 50 friends bumps the page and starts another
 * FriendsApi.getFriends request; a shorter or empty page ends the run. For example, 120 friends
 * arrive as 50, 50 and 20, giving counts of 50, 100 and 120, after which the page resets to 0 and
 * FriendManagment is shown. Errors reset the same flags and show a toast, then return the player
 * to PartyStreetViewDialog.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.friend.FriendInfo;
import com.quadedor.dreamlife.ui.FriendManagment;
import com.quadedor.dreamlife.ui.PartyStreetViewDialog;
import com.quadedor.dreamlife.user.User;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriendsConListner extends ResponseParser implements IHttpConnectionListner {
	private Context context = null;
	private String TAG = "GetFriendsConListner";

	public GetFriendsConListner(Context con) {
		context = con;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection, String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GetFriends");
		// Only a connection timeout toasts here; all errors still reset the flags and post
		// onError.
		if ("connectionTimeOut".equals(errorDesc))
			stringToast(context, context.getString(R.string.server_not_available));
		Log.d(TAG, errorDesc);
		// The flags are cleared so that a later friends request starts again from page 0.
		GameFlags.getInstance(context).setGettingFriends(false);
		GameFlags.getInstance(context).setGetFriendsCurrentPage(0);
		((MainSkyMenu) context).runOnUiThread(onError);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection, int statusCode) {
		// This starting array is always replaced by the parsed response before it is read.
		JSONArray receivedFreindsJsonArray = new JSONArray();
		int arraylength;
		JSONObject recJson;
		// Stays empty unless a page is parsed, which lets the page-0 paths reset the stored list
		// to empty.
		ArrayList<FriendInfo> friendInfoList = new ArrayList<FriendInfo>();
		// The user is fetched once; its friend count is updated on each page and mirrored into the
		// "freindCount" preference.
		User user = DreamLifeConfig.getInstance(context).getGameUser();
		if (statusCode == 200) {// success
			try {
				receivedFreindsJsonArray = readResponseFromServerArray(currentConnection);
				arraylength = receivedFreindsJsonArray.length();

				Log.d(TAG, statusCode + " " + arraylength + receivedFreindsJsonArray.toString());
				if (arraylength > 0) {
					friendInfoList = FriendsApi.parseAndUpdateFriends(context, receivedFreindsJsonArray);
					// Page above 0 means earlier pages are already stored, so this page's friends
					// are added to the count and the list.
					if (GameFlags.getInstance(context).getGetFriendsCurrentPage() > 0) {
						int friendCount = user.getFriendCount() + friendInfoList.size();
						user.setFriendCount(friendCount);
						DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("freindCount",
								friendCount);
						DreamLifeConfig.getInstance(context).addToFrienList(friendInfoList);
						// Fifty is taken as a full page: exactly 50 requests the next page, and
						// anything fewer finishes the run.
						if (friendInfoList.size() == 50) { // get more
															// friends
							GameFlags.getInstance(context).setGetFriendsCurrentPage(
									GameFlags.getInstance(context).getGetFriendsCurrentPage() + 1);
							new FriendsApi(context).getFriends();
						} else {
							onSuccessComplete();
						}
					} else {
						// First page: the count and list are replaced outright, which discards
						// data from any earlier run.
						user.setFriendCount(friendInfoList.size());
						DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("freindCount",
								friendInfoList.size());
						DreamLifeConfig.getInstance(context).setFriendList(friendInfoList);
						if (friendInfoList.size() == 50) { // get more
															// friends
							GameFlags.getInstance(context).setGetFriendsCurrentPage(
									GameFlags.getInstance(context).getGetFriendsCurrentPage() + 1);
							new FriendsApi(context).getFriends();
						} else {
							onSuccessComplete();
						}
					}
				} else { // no friends returned
					// An empty first page means the user has no friends, so the count and list are
					// cleared; an empty later page keeps what was gathered.
					if (GameFlags.getInstance(context).getGetFriendsCurrentPage() == 0) {
						user.setFriendCount(0);
						DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("freindCount", 0);
						DreamLifeConfig.getInstance(context).setFriendList(friendInfoList);
					}
					onSuccessComplete();
				}

			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
			} catch (TaskCancelException cancelEx) {
				// Cancellation leaves the gettingFriends flag and the page as they were, and shows
				// nothing.
				cancelEx.printStackTrace();
			}

		} else { // when api returns error on the first page,
					// we need to initiallize the list.
			try {
				// Only page 0 is reset, so friends gathered on earlier pages survive an error on a
				// later page.
				if (GameFlags.getInstance(context).getGetFriendsCurrentPage() == 0) {
					DreamLifeConfig.getInstance(context).setFriendList(friendInfoList);
				}
				recJson = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection, "stausCode: " + statusCode + " " + recJson.toString());
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				onErrorResponse(currentConnection, "ioException");
			} catch (JSONException jsonEx) {
				jsonEx.printStackTrace();
				onErrorResponse(currentConnection, "jsonException");
			} catch (TaskCancelException cancelEx) {
				cancelEx.printStackTrace();
			}

		}
	}

	/**
	 * Resets the paging state before showing the friends screen, so the next request starts at
	 * page 0.
	 */
	private void onSuccessComplete() {
		GameFlags.getInstance(context).setGettingFriends(false);
		GameFlags.getInstance(context).setGetFriendsCurrentPage(0);
		((MainSkyMenu) context).runOnUiThread(onSuccess);
	}

	private Runnable onSuccess = new Runnable() {
		public void run() {
			FriendManagment.getInstance(context).show();
		}
	};

	/**
	 * Posted from onErrorResponse to the UI thread: it toasts, hides the progress dialog and
	 * reopens the party street view.
	 */
	private Runnable onError = new Runnable() {
		public void run() {
			Toast.makeText(context,context.getString(R.string.error_while_getting_friends), Toast.LENGTH_LONG).show();
			DreamLifeConfig.getInstance(context).hideProgressDialog();
			PartyStreetViewDialog.getInstance(context).show();
		}
	};
}
