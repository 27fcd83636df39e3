/*
 * Shows one shared modal that offers a reward, in cash or coins as set in the game settings, for
 * entering an email address. The constructor inflates the layout, wires the close and sign-up
 * buttons to one click listener, and attaches a key listener to the dialog. It then fills the
 * title and description from the current reward settings. Showing loads the popup background under
 * the "DealsModalDialog" cache group and hiding recycles that group, so each show reloads it.
 */
package com.quadedor.dreamlife.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.gamesetting.GameSetting;
import com.quadedor.dreamlife.sound.SoundController;

public class DealsModalDialog {
	private Dialog dealsModalDialog;
	private Context context;
	private Activity activity;
	private View dealsModalView;
	private RelativeLayout parentLayout;
	private RelativeLayout dialogLayout;
	private TextView screenTitle;
	private TextView dealsDesc;
	private ImageView crossButton;
	private ImageView signUpImage;
	/**
	 * Static, so one value is shared by every instance. It is set at the start of a handled click
	 * and cleared on hide and on a back release.
	 */
	public static boolean isDealsModalDialogDoubleTapON = false;
	private static DealsModalDialog dealsModal;
	private ResourceManager resourceManager = null;
	// 2 = cash, 1 = coins
	private int rewardType = 2;
	/**
	 * This is only a default. setDrawables replaces it and rewardType with the game settings'
	 * values before the sign-up button can send them.
	 */
	private int rewardValue = 5;
	private final String exampleEmail = "User Email";
	private EditText editEmail;
	/**
	 * Static, so it survives when getInstance rebuilds the dialog for another Activity. While it
	 * is set, the next back release clears it instead of closing the dialog.
	 */
	private static boolean isKeyBoardShowing = false;

	/**
	 * The instance is rebuilt when ctx is an Activity other than the one it was built for, and
	 * any other ctx is ignored. The constructor casts it to Activity, so it must be one.
	 */
	public static DealsModalDialog getInstance(Context ctx) {
		if (dealsModal == null || (ctx instanceof Activity && ctx != dealsModal.activity)) {

			dealsModal = new DealsModalDialog(ctx);
		}
		return dealsModal;
	}

	/**
	 * The close and sign-up buttons share this listener. Each plays the click sound first, and a
	 * sound failure is printed and ignored so the action still runs.
	 */
	private View.OnClickListener iconListenr = new View.OnClickListener() {
		public void onClick(View v) {
			if (!isDealsModalDialogDoubleTapON) {
				isDealsModalDialogDoubleTapON = true;
				int id = v.getId();
				if (R.id.edit_Email == v.getId()) {
					isKeyBoardShowing = true;
				}
				if (id == R.id.crossButton) {
					try {
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					hideDealsModalDialog();
				} else if (id == R.id.signup_image) {
					String emailId = editEmail.getText().toString();
					try {
						SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// With a valid address, the progress dialog is shown and the request carries
					// the reward type and value read in setDrawables, while this modal stays open.
					// With an invalid one, a toast appears and the typed text is kept.
					if (DreamLifeUtils.stringValidation(0, emailId)) {
						UsersApi.getInstance(context).showProgressDialog();
						UsersApi.getInstance(context).emailUserApiDeals(emailId, rewardType, rewardValue);
					} else {
						Toast.makeText(context, R.string.invalid_email_format, Toast.LENGTH_LONG).show();
						isDealsModalDialogDoubleTapON = false;
					}
				}
			}
			// This runs after every click, whether or not the body ran, so the guard only holds
			// during one handler call.
			isDealsModalDialogDoubleTapON = false;
		}
	};

	private DialogInterface.OnKeyListener dealsModealKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_MENU)) {
				return true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
				if (isKeyBoardShowing) {
					isKeyBoardShowing = false;
					isDealsModalDialogDoubleTapON = false;
				} else {
					hideDealsModalDialog();
				}
				return true;
			}
			return false;
		}
	};

	/**
	 * The context is cast to Activity and used for inflation, so it must be an Activity.
	 */
	public DealsModalDialog(Context ctx) {
		context = ctx;
		activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dealsModalView = layoutInflater.inflate(R.layout.deals_modal_dialog, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) dealsModalView.findViewById(R.id.parentLayoutDealsModalDialog);
		dialogLayout = (RelativeLayout) dealsModalView.findViewById(R.id.layoutDealsModalDialog);
		screenTitle = (TextView) dealsModalView.findViewById(R.id.dealsTitle);
		GradientText.setGradient(screenTitle, 0, DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

		dealsDesc = (TextView) dealsModalView.findViewById(R.id.dealsDescription);
		GradientText.setGradient(dealsDesc, 0, DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		dealsDesc.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

		crossButton = (ImageView) dealsModalView.findViewById(R.id.crossButton);
		crossButton.setOnClickListener(iconListenr);

		signUpImage = (ImageView) dealsModalView.findViewById(R.id.signup_image);
		signUpImage.setOnClickListener(iconListenr);

		editEmail = (EditText) dealsModalView.findViewById(R.id.edit_Email);
		editEmail.setHint(exampleEmail);

		dealsModalDialog = new Dialog(context, R.style.Transparent);
		dealsModalDialog.setContentView(dealsModalView);
		dealsModalDialog.setOnKeyListener(dealsModealKeyListener);

		setDrawables();
	}

	/**
	 * Builds the reward phrase from a leading space, the value and the unit. For type 2 and value
	 * 10, the title becomes "Earn 10 free cash!" and the description gets " 10 free cash!"
	 * appended. Any other type leaves the phrase as a single space. The close, add and backdrop
	 * images come from the "Common" group, which hide does not recycle.
	 */
	private void setDrawables() {
		GameSetting gameSetting = DreamLifeConfig.getInstance(context).getGameSetting();
		rewardType = gameSetting.getEmailRewardType();
		rewardValue = gameSetting.getEmailReward();
		String type = " ";
		if (rewardType == 2) {
			type = type + rewardValue + " free cash!";
		} else if (rewardType == 1) {
			type = type + rewardValue + " free coins!";
		}
		screenTitle.setText("Earn" + type);
		dealsDesc.setText(context.getString(R.string.deals_modal_description) + type);
		parentLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("transparent_bg", "Common"));
		crossButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("close", "Common"));
		signUpImage.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("add_button", "Common"));
	}

	/**
	 * The popup background is fetched on every show because hide recycles the "DealsModalDialog"
	 * group. Making the layout visible undoes the GONE set on hide.
	 */
	public void showdealsModalDialog() {
		dealsModalDialog.show();
		dialogLayout.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("popup_background", "DealsModalDialog"));
		dialogLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * This also clears the shop street view double-tap flag in GameFlags and resets the email hint
	 * before cancelling.
	 */
	public void hideDealsModalDialog() {
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		isDealsModalDialogDoubleTapON = false;
		editEmail.setHint(exampleEmail);
		dealsModalDialog.cancel();
		dialogLayout.setVisibility(View.GONE);
		resourceManager.recycleClassLevelBitmapDrawables("DealsModalDialog");
	}
}
