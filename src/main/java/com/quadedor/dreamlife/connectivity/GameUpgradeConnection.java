/*
 * Fetches one file over HTTP and copies its bytes to a fixed file name under savePath, reporting
 * success as a boolean rather than throwing. The 15 second time-outs apply to connecting and to
 * each read, not to the whole download.
 */
package com.quadedor.dreamlife.connectivity;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.common.constants.DreamLifeGameConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the asset archive at an absolute URL to savePath/gamedata.zip, on the calling thread.
 */
public class GameUpgradeConnection {

	private static final String TAG = "GameUpgradeConnection";

	private String assetUrl;
	private String savePath;

	/**
	 * context is accepted but not kept; only the URL and the target folder are stored.
	 */
	public GameUpgradeConnection(Context context, String assetUrl, String savePath) {
		this.assetUrl = assetUrl;
		this.savePath = savePath;
	}

	/**
	 * @return true only when the whole archive was written.
	 */
	public boolean downloadFile() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(assetUrl).openConnection();
			connection.setConnectTimeout(15000 /* milliseconds */);
			connection.setReadTimeout(15000 /* milliseconds */);
			// getResponseCode opens the connection. Any answer other than 200 returns false before
			// the target file is created or touched.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, assetUrl + " answered " + connection.getResponseCode());
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(new File(savePath, DreamLifeGameConstants.GAME_DATA_FILE_NAME));
			try {
				byte[] buffer = new byte[8192];
				int count;
				// Copies in 8 KB pieces until read returns -1. An IOException partway through
				// leaves a partly written file behind and returns false.
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.d(TAG, assetUrl + ": " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
