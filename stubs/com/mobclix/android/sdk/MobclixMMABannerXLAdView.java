package com.mobclix.android.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Mobclix SDK's MobclixMMABannerXLAdView (banner ad), which no registry serves.
 * A plain View a layout can hold; it loads and draws no ad.
 */
public class MobclixMMABannerXLAdView extends View {

	public MobclixMMABannerXLAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
