/*
 * Polls for new messages and stores them. On status 200 the JSON array goes to
 * parseAndUpdateMessages, which builds Message objects, notes special message types in fields, and
 * moves the stored "latestTimeStamp" forward. The messages are then inserted through
 * MessageDBHandler, and the display counter grows. A runnable posted to the main looper shows the
 * badge plus any MOTD or valentine dialog. When a relationship-accepted message arrives, a dialog
 * is shown and RelationshipsApi.getRelationShip is called. Every path except cancellation clears
 * the gettingNewMsgsApi flag.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.MessageDBHandler;
import com.quadedor.dreamlife.messages.Message;
import com.quadedor.dreamlife.messages.MessageCenter;
import com.quadedor.dreamlife.ui.ModalDialog;
import com.quadedor.dreamlife.ui.ModalDialogWithPic;
import com.quadedor.dreamlife.ui.RelationshipModalDialog;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewMessagesConListner extends ResponseParser implements
		IHttpConnectionListner {
	private String TAG = "GetNewMessagesConListner";
	private Context context;
	private String motdStr = null;
	/**
	 * 0 means no dialog, 1 means a message of the day and 2 means a valentine message; set during
	 * parsing and read later by showMsgBadgeRunnable on the UI thread.
	 */
	private int showMOTD = 0;
	/**
	 * Set in parseAndUpdateMessages when a type 400 message is seen, then checked right after
	 * parsing.
	 */
	private boolean newRelAccepted = false;
	private String newRelAcceptedMsg = null;

	public GetNewMessagesConListner(Context aContext) {
		context = aContext;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc,
				"GetNewMessage");
		GameFlags.getInstance(context).setGettingNewMsgsApi(false);
		Log.d(TAG, errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		// Bound to the context's main looper, so showMsgBadgeRunnable touches the UI on the main
		// thread.
		Handler handler=new Handler(context.getMainLooper());
		// check response status code for 200
		try {
			JSONObject recJson;
			if (statusCode == 200) {// success

				JSONArray jsonMsgArray = readResponseFromServerArray(currentConnection);
				int checkLength = jsonMsgArray.length();
				Log.d(TAG, statusCode + "Length=" + checkLength
						+ jsonMsgArray.toString());
				if (checkLength > 0) { // there are new messages to be entered
										// into DB
					ArrayList<Message> newMsgArray = parseAndUpdateMessages(jsonMsgArray);
					// update the Bean from DB.
					MessageCenter.getInstance(context).updateBeanFromDB();
					// Inserts the parsed list; the returned long is only logged as the number of
					// rows added.
					long inDB = new MessageDBHandler(context)
							.insertNewMessages(newMsgArray);
					Log.d(TAG, "Messages Rows Added in Db= " + inDB);
					// The counter grows by the number of parsed messages, not by the insert
					// result.
					DreamLifeConfig.getInstance(context).messagesToBeDisplayed += newMsgArray
							.size();
					// Posted only after parsing, so showMOTD and motdStr already describe this
					// batch.
					handler.post(showMsgBadgeRunnable);
					// Shows the accepted-relationship dialog on the UI thread and also starts a
					// request for the new relationship data.
					if (newRelAccepted) {
						Log.d(TAG, "there is new relationship!");
						((MainSkyMenu) context).runOnUiThread(new Runnable() {
							public void run() {
								RelationshipModalDialog.getInstance(context)
										.relationAcceptedDialog(newRelAcceptedMsg);
							}
						});
						// calling api to get new relationship
						new RelationshipsApi(context).getRelationShip();
					}
				}
				// update the current Bean of message center from Db.
				MessageCenter.getInstance(context).updateBeanFromDB();
				// make getting new msgs api false
				GameFlags.getInstance(context).setGettingNewMsgsApi(false);

			} else {
				recJson = readResponseFromServerObject(currentConnection);
				// A status above 0 is reported through onErrorResponse; any other status only
				// clears the flag below.
				if (statusCode > 0) {
					onErrorResponse(currentConnection,
							statusCode + recJson.toString());
				}

				// make getting new msgs api false
				GameFlags.getInstance(context).setGettingNewMsgsApi(false);
			}
			

		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			// Cancellation does not clear gettingNewMsgsApi.
			e.printStackTrace();
		}
	}

	// this method takes the json array received from server and makes list of
	// messages.
	private ArrayList<Message> parseAndUpdateMessages(JSONArray newMsgsJsonArray) {
		// Fields missing or null in the JSON keep the defaults from the Message constructor.
		ArrayList<Message> newMessages = new ArrayList<Message>();
		long tempLong;
		// Starts from the stored newest timestamp (0 if none), so it only ever moves forward.
		long lastTime = DreamLifeUtils.getInstance(context).getLongValuesFromPreference("latestTimeStamp",
				0L);
		for (int i = 0; i < newMsgsJsonArray.length(); i++) {
			try {

				// Placeholder message with type -1; the setters below fill in what the JSON
				// provides.
				Message msg = new Message(null, -1, false, null, null, null,
						null, null, null, null);
				JSONObject jsonMsgObj = newMsgsJsonArray.getJSONObject(i);
				if (!jsonMsgObj.isNull("_id"))
					msg.setMsgId(jsonMsgObj.getString("_id"));

				if (!jsonMsgObj.isNull("msg"))
					msg.setMsgText(jsonMsgObj.getString("msg"));

				if (!jsonMsgObj.isNull("msgType")) {
					msg.setMsgType(jsonMsgObj.getInt("msgType"));
					// 0: message of the day, 402: valentine message,
					// 400: new relationship accepted
					if (msg.getMsgType() == 0) {
						// When several special messages arrive in one batch, the last one in array
						// order sets the dialog type and text.
						showMOTD = 1;
						motdStr = msg.getMsgText();
					}else if (msg.getMsgType() == 402){
						showMOTD = 2;
						motdStr = msg.getMsgText();
					}else if (msg.getMsgType() == 400) {
						newRelAccepted = true;
						newRelAcceptedMsg = msg.getMsgText();
					}
				}

				if (!jsonMsgObj.isNull("pending"))
					msg.setPending(jsonMsgObj.getBoolean("pending"));

				if (!jsonMsgObj.isNull("fromId"))
					msg.setFromId(jsonMsgObj.getString("fromId"));

				if (!jsonMsgObj.isNull("fromName"))
					msg.setFromName(jsonMsgObj.getString("fromName"));

				if (!jsonMsgObj.isNull("toId"))
					msg.setToId(jsonMsgObj.getString("toId"));

				if (!jsonMsgObj.isNull("objectId"))
					msg.setObjectId(jsonMsgObj.getString("objectId"));

				if (!jsonMsgObj.isNull("extraData"))
					msg.setExtraData(jsonMsgObj.getString("extraData"));

				if (!jsonMsgObj.isNull("created")) {
					tempLong = jsonMsgObj.getLong("created");
					// Keeps the largest "created" seen; a stored 1000 with messages at 900, 1500
					// and 1200 leaves 1500.
					if (lastTime < tempLong) {
						lastTime = tempLong;
					}
					msg.setCreated(tempLong + "");
				}
				// An element that throws JSONException before this line is skipped, and the loop
				// goes on with the next one.
				newMessages.add(msg);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Written even when no message had "created"; the stored value is then unchanged.
		DreamLifeUtils.getInstance(context).setLongValuesToPreference("latestTimeStamp",
				lastTime);
		return newMessages;

	}

	/**
	 * Updates the message badge, then opens at most one dialog chosen by showMOTD.
	 */
	private Runnable showMsgBadgeRunnable = new Runnable() {

		@Override
		public void run() {
			((MainSkyMenu) context).showMsgBadge();
			// check and show the dialog.
			if(showMOTD == 1){
				//motd
				new ModalDialog(context).showMOTDDialog(motdStr);
			}else if(showMOTD == 2){
				//show valentines message.
				new ModalDialogWithPic(context).showValentineMessage(motdStr);
			}
		}
	};
}
