package com.quadedor.dreamlife.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK example's SessionStore, which is not rebuilt here. A session lives only as
 * long as the Facebook stand-in holds it, so there is nothing stored to restore.
 */
public class SessionStore {

	public static boolean restore(Facebook session, Context context) {
		return session.isSessionValid();
	}
}
