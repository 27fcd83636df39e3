/*
 * Keeps three notification switches in memory; each setter first writes the new value to
 * preferences through the shared utility, then updates the field.
 */
package com.quadedor.dreamlife.settings;

import android.content.Context;

import com.quadedor.dreamlife.common.util.DreamLifeUtils;

public class Settings {
	/**
	 * The flags start false and are not read back from preferences here, so each getter reports
	 * false until its setter runs on this instance.
	 */
	private boolean relationNotify = false;
	private boolean requestNotify = false;
	private boolean privateNotify = false;
	
	private Context context = null;
	
	public Settings(Context context) {
		this.context = context;
	}
	
	public boolean isRelationNotify() {
		return relationNotify;
	}
	public void setRelationNotify(boolean relationNotify) {
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference(
				"relationNotifySetting", relationNotify);
		this.relationNotify = relationNotify;
	}
	public boolean isRequestNotify() {
		return requestNotify;
	}
	public void setRequestNotify(boolean requestNotify) {
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference(
				"requestNotifySetting", requestNotify);
		this.requestNotify = requestNotify;
	}
	public boolean isPrivateNotify() {
		return privateNotify;
	}
	public void setPrivateNotify(boolean privateNotify) {
		DreamLifeUtils.getInstance(context).setBooleanValuesToPreference(
				"privateNotifySetting", privateNotify);
		this.privateNotify = privateNotify;
	}
}
