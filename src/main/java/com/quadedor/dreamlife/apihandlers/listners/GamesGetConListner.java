/*
 * Applies game settings fetched from the server. A 200 body is parsed by GamesApi into a
 * GameSetting. If parsing yields a setting, the ads switch is copied into the shared config, and
 * an upgrade-available preference is set by comparing the stored and server asset versions. The
 * setting then replaces the in-memory and database copies before the daily-bonus ranges are
 * rebuilt. Other status codes are only logged, and read or parse failures are only reported to
 * analytics.
 */
package com.quadedor.dreamlife.apihandlers.listners;

import android.content.Context;
import android.util.Log;

import com.quadedor.dreamlife.apihandlers.GamesApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.connectivity.HttpConnection;
import com.quadedor.dreamlife.connectivity.IHttpConnectionListner;
import com.quadedor.dreamlife.connectivity.ResponseParser;
import com.quadedor.dreamlife.connectivity.TaskCancelException;
import com.quadedor.dreamlife.database.handler.GameSettingDBHandler;
import com.quadedor.dreamlife.gamesetting.GameSetting;
import com.quadedor.dreamlife.timer.ManageDailyBonus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GamesGetConListner extends ResponseParser implements
		IHttpConnectionListner {
	private String TAG = "GamesGetConListner";
	private Context context = null;

	public GamesGetConListner(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onErrorResponse(HttpConnection currentConnection,
			String errorDesc) {
		FlurryEvents.LogApiError("apiError", errorDesc, "GameGet");
	}

	@Override
	public void onSuccessRsponse(HttpConnection currentConnection,
			int statusCode) {
		try {
			if (statusCode == 200) {
				JSONObject recJson = readResponseFromServerObject(currentConnection);
				Log.d(TAG, recJson.toString());
				
				GameSetting gameSetting = GamesApi.getInstance(context)
						.parseGamesSettingJson(recJson);
				// A null result from the parser leaves the current settings, the upgrade
				// preference and the bonus ranges untouched.
				if (gameSetting != null) {
					DreamLifeConfig config = DreamLifeConfig.getInstance(context);
					config.enableAds = gameSetting.enableAds;

					
					// Defaults to 0 when the preference was never stored, so any server asset
					// version above 0 then marks an upgrade.
					int clientAssetVersion = DreamLifeUtils
							.getInstance(context)
							.getIntegerValuesFromPreference(
									"currentGameAssetVersion", 0);
					int serverAssetVersion = gameSetting.getAssetVersion();

					// The comparison is strictly greater: client 3 and server 5 sets the flag to
					// true, while equal versions (5 and 5) or a lower server version set it to
					// false.
					if (serverAssetVersion > clientAssetVersion) {
						DreamLifeUtils.getInstance(context)
								.setBooleanValuesToPreference(
										"isUpgradeAvailable",
										true);
					} else {
						DreamLifeUtils.getInstance(context)
								.setBooleanValuesToPreference(
										"isUpgradeAvailable",
										false);
					}

					// The new setting keeps the client's base url. The in-memory setting is replaced
					// first, then the database copy, then the daily-bonus cash and coin ranges are
					// recomputed.
					gameSetting.setBaseUrl(config.getGameSetting().getBaseUrl());
					config.setGameSetting(gameSetting);
					(new GameSettingDBHandler(context))
							.updateGameSettings(gameSetting);

					(ManageDailyBonus.getInstance(context)).updateCashRanges();
					(ManageDailyBonus.getInstance(context)).updateCoinsRanges();
				}
			} else {
				// Non-200 replies change nothing here; the body is logged and onErrorResponse is
				// not called.
				JSONObject recJson = errorResponseFromServerObject(currentConnection);
				Log.d(TAG, recJson.toString());
			}

		} catch (IOException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "ioException");
		} catch (JSONException e) {
			e.printStackTrace();
			onErrorResponse(currentConnection, "jsonException");
		} catch (TaskCancelException e) {
			// A cancelled task is neither reported nor applied.
			e.printStackTrace();
		}
	}
}
