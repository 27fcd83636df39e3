package com.quadedor.dreamlife.messages;

import android.content.Context;

import com.quadedor.dreamlife.database.handler.MessageDBHandler;

import java.util.HashMap;

/**
 * This class holds the popup(messages to be shown to user) details, loaded from the database.
 * 
 */
public class MessageCenter {
	
	/**
	 * Created on the first getInstance call. The context from that first call is the one kept for
	 * every later database reload.
	 */
	private static MessageCenter messageCenter=null;
	private final String TAG="MessageCenter";
	private Context context=null;
	private HashMap<String, Message> allMessagesHash;
	private boolean isUpdatingFromDb = false;
	
	private MessageCenter(Context ctx){
		this.context=ctx;
		updateBeanFromDB();
		// Ensures the map is non-null after construction, even when the database load threw.
		if(allMessagesHash == null){
			allMessagesHash = new HashMap<String, Message>();
		}
		
	}
	
    public static MessageCenter getInstance(Context context) {
          if (messageCenter == null) {
        	  messageCenter = new MessageCenter(context);
          }
          return messageCenter;
    }
    
    public void updateBeanFromDB(){

		isUpdatingFromDb = true;
		try {
			MessageDBHandler dbHelper = new MessageDBHandler(context);
			allMessagesHash = dbHelper.getAllUnreadMessages();
		} catch (Exception e) {
			e.printStackTrace();
			isUpdatingFromDb = false;
		}
		isUpdatingFromDb = false;
    }
    
    /**
     * Returns null while a reload is in progress, so callers must handle null as well as an empty
     * map.
     */
    public HashMap<String, Message> getAllMessagesHash(){
    	if(isUpdatingFromDb)
    		return null;
    	else
    		return allMessagesHash;
    }

}
