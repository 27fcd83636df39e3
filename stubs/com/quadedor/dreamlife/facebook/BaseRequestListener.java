package com.quadedor.dreamlife.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import android.util.Log;

/**
 * Stand-in for the Facebook SDK example's BaseRequestListener, which is not rebuilt here: it logs the
 * error callbacks and leaves onComplete to its subclasses.
 */
public abstract class BaseRequestListener implements AsyncFacebookRunner.RequestListener {

	public void onFacebookError(FacebookError e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onFileNotFoundException(FileNotFoundException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onIOException(IOException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}

	public void onMalformedURLException(MalformedURLException e, final Object state) {
		Log.e("Facebook", e.getMessage());
	}
}
