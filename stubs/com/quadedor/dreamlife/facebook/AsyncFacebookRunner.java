package com.quadedor.dreamlife.facebook;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner (Graph requests on a worker thread), which is
 * not rebuilt here. The code only constructs it and names its RequestListener; it makes no request.
 */
public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook fb) {
	}

	public static interface RequestListener {

		public void onComplete(String response, Object state);

		public void onIOException(IOException e, Object state);

		public void onFileNotFoundException(FileNotFoundException e, Object state);

		public void onMalformedURLException(MalformedURLException e, Object state);

		public void onFacebookError(FacebookError e, Object state);
	}
}
