/*
 * Listener for saving an outfit slot that keeps no context: errors are only logged under the class
 * name, and successful replies are ignored without reading the body.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.util.Log;

import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;

public class SaveOutfitSlotConListner extends ResponseParser implements IHttpConnectionListner
{

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) 
	{
		Log.d(SaveOutfitSlotConListner.class.getName(),errorDesc);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode)
	{
	}

}
