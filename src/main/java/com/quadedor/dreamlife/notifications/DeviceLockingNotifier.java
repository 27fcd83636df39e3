package com.quadedor.dreamlife.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.sound.SoundController;

public class DeviceLockingNotifier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only USER_PRESENT and SCREEN_OFF are acted on; other actions are ignored. The intent
		// must carry an action.
		if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			Log.d("filter", "on");
			
			// 1 = screen unlocked
			DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("isLocked", DreamLifeGameConstants.DEFAULT_SCREEN_UNLOCKED);
			Log.d("filter", "IS_SCREEN_LOCKED = DEFAULT_SCREEN_UNLOCKED");

			// 1 (the default) = home was not pressed
			int isHomePressed = DreamLifeUtils.getInstance(context).getIntegerValuesFromPreference("isHomePressed", DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED);
			// Sound resumes only when the screen is unlocked and home was not pressed. A failure
			// to resume is printed and does not stop the receiver.
			if(isHomePressed==DreamLifeGameConstants.DEFAULT_HOME_UNPRESSED){
				Log.d("filter", "IS_HOME_PRESSED = No");
				try {
					SoundController.getInstance(context).onResumeGame();
					Log.d("filter", "SoundResume from USER_PRESENT");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				Log.d("filter", "IS_HOME_PRESSED = YES");
			}
		
		} 
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			Log.d("filter", "off");
			// 0 = screen locked
			DreamLifeUtils.getInstance(context).setIntegerValuesToPreference("isLocked", DreamLifeGameConstants.DEFAULT_SCREEN_LOCKED);
			Log.d("filter", "IS_SCREEN_LOCKED = DEFAULT_SCREEN_LOCKED");
		}
	}
}
