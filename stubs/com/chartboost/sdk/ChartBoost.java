package com.chartboost.sdk;

import android.content.Context;

/**
 * Stand-in for the old Chartboost SDK's ChartBoost class (interstitial ads), which no registry serves.
 * It reports no install and shows no interstitial.
 */
public class ChartBoost {

	private static ChartBoost sharedChartBoost = null;

	public static ChartBoost getSharedChartBoost() {
		if (sharedChartBoost == null) {
			sharedChartBoost = new ChartBoost();
		}
		return sharedChartBoost;
	}

	public void setContext(Context context) {
	}

	public void setAppId(String appId) {
	}

	public void setAppSignature(String appSignature) {
	}

	public void install() {
	}

	public void loadInterstitial() {
	}
}
