/*
 * Builds and shows the game's relationship pop-ups on one reusable Dialog. The variants are detail
 * cards for a partner or non-player partner, three-choice gift and date-night pickers, and
 * neglected or accepted notices with two action buttons. Each show method inflates a fresh layout,
 * binds its views into the shared fields, records in dialogListernerNum which variant is up, and
 * attaches the single click listener iListenr. That listener uses the number to decide what a tap
 * means: charging the game user for a chosen interaction, fetching the partner's data, sending a
 * message, or ending the relationship. A show method must run before any click arrives, and
 * hideModalDialog closes whichever variant is showing and resets the static flags.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.apihandlers.RelationshipsApi;
import com.quadedor.dreamlife.apihandlers.UsersApi;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.RelationshipDBHandler;
import com.quadedor.dreamlife.database.handler.UserDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.interactions.Bonus;
import com.quadedor.dreamlife.interactions.Interactions;
import com.quadedor.dreamlife.sound.SoundController;
import com.quadedor.dreamlife.user.Relationship;
import com.quadedor.dreamlife.user.Stats;
import com.quadedor.dreamlife.user.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RelationshipModalDialog {
	private Context context;
	/**
	 * Static so other classes can read whether a relationship pop-up is up; set to true only by
	 * relationAcceptedDialog and cleared by hideModalDialog.
	 */
	public static boolean isRelationDialogShowing = false;
	/**
	 * Static re-entry guard for iListenr: a click is handled only while this is false, and it is
	 * set to false again at the end of every onClick call, by the back key and by hideModalDialog.
	 */
	public static boolean isDoubleTap = false;
	private Activity activity;
	private View relationModalView;
	private RelativeLayout parentLayout, dialogLayout;
	private TextView screenTitle, screenDesc1, label, personalityValue,
			actorTile, singerTile, modalTile, actor, singer, modal,
			relationValue, npcValueText;
	private ImageView crossButton, gift1, gift2, gift3;
	/**
	 * The one Dialog object reused by every show method; each call swaps its content view instead
	 * of creating a new dialog.
	 */
	private Dialog relationModalDialog;
	/**
	 * Shared by getInstance; replaced whenever a caller passes a different Context.
	 */
	private static RelationshipModalDialog relationDialogInstance;
	private ResourceManager resourceManager = null;
	/**
	 * Tells iListenr which variant is showing: 0 plain or non-player detail card, 1 partner detail
	 * card, 2 girlfriend gifts, 3 boyfriend gifts, 4 date night, 5 non-player neglected notice, 6
	 * request accepted, 7 neglected notice.
	 */
	private int dialogListernerNum = 0;
	/**
	 * The three interactions offered by the last picker dialog; the icon clicks charge index 0, 1
	 * or 2 of this list, so it must still match the icons on screen.
	 */
	private ArrayList<Interactions> localInteractionList = null;
	private LayoutInflater layoutInflater;
	/**
	 * Starts empty and is replaced with the configured bonus map by relationGfBfDetailDialog,
	 * which looks up career titles in it.
	 */
	private HashMap<Integer, Bonus> bonusMap = new HashMap<Integer, Bonus>();
	/**
	 * Scene to notify after a successful interaction of category 1; set only by
	 * relationModalDatNightDialog and cleared after use in updateEventStats.
	 */
	private FriendInteractionScene friendInteractionScene = null;
	/**
	 * Scene to notify after a successful interaction of category 2; set by the gift pickers or the
	 * date-night picker and cleared after use in updateEventStats.
	 */
	private RelationshipInteractionScene relationshipInteractionScene = null;
	/**
	 * When true, hideModalDialog writes the game user's cash and coin to the database before
	 * closing.
	 */
	private boolean updateUserDB = false;

	/**
	 * Needs an Activity, because the context is cast to Activity here; the key listener is
	 * attached once and stays on the reused dialog for all variants.
	 */
	public RelationshipModalDialog(Context ctx) {
		this.context = ctx;
		// Throws ClassCastException if the context is not an Activity; the Activity is used for
		// the inflater and for the root lookup in each show method.
		this.activity = (Activity) context;
		resourceManager = ResourceManager.getInstance(context);
		// The Transparent style lets the inflated layouts supply their own full-screen backdrop
		// through setDrawables.
		this.relationModalDialog = new Dialog(context, R.style.Transparent);
		this.relationModalDialog.setOnKeyListener(partyModalkeyListener);
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Lazy singleton. A call with a different context than the kept one builds a new instance,
	 * so the dialog stays bound to the current activity.
	 */
	public static RelationshipModalDialog getInstance(final Context context) {
		if (relationDialogInstance == null
				|| relationDialogInstance.context != context) {
			relationDialogInstance = new RelationshipModalDialog(context);
		}
		return relationDialogInstance;
	}

	/**
	 * Must run after a show method has bound parentLayout, dialogLayout and crossButton from the
	 * current layout, or it paints the views of the previous layout or throws on null.
	 */
	private void setDrawables() {
		parentLayout
				.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
						"transparent_bg", "Common"));
		dialogLayout.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("popup_background",
						"RelationshipModalDialog"));
		crossButton.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("close", "Common"));
	}

	/**
	 * Shows the detail card with fixed texts: title "Name", relation "Couple", and a bonus label
	 * and value. It hides the career heading, the three career labels and their titles, so only
	 * the relation and bonus rows stay visible.
	 */
	public void relationDetailDialog() {

		// A fresh view is inflated on each call, so no widget state carries over from the last
		// pop-up.
		relationModalView = layoutInflater.inflate(
				R.layout.relation_detail_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentLayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView.findViewById(R.id.name));
		screenTitle.setText("Name");
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relation_type);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		// screenDesc1 is reused as a scratch reference for several labels; each findViewById
		// rebinds it before it is styled or hidden.
		screenDesc1 = (TextView) relationModalView.findViewById(R.id.personality);
		screenDesc1.setText("Bonus");
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.careers);
		screenDesc1.setVisibility(View.GONE);

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.actor);
		screenDesc1.setVisibility(View.GONE);

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.singer);
		screenDesc1.setVisibility(View.GONE);

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.modal);
		screenDesc1.setVisibility(View.GONE);

		relationValue = (TextView) relationModalView
				.findViewById(R.id.relationValue);
		personalityValue = (TextView) relationModalView
				.findViewById(R.id.personalityValue);
		actorTile = (TextView) relationModalView.findViewById(R.id.actorTitle);
		singerTile = (TextView) relationModalView
				.findViewById(R.id.singerTitle);
		modalTile = (TextView) relationModalView.findViewById(R.id.modalTitle);

		actorTile.setVisibility(View.GONE);
		singerTile.setVisibility(View.GONE);
		modalTile.setVisibility(View.GONE);

		relationValue.setText("Couple");
		personalityValue.setText("{Bonus Description}");
		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		// This sets the same gradient a second time on the same two views.
		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		setDrawables();
		ImageView okBtn = (ImageView) (relationModalView
				.findViewById(R.id.okBtn));
		okBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
				"ok_button_duplicate", "Common"));
		crossButton.setOnClickListener(this.iListenr);
		// Variant 0: in iListenr only the OK and cross buttons do anything for this card, and both
		// just close it.
		dialogListernerNum = 0;
		okBtn.setOnClickListener(this.iListenr);
		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Shows the partner's card: name as title, the given relation level, the personality name when
	 * one is configured, and one row per career title the partner holds. Each career row reads its
	 * text from bonusMap, so every title id other than -1 must have an entry there, or
	 * getCategoryTitle throws NullPointerException.
	 */
	public void relationGfBfDetailDialog(final Relationship relationshipInfo,
			final String relationLevelStatus) {

		relationModalView = layoutInflater.inflate(
				R.layout.relation_detail_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		// Loaded before the career rows are built, because the rows below read from this map.
		bonusMap = DreamLifeConfig.getInstance(context).getBonusMap();
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentLayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView.findViewById(R.id.name));
		screenTitle.setText(relationshipInfo.getRealtionUser().getName());
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		// Sets the personality label text; the same view is fetched again below as screenDesc1
		// only to apply the font.
		label = (TextView) relationModalView.findViewById(R.id.personality);
		label.setText(context
				.getString(R.string.relation_detail_dialog_personality));
		GradientText.setGradient(label, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		label.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relation_type);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.personality);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		// Made visible explicitly because the variant-0 and non-player cards hide this heading,
		// while this card needs it.
		screenDesc1 = (TextView) relationModalView.findViewById(R.id.careers);
		screenDesc1.setVisibility(View.VISIBLE);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		relationValue = (TextView) relationModalView
				.findViewById(R.id.relationValue);
		personalityValue = (TextView) relationModalView
				.findViewById(R.id.personalityValue);
		actor = (TextView) relationModalView.findViewById(R.id.actor);

		GradientText.setGradient(actor, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		actor.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		singer = (TextView) relationModalView.findViewById(R.id.singer);
		GradientText.setGradient(singer, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		singer.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		modal = (TextView) relationModalView.findViewById(R.id.modal);
		GradientText.setGradient(modal, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		modal.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		actorTile = (TextView) relationModalView.findViewById(R.id.actorTitle);
		singerTile = (TextView) relationModalView
				.findViewById(R.id.singerTitle);
		modalTile = (TextView) relationModalView.findViewById(R.id.modalTitle);

		// relationLevelStatus is used as given; a null here leaves the text view empty.
		relationValue.setText(relationLevelStatus);
		String personalityName = null;

		// Personality ids of 0 or below, and ids with no entry in the personality map, leave
		// personalityValue with whatever text the layout holds.
		if (relationshipInfo.getRealtionUser().getPersonalityId() > 0) {

			if (DreamLifeConfig
					.getInstance(context)
					.getPersonalityHashMap()
					.get(relationshipInfo.getRealtionUser().getPersonalityId()) != null) {
				personalityName = DreamLifeConfig
						.getInstance(context)
						.getPersonalityHashMap()
						.get(relationshipInfo.getRealtionUser()
								.getPersonalityId()).getPersonalityName();

			}

			if (personalityName != null) {
				personalityValue.setText(personalityName);
			}

		}

		// One builder is reused for all three career rows and is emptied after each row, so one
		// row's text never leaks into the next.
		StringBuilder titleText = new StringBuilder();
		// -1 means no actor title, and the row and its title stay hidden. Otherwise the text reads
		// "<category title> +<bonus value> Coins" when the bonus type is 1 and "... Cash" for any
		// other type; for example, a value of 50 with type 1 gives "<title> +50 Coins".
		if (relationshipInfo.getRealtionUser().getCareerActorTitle() != -1) {
			actor.setVisibility(View.VISIBLE);
			actorTile.setVisibility(View.VISIBLE);
			titleText.append(bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerActorTitle())
					.getCategoryTitle());
			titleText.append(" +");
			titleText.append(bonusMap
					.get(relationshipInfo.getRealtionUser()
							.getCareerActorTitle()).getBonusValue());
			if (bonusMap
					.get(relationshipInfo.getRealtionUser()
							.getCareerActorTitle()).getBonusType() == 1) {
				titleText.append(" Coins");
			} else {
				titleText.append(" Cash");
			}
			actorTile.setText(titleText.toString());
			titleText.delete(0, titleText.length());

		} else {
			actor.setVisibility(View.GONE);
			actorTile.setVisibility(View.GONE);

		}

		// Same rule as the actor row, keyed on the singer title id.
		if (relationshipInfo.getRealtionUser().getCareerSingerTitle() != -1) {

			singer.setVisibility(View.VISIBLE);
			singerTile.setVisibility(View.VISIBLE);
			titleText.append(bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerSingerTitle())
					.getCategoryTitle());
			titleText.append(" +");
			titleText.append(bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerSingerTitle())
					.getBonusValue());
			if (bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerSingerTitle())
					.getBonusType() == 1) {
				titleText.append(" Coins");
			} else {
				titleText.append(" Cash");
			}
			singerTile.setText(titleText.toString());
			titleText.delete(0, titleText.length());

		} else {

			singer.setVisibility(View.GONE);
			singerTile.setVisibility(View.GONE);

		}

		// Same rule as the actor row, keyed on the model title id.
		if (relationshipInfo.getRealtionUser().getCareerModelTitle() != -1) {

			modal.setVisibility(View.VISIBLE);
			modalTile.setVisibility(View.VISIBLE);
			titleText.append(bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerModelTitle())
					.getCategoryTitle());
			titleText.append(" +");
			titleText.append(bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerModelTitle())
					.getBonusValue());
			if (bonusMap.get(
					relationshipInfo.getRealtionUser().getCareerModelTitle())
					.getBonusType() == 1) {
				titleText.append(" Coins");
			} else {
				titleText.append(" Cash");
			}
			modalTile.setText(titleText.toString());
			titleText.delete(0, titleText.length());

		} else {

			modal.setVisibility(View.GONE);
			modalTile.setVisibility(View.GONE);

		}

		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		// The title gradients are applied after the texts are set, so they cover the final
		// strings.
		GradientText.setGradient(actorTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(singerTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(modalTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		GradientText.setGradient(actorTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(singerTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(modalTile, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		setDrawables();
		ImageView okBtn = (ImageView) (relationModalView
				.findViewById(R.id.okBtn));
		okBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
				"ok_button_duplicate", "Common"));
		crossButton.setOnClickListener(this.iListenr);
		// Variant 1: as with variant 0, only OK and cross react, and both only close the card.
		dialogListernerNum = 1;
		okBtn.setOnClickListener(this.iListenr);
		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Shows a card for a non-player partner using caller-supplied strings; any null argument
	 * leaves that view with its layout text. The label row shows the bonus string, and all career
	 * rows are hidden.
	 */
	public void relationGfBfNpcDetailDialog(final String name,
			final String relationshipLevel, final String bonusDescription) {

		relationModalView = layoutInflater.inflate(
				R.layout.relation_detail_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentLayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView.findViewById(R.id.name));
		if (name != null) {
			screenTitle.setText(name);
		}
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		label = (TextView) relationModalView.findViewById(R.id.personality);
		// Relabels the row that the partner card uses for personality, so it now carries the bonus
		// description.
		label.setText(context.getString(R.string.relation_detail_dialog_bonus));
		GradientText.setGradient(label, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		label.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relation_type);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.personality);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		// The careers heading is styled here and then hidden further down, so it ends up not
		// visible.
		screenDesc1 = (TextView) relationModalView.findViewById(R.id.careers);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		relationValue = (TextView) relationModalView
				.findViewById(R.id.relationValue);
		personalityValue = (TextView) relationModalView
				.findViewById(R.id.personalityValue);

		if (bonusDescription != null) {
			personalityValue.setText(bonusDescription);
		}

		if (relationshipLevel != null) {
			relationValue.setText(relationshipLevel);
		}

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.careers);
		screenDesc1.setVisibility(View.GONE);

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.actor);
		screenDesc1.setVisibility(View.GONE);
		screenDesc1 = (TextView) relationModalView.findViewById(R.id.singer);
		screenDesc1.setVisibility(View.GONE);
		screenDesc1 = (TextView) relationModalView.findViewById(R.id.modal);
		screenDesc1.setVisibility(View.GONE);

		actorTile = (TextView) relationModalView.findViewById(R.id.actorTitle);
		singerTile = (TextView) relationModalView
				.findViewById(R.id.singerTitle);
		modalTile = (TextView) relationModalView.findViewById(R.id.modalTitle);

		actorTile.setVisibility(View.GONE);
		singerTile.setVisibility(View.GONE);
		modalTile.setVisibility(View.GONE);

		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		GradientText.setGradient(relationValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		GradientText.setGradient(personalityValue, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);

		setDrawables();
		ImageView okBtn = (ImageView) (relationModalView
				.findViewById(R.id.okBtn));
		okBtn.setBackgroundDrawable(resourceManager.getBitmapDrawableCached(
				"ok_button_duplicate", "Common"));
		crossButton.setOnClickListener(this.iListenr);
		// Shares variant 0 with relationDetailDialog: only OK and cross react, and both close.
		dialogListernerNum = 0;
		okBtn.setOnClickListener(this.iListenr);
		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Shows the girlfriend gift picker: three icons with name, price and currency badge. Tapping
	 * one charges the user and notifies the given scene. The interaction list must hold exactly
	 * three entries; otherwise the icons get no listener and only the cross button can close the
	 * dialog.
	 */
	public void relationModalGirlFriendGiftDialog(
			ArrayList<Interactions> buyGiftInteractions,
			RelationshipInteractionScene interaction) {
		// Stored before the dialog opens because updateEventStats reports a successful category-2
		// interaction back to this scene.
		relationshipInteractionScene = interaction;
		relationModalView = layoutInflater.inflate(
				R.layout.relation_modal_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentlayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView
				.findViewById(R.id.relationTitle));
		screenTitle.setText(R.string.relation_dialog_title);
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc2);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc);
		screenDesc1.setText(R.string.relation_girl_dialog_description);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		TextView giftNames = null;
		localInteractionList = buyGiftInteractions;
		// Exactly three entries are needed because the layout has three fixed icon slots. A null
		// list or any other size skips all binding, and the slots keep their layout defaults.
		if ((localInteractionList != null) && (localInteractionList.size() == 3)) {

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(0).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(1).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(2).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(0).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(1).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(2).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			gift1 = (ImageView) relationModalView.findViewById(R.id.icon1Img);
			gift2 = (ImageView) relationModalView.findViewById(R.id.icon2Img);
			gift3 = (ImageView) relationModalView.findViewById(R.id.icon3Img);

			ImageView giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon1Amount);
			// Cost type 2 shows the cash badge; any other type, including energy, shows the coin
			// badge.
			if (localInteractionList.get(0).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon2Amount);
			if (localInteractionList.get(1).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon3Amount);
			if (localInteractionList.get(2).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			gift1.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(0)
							.getAssetName(), "RelationshipModalDialog"));
			gift2.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(1)
							.getAssetName(), "RelationshipModalDialog"));
			gift3.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(2)
							.getAssetName(), "RelationshipModalDialog"));

			gift1.setOnClickListener(this.iListenr);
			gift2.setOnClickListener(this.iListenr);
			gift3.setOnClickListener(this.iListenr);

			// The tag carries the interaction so the click handler can inspect its asset name and
			// category without knowing the slot.
			gift1.setTag(localInteractionList.get(0));
			gift2.setTag(localInteractionList.get(1));
			gift3.setTag(localInteractionList.get(2));

		}
		setDrawables();

		crossButton.setOnClickListener(this.iListenr);
		// Variant 2 enables the icon handlers in iListenr.
		dialogListernerNum = 2;
		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Boyfriend version of the gift picker. It differs from relationModalGirlFriendGiftDialog only
	 * in the description string and in recording variant 3, and it needs the same three-entry
	 * list.
	 */
	public void relationModalBoyFriendGiftDialog(
			ArrayList<Interactions> buyGiftInteractions,
			RelationshipInteractionScene interaction) {
		relationshipInteractionScene = interaction;
		relationModalView = layoutInflater.inflate(
				R.layout.relation_modal_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentlayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView
				.findViewById(R.id.relationTitle));
		screenTitle.setText(R.string.relation_dialog_title);
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc2);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc);
		screenDesc1.setText(R.string.relation_boy_dialog_description);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		TextView giftNames = null;
		localInteractionList = buyGiftInteractions;
		// Same three-slot rule as the girlfriend picker: any other list size leaves the icons
		// unbound.
		if ((localInteractionList != null) && (localInteractionList.size() == 3)) {

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(0).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(1).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(2).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(0).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(1).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(2).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			gift1 = (ImageView) relationModalView.findViewById(R.id.icon1Img);
			gift2 = (ImageView) relationModalView.findViewById(R.id.icon2Img);
			gift3 = (ImageView) relationModalView.findViewById(R.id.icon3Img);

			ImageView giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon1Amount);
			if (localInteractionList.get(0).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon2Amount);
			if (localInteractionList.get(1).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon3Amount);
			if (localInteractionList.get(2).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			} else {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			}

			gift1.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(0)
							.getAssetName(), "RelationshipModalDialog"));
			gift2.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(1)
							.getAssetName(), "RelationshipModalDialog"));
			gift3.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(2)
							.getAssetName(), "RelationshipModalDialog"));

			gift1.setOnClickListener(this.iListenr);
			gift2.setOnClickListener(this.iListenr);
			gift3.setOnClickListener(this.iListenr);

			gift1.setTag(localInteractionList.get(0));
			gift2.setTag(localInteractionList.get(1));
			gift3.setTag(localInteractionList.get(2));

		}

		setDrawables();

		crossButton.setOnClickListener(this.iListenr);
		// Variant 3 enables the same icon handlers as variant 2; no branch of iListenr tells the
		// two apart.
		dialogListernerNum = 3;

		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Shows a three-choice picker with caller-given title and description, used for dates or
	 * outings with either a partner or a friend. The scene argument decides which scene receives
	 * the result. The list rules match the gift pickers, and this variant is the only one that
	 * records the movie-with-a-friend goal.
	 */
	public void relationModalDatNightDialog(final String title,
			final String description,
			final ArrayList<Interactions> interact, final Object interaction) {

		// An object of any other type, or null, sets neither field, so a scene stored by an
		// earlier picker is kept.
		if (interaction instanceof RelationshipInteractionScene) {
			relationshipInteractionScene = (RelationshipInteractionScene) interaction;
		} else if (interaction instanceof FriendInteractionScene) {
			friendInteractionScene = (FriendInteractionScene) interaction;
		}

		relationModalView = layoutInflater.inflate(
				R.layout.relation_modal_dialog,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentlayoutRelationDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutRelationDialog));
		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		screenTitle = (TextView) (relationModalView
				.findViewById(R.id.relationTitle));
		screenTitle.setText(title);
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc2);
		// The secondary description line is hidden here, while the gift pickers keep it visible.
		screenDesc1.setVisibility(View.GONE);

		screenDesc1 = (TextView) relationModalView
				.findViewById(R.id.relationDesc);
		screenDesc1.setText(description);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		TextView giftNames = null;
		localInteractionList = interact;
		if ((localInteractionList != null) && (localInteractionList.size() == 3)) {

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(0).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(1).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3Text);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(localInteractionList.get(2).getActionName());
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon1AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(0).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon2AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(1).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			giftNames = (TextView) relationModalView
					.findViewById(R.id.icon3AmountText);
			GradientText.setGradient(giftNames, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			giftNames.setText(String
					.valueOf(localInteractionList.get(2).getCostValue()));
			giftNames.setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/mentone_semibol.otf"));

			ImageView giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon1Amount);
			// Unlike the gift pickers, only types 1 (coin) and 2 (cash) get a badge; any other
			// cost type, such as energy, leaves the badge view as the layout defines it.
			if (localInteractionList.get(0).getCostType() == 1) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			} else if (localInteractionList.get(0).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon2Amount);
			if (localInteractionList.get(1).getCostType() == 1) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			} else if (localInteractionList.get(1).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			}

			giftAmount = (ImageView) relationModalView
					.findViewById(R.id.icon3Amount);
			if (localInteractionList.get(2).getCostType() == 1) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_coin",
								"Common"));
			} else if (localInteractionList.get(2).getCostType() == 2) {
				giftAmount.setBackgroundDrawable(resourceManager
						.getBitmapDrawableCached("atm_scrollview_cash",
								"Common"));
			}

			// Here each icon is bound, painted, tagged and wired in one block.
			gift1 = (ImageView) relationModalView.findViewById(R.id.icon1Img);
			gift1.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(0)
							.getAssetName(), "RelationshipModalDialog"));
			gift1.setTag(localInteractionList.get(0));
			gift1.setOnClickListener(this.iListenr);

			gift2 = (ImageView) relationModalView.findViewById(R.id.icon2Img);
			gift2.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(1)
							.getAssetName(), "RelationshipModalDialog"));
			gift2.setTag(localInteractionList.get(1));
			gift2.setOnClickListener(this.iListenr);

			gift3 = (ImageView) relationModalView.findViewById(R.id.icon3Img);
			gift3.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached(localInteractionList.get(2)
							.getAssetName(), "RelationshipModalDialog"));
			gift3.setTag(localInteractionList.get(2));
			gift3.setOnClickListener(this.iListenr);

		}
		setDrawables();

		crossButton.setOnClickListener(this.iListenr);
		// Variant 4 enables the icon handlers and the movie goal check in iListenr.
		dialogListernerNum = 4;

		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();

	}

	/**
	 * Shows the notice that the player has neglected a partner, with a send button and a break-up
	 * button. genderTag 1 builds the text with "boyfriend" and "him"; any other value uses
	 * "girlfriend" and "her".
	 */
	public void relationNeglectedDialog(final int genderTag) {

		relationModalView = layoutInflater.inflate(
				R.layout.genral_modal_dialogs,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentLayoutGenralDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutGenralDialog));

		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		crossButton.setOnClickListener(this.iListenr);
		// Variant 7: in iListenr, dialogBtn1 sends a private message to the partner, and
		// dialogBtn2 ends the relationship.
		dialogListernerNum = 7;

		screenTitle = (TextView) (relationModalView
				.findViewById(R.id.dialogTitle));
		screenTitle.setText(R.string.relation_neglected_dialog_title);
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		// The text is joined from three string resources and fixed words; for genderTag 1 it reads
		// desc1 + " boyfriend " + desc2 + " him " + desc3 + " him!".
		StringBuilder text = new StringBuilder(
				context.getString(R.string.relation_neglected_dialog_desc1));
		if (genderTag == 1) {
			text.append(" boyfriend ");
			text.append(context
					.getString(R.string.relation_neglected_dialog_desc2));
			text.append(" him ");
			text.append(context
					.getString(R.string.relation_neglected_dialog_desc3));
			text.append(" him!");
		} else {
			text.append(" girlfriend ");
			text.append(context
					.getString(R.string.relation_neglected_dialog_desc2));
			text.append(" her ");
			text.append(context
					.getString(R.string.relation_neglected_dialog_desc3));
			text.append(" her!");
		}

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.dialogDesc);
		screenDesc1.setText(text.toString());
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		setDrawables();
		ImageView sendRelationBtn = (ImageView) relationModalView
				.findViewById(R.id.dialogBtn1);
		sendRelationBtn.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("send_small_font", "Common"));
		// Both buttons are made visible explicitly, as the shared general layout is also used by
		// the accepted and non-player notices with other images.
		sendRelationBtn.setVisibility(View.VISIBLE);

		ImageView breakUpBtn = (ImageView) relationModalView
				.findViewById(R.id.dialogBtn2);
		breakUpBtn.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("breakup", "Common"));
		breakUpBtn.setVisibility(View.VISIBLE);

		sendRelationBtn.setOnClickListener(this.iListenr);
		breakUpBtn.setOnClickListener(this.iListenr);

		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();
	}

	/**
	 * Shows that a relationship request was accepted, with a stay button and a date button; it is
	 * the only variant that sets isRelationDialogShowing.
	 */
	public void relationAcceptedDialog(final String msg) {
		isRelationDialogShowing = true;

		relationModalView = layoutInflater.inflate(
				R.layout.genral_modal_dialogs,
				(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		parentLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.parentLayoutGenralDialog));
		dialogLayout = (RelativeLayout) (relationModalView
				.findViewById(R.id.layoutGenralDialog));

		crossButton = (ImageView) relationModalView
				.findViewById(R.id.crossButton);
		crossButton.setOnClickListener(this.iListenr);
		// Variant 6: dialogBtn1 (stay) just closes, and dialogBtn2 (date) asks UsersApi for the
		// partner's data before closing.
		dialogListernerNum = 6;

		screenTitle = (TextView) (relationModalView
				.findViewById(R.id.dialogTitle));
		screenTitle.setText(R.string.relationshipRequestAccepted);
		GradientText.setGradient(screenTitle, 0,
				DreamLifeFontColors.MAIN_HEADING_COLOR);
		screenTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/AlteHaasGroteskBold.ttf"));

		screenDesc1 = (TextView) relationModalView.findViewById(R.id.dialogDesc);
		screenDesc1.setText(msg);
		GradientText.setGradient(screenDesc1, 0,
				DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
		screenDesc1.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"fonts/mentone_semibol.otf"));

		setDrawables();
		ImageView sendRelationBtn = (ImageView) relationModalView
				.findViewById(R.id.dialogBtn1);
		sendRelationBtn.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("stay_button", "Common"));
		sendRelationBtn.setVisibility(View.VISIBLE);

		ImageView breakUpBtn = (ImageView) relationModalView
				.findViewById(R.id.dialogBtn2);
		breakUpBtn.setBackgroundDrawable(resourceManager
				.getBitmapDrawableCached("date_button", "Common"));
		breakUpBtn.setVisibility(View.VISIBLE);

		sendRelationBtn.setOnClickListener(this.iListenr);
		breakUpBtn.setOnClickListener(this.iListenr);

		relationModalDialog.setContentView(relationModalView);
		relationModalDialog.show();
	}

	/**
	 * Shows the neglected notice for a non-player partner, titled with the partner's name; with a
	 * null name nothing is built or shown. genderTag 1 selects "boyfriend ... He is", and any
	 * other value selects "girlfriend ... She is".
	 */
	public void relationNeglectedNpcDialog(final int genderTag,
			final String npcName) {
		if (npcName != null) {
			relationModalView = layoutInflater.inflate(
					R.layout.genral_modal_dialogs,
					(ViewGroup) activity.findViewById(R.layout.main_sky_menu));
			parentLayout = (RelativeLayout) (relationModalView
					.findViewById(R.id.parentLayoutGenralDialog));
			dialogLayout = (RelativeLayout) (relationModalView
					.findViewById(R.id.layoutGenralDialog));

			crossButton = (ImageView) relationModalView
					.findViewById(R.id.crossButton);
			crossButton.setOnClickListener(this.iListenr);
			// Variant 5: dialogBtn1 (date) fetches the partner's data, and dialogBtn2 ends the
			// relationship as in variant 7.
			dialogListernerNum = 5;

			// The title reads "<npcName> " plus the title string resource.
			StringBuilder titleText = new StringBuilder(npcName);
			titleText.append(" ");
			titleText.append(context
					.getString(R.string.relation_neglected_dialog_npc_title));

			screenTitle = (TextView) (relationModalView
					.findViewById(R.id.dialogTitle));
			screenTitle.setText(titleText.toString());
			GradientText.setGradient(screenTitle, 0,
					DreamLifeFontColors.MAIN_HEADING_COLOR);
			screenTitle.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));

			StringBuilder text = new StringBuilder(
					context.getString(R.string.relation_neglected_dialog_npc_desc1));
			if (genderTag == 1) {
				text.append(" boyfriend lately! He is ");
			} else {
				text.append(" girlfriend lately! She is ");
			}
			text.append(context
					.getString(R.string.relation_neglected_dialog_npc_desc2));

			screenDesc1 = (TextView) relationModalView.findViewById(R.id.dialogDesc);
			screenDesc1.setText(text.toString());
			GradientText.setGradient(screenDesc1, 0,
					DreamLifeFontColors.POPUP_BODY_TEXT_COLOR);
			screenDesc1.setTypeface(Typeface.createFromAsset(
					context.getAssets(), "fonts/mentone_semibol.otf"));

			setDrawables();
			ImageView sendRelationBtn = (ImageView) relationModalView
					.findViewById(R.id.dialogBtn1);
			sendRelationBtn.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("date_button", "Common"));
			sendRelationBtn.setVisibility(View.VISIBLE);

			ImageView breakUpBtn = (ImageView) relationModalView
					.findViewById(R.id.dialogBtn2);
			breakUpBtn.setBackgroundDrawable(resourceManager
					.getBitmapDrawableCached("breakup", "Common"));
			breakUpBtn.setVisibility(View.VISIBLE);
			// New params copy only the button's size and then place it at the bottom, right of the
			// send button; any earlier layout rules on the button are replaced.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					breakUpBtn.getLayoutParams().width,
					breakUpBtn.getLayoutParams().height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
			lp.addRule(RelativeLayout.RIGHT_OF, sendRelationBtn.getId());
			breakUpBtn.setLayoutParams(lp);

			sendRelationBtn.setOnClickListener(this.iListenr);
			breakUpBtn.setOnClickListener(this.iListenr);

			relationModalDialog.setContentView(relationModalView);
			relationModalDialog.show();
		}
	}

	/**
	 * Charges the user for a chosen interaction, then grants its coin bonus and notifies the
	 * matching scene, or opens a top-up dialog when the user can't pay. Changes go to the
	 * in-memory Stats of the given user only. canDoThatAction is a by-value parameter, so setting
	 * it false here affects only this call.
	 */
	private void updateEventStats(User user, boolean canDoThatAction,
			Interactions interactionObject) {

		int amountDeduction, amountAddition, deductSocialBonus, personalityBonus;
		// The amount actually deducted. With the café socialite bonus it is halved by integer
		// division, with a floor of 1: a cost of 5 deducts 2, and a cost of 1 gives 0, which is
		// raised to 1.
		deductSocialBonus = interactionObject.getCostValue();

		if (user.isCafeSocialiteBonus()) {
			deductSocialBonus = deductSocialBonus / 2;
			if (deductSocialBonus == 0) {
				deductSocialBonus = 1;
			}
		}

		// The balance check uses the full cost while the deduction uses the possibly halved
		// amount; with 7 coins, a cost of 5 and the bonus, 7 >= 5 passes and 7 - 2 leaves 5 coins.
		if (interactionObject.getCostType() == 1) {
			// cost is in coins
			if (user.getStats().getCoin() >= interactionObject.getCostValue()) {
				amountDeduction = user.getStats().getCoin() - deductSocialBonus;
				user.getStats().setCoin(amountDeduction);
			} else {
				canDoThatAction = false;
			}

		} else if (interactionObject.getCostType() == 2) {
			// cost is in cash
			if (user.getStats().getCash() >= interactionObject.getCostValue()) {
				amountDeduction = user.getStats().getCash() - deductSocialBonus;
				user.getStats().setCash(amountDeduction);
			} else {
				canDoThatAction = false;
			}
		} else if (interactionObject.getCostType() == 3) {
			// cost is in energy
			if (user.getStats().getEnergy() >= interactionObject.getCostValue()) {
				amountDeduction = user.getStats().getEnergy() - deductSocialBonus;
				user.getStats().setEnergy(amountDeduction);
			} else {
				canDoThatAction = false;
			}
		}

		// A cost type outside 1 to 3 charges nothing and keeps canDoThatAction true, so the bonus
		// is still granted.
		if (canDoThatAction) {
			// add the coin bonus

			if (interactionObject.getInteractionCategoryId() == 1) {
				// friend
				personalityBonus = 0;
				// Personality id 2 earns an extra coin bonus only on friend interactions; for
				// example, with a bonus of 10, an addition factor of 5 and 100 coins, the user
				// ends with 115.
				if (user.getPersonalityId() == 2) {
					personalityBonus = user.getPersonalityCoinBonusAdditionFactor();
				}

				amountAddition = user.getStats().getCoin()
						+ interactionObject.getCoinBonus() + personalityBonus;
				user.getStats().setCoin(amountAddition);
				// The scene is notified with the relation XP bonus and action text, then the field
				// is cleared, so a later interaction cannot reach a scene from an earlier dialog.
				if (friendInteractionScene != null) {
					friendInteractionScene.updateStatsFromModalDailog(
							interactionObject.getRelXpBonus(),
							interactionObject.getActionText(),
							interactionObject);
				}
				friendInteractionScene = null;

			} else if (interactionObject.getInteractionCategoryId() == 2) {
				// relation
				personalityBonus = 0;
				// On relation interactions the extra coin bonus goes to personality id 1 instead.
				if (user.getPersonalityId() == 1) {
					personalityBonus = user
							.getPersonalityCoinBonusAdditionFactor();
				}
				amountAddition = user.getStats().getCoin()
						+ interactionObject.getCoinBonus() + personalityBonus;
				user.getStats().setCoin(amountAddition);
				if (relationshipInteractionScene != null) {
					relationshipInteractionScene.updateStatsFromModalDailog(
							interactionObject.getRelXpBonus(),
							interactionObject.getActionText(),
							interactionObject);
				}
				relationshipInteractionScene = null;

			}
		} else {
			// not enough of the cost currency, offer to buy more
			if (interactionObject.getCostType() == 2) {
				new ModalDialog(context).showBuyCashDialog(2);
			} else if (interactionObject.getCostType() == 1) {
				new ModalDialog(context).showBuyCashDialog(1);
			} else {
				new GenralModalDialogs(context).showNotEnoughEnergyDialog();
			}
		}
	}

	/**
	 * The single click handler for every variant. It tells buttons apart by view id and, for the
	 * icons and the two general buttons, by dialogListernerNum. It is assigned in a field
	 * initializer, so it is set before any show method can pass it to a view.
	 */
	private View.OnClickListener iListenr = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A click that arrives while the flag is true is ignored but still clears the flag at
			// the end of onClick.
			if (!isDoubleTap) {
				isDoubleTap = true;

				// A failing click sound is only logged so that the click is still handled.
				try {
					SoundController.getInstance(context).setEventSound(
							R.raw.dl_buttonclick);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Always true here; updateEventStats itself decides whether the user can pay.
				boolean canDoThatAction = true;
				User user = DreamLifeConfig.getInstance(context).getGameUser();

				// OK exists only on the detail cards and just closes them, whatever the variant.
				if (R.id.okBtn == v.getId()) {
					hideModalDialog();
				} else if (R.id.icon1Img == v.getId()) {

					// Icon taps matter only for the picker variants 2, 3 and 4; in any other
					// variant the tap does nothing.
					if (dialogListernerNum == 2 || dialogListernerNum == 3
							|| dialogListernerNum == 4) {

						// A movie interaction of category 1 marks the movie goal only in the
						// date-night picker (variant 4). The preference is written before
						// CheckNextGoal so that the goal check sees the new value.
						if (((Interactions) v.getTag()).getAssetName().contains(
								"movie")
								&& ((Interactions) v.getTag())
										.getInteractionCategoryId() == 1) {

							if (dialogListernerNum == 4) {
								DreamLifeUtils
										.getInstance(context)
										.setBooleanValuesToPreference(
												"hasGoneForMoviesWithAnyFriend",
												true);
								new ModalDialog(context).CheckNextGoal();
							}

						}
						// Charges the entry from localInteractionList at the slot's index, the
						// same object that was put in the tag.
						updateEventStats(user, canDoThatAction,
								localInteractionList.get(0));
						hideModalDialog();
					}
				} else if (R.id.icon2Img == v.getId()) {

					if (dialogListernerNum == 2 || dialogListernerNum == 3
							|| dialogListernerNum == 4) {

						if (((Interactions) v.getTag()).getAssetName().contains(
								"movie")
								&& ((Interactions) v.getTag())
										.getInteractionCategoryId() == 1) {
							if (dialogListernerNum == 4) {
								DreamLifeUtils
										.getInstance(context)
										.setBooleanValuesToPreference(
												"hasGoneForMoviesWithAnyFriend",
												true);
								new ModalDialog(context).CheckNextGoal();
							}

						}
						updateEventStats(user, canDoThatAction,
								localInteractionList.get(1));
						hideModalDialog();
					}
				} else if (R.id.icon3Img == v.getId()) {

					if (dialogListernerNum == 2 || dialogListernerNum == 3
							|| dialogListernerNum == 4) {

						if (((Interactions) v.getTag()).getAssetName().contains(
								"movie")
								&& ((Interactions) v.getTag())
										.getInteractionCategoryId() == 1) {
							if (dialogListernerNum == 4) {
								DreamLifeUtils
										.getInstance(context)
										.setBooleanValuesToPreference(
												"hasGoneForMoviesWithAnyFriend",
												true);
								new ModalDialog(context).CheckNextGoal();
							}

						}

						updateEventStats(user, canDoThatAction,
								localInteractionList.get(2));
						hideModalDialog();
					}
				} else if (R.id.dialogBtn2 == v.getId()) {
					// In the accepted notice, dialogBtn2 is the date button, so it requests the
					// partner's data instead of ending the relationship.
					if (dialogListernerNum == 6) {

						Relationship relationshipInfo = DreamLifeConfig
								.getInstance(context).getRelationship();
						if (relationshipInfo != null) {
							String relUserId = relationshipInfo
									.getRelationshipUserId();
							// A missing partner id skips the request, but the dialog still closes.
							if (!DreamLifeUtils
									.isStringEmptyOrNull(relUserId)) {
								UsersApi.getInstance(context)
										.getRelationUserInfo(relUserId);
							}
						}
						hideModalDialog();
					} else {

						// Break-up path for variants 5 and 7, and for any other variant that shows
						// this button.
						Relationship relationshipInfo = DreamLifeConfig
								.getInstance(context).getRelationship();
						if (relationshipInfo != null) {
							// The removal request is sent before local state is cleared; for a
							// non-player partner the database record is also overwritten with
							// reset values, and the time preference is set to -1.
							new RelationshipsApi(context)
									.removeRelationship();
							if (relationshipInfo.isNPCRelation()) {
								new RelationshipDBHandler(context)
										.updateRelationship(
												-1, -1, null, true, false, null,
												-1, -1, -1, -1, -1L, -1);
								DreamLifeUtils
										.getInstance(context)
										.setIntegerValuesToPreference(
												"relationLeftTime",
												-1);
							}

							// Clearing the configured relationship comes before the MainSkyMenu
							// refresh so the menu redraws without a partner; the cast requires the
							// context to be MainSkyMenu.
							DreamLifeConfig.getInstance(context)
									.setRelationship(null);
							((MainSkyMenu) context).setRelationColor();
							File mypath = new File(context.getDir("avatar",
									Context.MODE_PRIVATE),
									"relation_display_pic.png");
							// The thumbnail reset runs only when a cached partner picture existed
							// and has been deleted.
							if (mypath.exists()) {
								mypath.delete();
								((MainSkyMenu) context).resetRelatioThumb();
							}
							// Closing happens only inside the null check, so with no relationship
							// held the tap does nothing and the dialog stays open.
							hideModalDialog();
						}

					}
				} else if (R.id.dialogBtn1 == v.getId()) {
					// In the accepted notice, dialogBtn1 is the stay button and only closes.
					if (dialogListernerNum == 6) {
						hideModalDialog();
					} else if (dialogListernerNum == 5) {
						// For the non-player notice, dialogBtn1 is the date button and reads the
						// configured relationship's partner id without a null check before asking
						// UsersApi for that partner's data.
						Relationship relationshipInfo = DreamLifeConfig
								.getInstance(context).getRelationship();
						String relUserId = relationshipInfo
								.getRelationshipUserId();
						if (!DreamLifeUtils.isStringEmptyOrNull(relUserId)) {
							UsersApi.getInstance(context).getRelationUserInfo(relUserId);
						}
						hideModalDialog();
					} else {
						// In the neglected notice, dialogBtn1 opens a private message to the
						// partner with a fixed text; without a configured relationship the tap
						// does nothing and the dialog stays open.
						Relationship relationshipInfo = DreamLifeConfig
								.getInstance(context).getRelationship();
						if (relationshipInfo != null) {
							FriendDetailModalDialog.getInstance(context)
									.sendPrivateMessageModalDialog(
											relationshipInfo.getRealtionUser()
													.getName(),
											relationshipInfo.getRealtionUser()
													.getUserId(),
											302,
											"I am feeling neglected. Come play with me!",
											0);
							hideModalDialog();
						}
					}
				} else if (R.id.crossButton == v.getId()) {

					hideModalDialog();
				}

			}

			// Reached on every click, including ignored ones, so the guard never stays set after a
			// click returns.
			isDoubleTap = false;

		}

	};

	/**
	 * Blocks the search and menu keys and the back-key press; the back release closes through
	 * hideModalDialog, so the static flags are reset as with the other close paths.
	 */
	DialogInterface.OnKeyListener partyModalkeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean isKeyConsumed = false;
			// Consuming the back-key press keeps the default back handling from acting on it; only
			// the release closes the dialog.
			if ((keyCode == KeyEvent.KEYCODE_SEARCH)
					|| (keyCode == KeyEvent.KEYCODE_MENU)
					|| (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
				isKeyConsumed = true;
			} else if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)) {
				isDoubleTap = false;
				hideModalDialog();
				isKeyConsumed = true;
			}
			return isKeyConsumed;
		}
	};

	/**
	 * Closing path for every variant: it resets both static flags, optionally saves cash and coin,
	 * and cancels the shared dialog.
	 */
	public void hideModalDialog() {
		isDoubleTap = false;
		isRelationDialogShowing = false;
		// Saving cash and coin depends on updateUserDB; when it is false, the changes made by
		// updateEventStats stay only in the in-memory user.
		if (updateUserDB) {
			Stats stats = DreamLifeConfig.getInstance(context).getGameUser()
					.getStats();
			if (stats != null) {
				new UserDBHandler(context).updateUser(stats.getCash(),
						stats.getCoin());
			}

		}
		relationModalDialog.cancel();
	}
}
