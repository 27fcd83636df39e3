/*
 * Handles the reply for a fame code. On a 200 it reads an optional "tpId" and stores it in the
 * config as the device id unless it is "-1". Results are shown by posting one of two runnables to
 * the main looper. Both hide the users progress dialog; the success runnable opens the fame dialog
 * in mode 2 when a valid id came back and in mode 0 otherwise. Errors go to onErrorResponse, whose
 * runnable also clears the main menu's double-tap flag.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.os.Handler;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.ui.AlertModalDialog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFameCodeConListner extends ResponseParser implements
		IHttpConnectionListner {

	private Context context = null;
	private String code = null;
	/**
	 * Holds the id from the last 200 reply, or null when the key was absent, null or "-1";
	 * runOnUiThreadSuccess reads it later.
	 */
	private String tpId = null;

	public GetFameCodeConListner(Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GetFameCode");

		// A Handler on the context's main looper works with any Context, not only an Activity.
		Handler handler = new Handler(context.getMainLooper());
		handler.post(runOnUiThreadError);
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode == 200) {
				JSONObject recJson = readResponseFromServerObject(currentConnection);

				DreamLifeConfig config = DreamLifeConfig.getInstance(context);
				if (!recJson.isNull("tpId")) {
					this.tpId = recJson.getString("tpId");
					// "-1" is not stored and is reset to null, so the success runnable falls back
					// to mode 0 for it.
					if (!"-1".equals(this.tpId))
						config.setTPDeviceId(this.tpId);
					else
						this.tpId = null;
				}

				Handler handler = new Handler(context.getMainLooper());
				handler.post(runOnUiThreadSuccess);
			} else {
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				onErrorResponse(currentConnection,
						statusCode + recJson.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
			return;
		} catch (TaskCancelException e) {
			// A cancelled task posts nothing, so the progress dialog is not hidden on this path.
			e.printStackTrace();
			return;
		}

	}

	/**
	 * Resets the main menu's double-tap flag if it is on, then hides the progress dialog and shows
	 * the fame dialog in mode 0.
	 */
	private Runnable runOnUiThreadError = new Runnable() {
		@Override
		public void run() {
			if (MainSkyMenu.isMainSkyMenuDoubleTapOn())
				MainSkyMenu.setMainSkyMenuDoubleTapOn(false);

			UsersApi.getInstance(context).hideProgressDialog();
			new AlertModalDialog(context)
					.showFameModalDialog(0);
		}
	};

	private Runnable runOnUiThreadSuccess = new Runnable() {
		@Override
		public void run() {
			UsersApi.getInstance(context).hideProgressDialog();
			if (tpId != null && !"-1".equals(tpId)) {
				new AlertModalDialog(context)
						.showFameModalDialog(2);
			} else {
				new AlertModalDialog(context)
						.showFameModalDialog(0);
			}
		}
	};
}
