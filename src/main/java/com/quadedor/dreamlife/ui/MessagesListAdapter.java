/*
 * Lists messages from a string-keyed map, one row per key in keyList. Each row shows the message
 * text, a cross button and an accept button whose image depends on the message type. onClick uses
 * the clicked row's position to find the key and acts on the message type. It can deny a request,
 * credit a cash or coin reward, look up the sender or open a reply dialog. It then removes the
 * message from both the map and keyList and refreshes the list.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.FriendsApi;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.messages.Message;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Stats;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows follow keyList, which is filled from the map's keys only once, in the constructor. Keys
 * added to the map later have no row.
 */
public class MessagesListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * One holder is set as the tag on a row and on both its buttons, so onClick can get the row
	 * position from whichever view was clicked.
	 */
	public class ViewHolder {
		TextView msgContent;
		int position;
		ImageView crossButton;
		ImageView acceptButton;
	}
	
	Context context = null;
	/**
	 * This is the caller's own map, not a copy, so the removals in onClick change it directly.
	 */
	HashMap<String, Message> messagesList = null;
	ArrayList<String> keyList = null;
	
	private ResourceManager resourceManager = null;

	/**
	 * Reset at the start of every click; it is set to true only when a type 200 or 300 message is
	 * accepted.
	 */
	boolean isRequest = false;
	
	public MessagesListAdapter(Context context, HashMap<String, Message> sMessagesList) {
		super();
		this.context = context;
		this.messagesList = sMessagesList;
		this.resourceManager = ResourceManager.getInstance(context);
		this.keyList = new ArrayList<String>();
		
		getMessages();
	}
	
	private void getMessages() {
		
		if (messagesList == null) {
			return;
		}
		
		// HashMap gives no fixed iteration order, so row order is whatever order this loop
		// produces.
		for(String key : messagesList.keySet()){
			keyList.add(key);
		}
		
	}
	
	@Override
	public void onClick(View v) {

		if (v == null)
		{
			return;
		}

		// The position is the one stored by the most recent getView call for this row.
		int position = ((ViewHolder)v.getTag()).position;
		String key = null;
		boolean tagSet = false;
		isRequest = false;
		try {
			key = keyList.get(position);
			int msgType =  messagesList.get(key).getMsgType();
			// A click on the row itself matches neither button id, so tagSet stays false and
			// nothing is removed.
			if(v.getId() == R.id.crossButton){
				tagSet = true;
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				// The cross button sends a deny call only for types 200 and 300; every other type
				// is just removed.
				if (msgType == 200)
				{
					FriendsApi friendsApi = new FriendsApi(context);
					friendsApi.denyRequest(messagesList.get(key).getObjectId());
				} else if (msgType == 300)
				{
					RelationshipsApi relationshipsApi = new RelationshipsApi(context);
					relationshipsApi.denyRequest(messagesList.get(key).getObjectId());
				}
			} else if (v.getId() == R.id.acceptButton)
			{
				tagSet = true;
				SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				if (msgType == 10 || msgType == 11)
				{
					rewardCashCoin(position);
				} else if (msgType == 200)
				{
					isRequest = true;
					Message msg = messagesList.get(key);
					UsersApi usersApi = UsersApi.getInstance(context);
					usersApi.getUserInfo(msg.getFromId(), msg.getObjectId(), msg.getMsgText(), false, key);
				} else if (msgType == 300)
				{
					isRequest = true;
					Message msg = messagesList.get(key);
					UsersApi usersApi = UsersApi.getInstance(context);
					usersApi.getUserInfo(msg.getFromId(), msg.getObjectId(), msg.getMsgText(), true, key);
				} else if (msgType == 201 || msgType == 302 || msgType == 106)
				{
					FriendDetailModalDialog.getInstance(context).sendPrivateMessageModalDialog(messagesList.get(key).getFromName(), messagesList.get(key).getFromId(), messagesList.get(keyList.get(position)).getMsgType());
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!tagSet) return;
		if (messagesList == null) return;
		if (keyList == null) return;
		
		// The message is marked pending before removal. keyList.remove(int) removes by index, so
		// later rows move up one place, and notifyDataSetChanged rebinds them with their new
		// positions.
		messagesList.get(key).setPending(true);
		messagesList.remove(key);
		keyList.remove(position);
		
		// A type 200 or 300 accept skips these two calls; its answer removes the message.
		if (!isRequest) {
			MessagesTabbedDialog.removeMessageIdList.add(key);
			MessagesTabbedDialog.removeMessageFromAllTabMap(key);
		}
		
		notifyDataSetChanged();
		
	}
	
	/**
	 * Reads amount from the message's JSON extra data and adds it to the game user's stats. With
	 * extraData {"amount":50}, type 10 adds 50 to cash and type 11 adds 50 to coin. Empty extra
	 * data, a missing or null amount, or a parse error changes nothing.
	 */
	private void rewardCashCoin(int position)
	{
		String extraData = messagesList.get(keyList.get(position)).getExtraData();
		int msgType = messagesList.get(keyList.get(position)).getMsgType();
		
		if (DreamLifeUtils.isStringEmptyOrNull(extraData)) return;
		
		try {
			JSONObject jsonObject = new JSONObject(extraData);
			if (!jsonObject.isNull("amount"))
			{
				int amount = jsonObject.getInt("amount");
				Stats stats = DreamLifeConfig.getInstance(context).getGameUser().getStats();
				if (msgType	== 10)
				{
					stats.setCash(stats.getCash() + amount);
				} else if (msgType == 11)
				{
					stats.setCoin(stats.getCoin() + amount);
				}
			}
			
		} catch (JSONException e) {
			Log.d("error", "msgType not parsed for the reward in MEssage tabbed Dialog");
		}
	}
	
	@Override
	public int getCount() {
		// The count comes from the map, while rows are looked up through keyList, so onClick
		// removes from both to keep them the same size.
		return messagesList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Message.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A ViewHolder keeps references to children views to avoid unneccessary calls to
		// findViewById() on each row.
		ViewHolder holder;
		// When convertView is not null, we can reuse it directly, there is no need
		// to reinflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) {
			// Scaling is done only when a view is first inflated, so a reused view is not scaled a
			// second time.
			DreamLifeUtils dreamLifeUtils = DreamLifeUtils.getInstance(context);
			convertView = mInflater.inflate(R.layout.messages_list_item, (ViewGroup)((Activity) context).findViewById(R.layout.main));
			
			RelativeLayout listItemBackground = (RelativeLayout) convertView.findViewById(R.id.list_item_background);
			dreamLifeUtils.scaleRelativeLayout(listItemBackground);
			
			holder = new ViewHolder();
			holder.msgContent = (TextView) convertView.findViewById(R.id.messageContent);
			dreamLifeUtils.scaleTextViewSize(holder.msgContent);
			holder.acceptButton = (ImageView) convertView.findViewById(R.id.acceptButton);
			dreamLifeUtils.scaleViewGroup(holder.acceptButton);
			holder.crossButton = (ImageView) convertView.findViewById(R.id.crossButton);
			dreamLifeUtils.scaleViewGroup(holder.crossButton);
		} else {
			// Get the ViewHolder back to get fast access to objects of interest.
			holder = (ViewHolder) convertView.getTag();
		}
		
		Message msg = messagesList.get(keyList.get(position));
		
		// Set the message content
		holder.msgContent.setText(msg.getMsgText());
		
		// ImageView to treat as a button to remove message.
		holder.crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_close", "Common"));
		holder.crossButton.setTag(holder);
		holder.crossButton.setOnClickListener(this);
		
		// ImageView to treat as a button to accept the message.
		holder.acceptButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_accept", "Common"));
		holder.acceptButton.setTag(holder);
		holder.acceptButton.setOnClickListener(this);
		// Types 10 and 11 show accept, 200 and 300 show view, and 201, 302 and 106 show reply. For
		// any other type the button is invisible, which keeps its space in the layout.
		int tempMsgT = (messagesList.get(keyList.get(position)).getMsgType());
		if (tempMsgT == 10 || tempMsgT == 11)
		{
			holder.acceptButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_accept", "Common"));
			holder.acceptButton.setVisibility(View.VISIBLE);
		} else if (tempMsgT == 200 || tempMsgT == 300)
		{
			holder.acceptButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_view", "Common"));
			holder.acceptButton.setVisibility(View.VISIBLE);
		} else if (messagesList.get(keyList.get(position)).getMsgType() == 201
				|| messagesList.get(keyList.get(position)).getMsgType() == 302 
				|| messagesList.get(keyList.get(position)).getMsgType() == 106)
		{
			
			holder.acceptButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("reply_button", "Common"));			
			holder.acceptButton.setVisibility(View.VISIBLE);
		} else
		{
			holder.acceptButton.setVisibility(View.INVISIBLE);
		}

		// A reused view still carries its old row position, so the position is set again on every
		// bind.
		holder.position = position;
		convertView.setTag(holder);
		// Register the onClickListener with the implementation
		convertView.setOnClickListener(this);

		return convertView;
		
	}
	
}
