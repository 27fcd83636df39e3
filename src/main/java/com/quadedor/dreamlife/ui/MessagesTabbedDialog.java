/*
 * Builds and runs a modal messages window with four tabs (all, private, news, requests) over the
 * messages held by the shared message center. The constructor inflates and scales the layout once
 * and wires a single click listener to every button. showMessages fetches the full message map,
 * sorts it into per-tab maps by message type and shows the dialog with the all tab selected; each
 * tab click swaps the list adapter to the matching map. Done or back runs hide, which deletes
 * queued message ids from the database, reloads the message center and cancels the dialog, and
 * onCancel then releases drawables, clears badges and drops the tab maps. The maps and the removal
 * list are static, so every instance and the static helpers share them, and each constructor call
 * replaces them.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadedor.dreamlife.MainSkyMenu;
import com.quadedor.dreamlife.R;
import com.quadedor.dreamlife.common.DreamLifeConfig;
import com.quadedor.dreamlife.common.GameFlags;
import com.quadedor.dreamlife.common.constants.DreamLifeFontColors;
import com.quadedor.dreamlife.common.constants.FlurryEvents;
import com.quadedor.dreamlife.common.util.DreamLifeUtils;
import com.quadedor.dreamlife.database.handler.MessageDBHandler;
import com.quadedor.dreamlife.driver.resource.ResourceManager;
import com.quadedor.dreamlife.messages.Message;
import com.quadedor.dreamlife.messages.MessageCenter;
import com.quadedor.dreamlife.sound.SoundController;
import com.flurry.android.FlurryAgent;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the tabbed messages window.
 */
public class MessagesTabbedDialog implements DialogInterface.OnCancelListener {
	private Context context = null;
	private Activity activity = null;
	/**
	 * Tab maps keyed by message id. setCategoryLists fills them from parentMessagesMap, each
	 * message going to exactly one of them, and onCancel clears and nulls them.
	 */
	private static HashMap<String, Message> privateMessageTabMap = null;
	private static HashMap<String, Message> newsMessageTabMap = null;
	private static HashMap<String, Message> requestMessageTabMap = null;
	/**
	 * Replaced in showMessages by the message center's map, so it holds every message and backs
	 * the all tab.
	 */
	private static HashMap<String, Message> parentMessagesMap = null;
	/**
	 * Ids queued by RemoveMessage for deletion. hide deletes them from the database in one call,
	 * and onCancel empties the list but keeps it non-null.
	 */
	public static List<String> removeMessageIdList = null;
	private ListView msgListView = null;
	private ResourceManager resourceManager = null;
	private RelativeLayout parent = null;
	private RelativeLayout listViewContainer = null;
	/**
	 * True only while the requests tab is selected. It is reset to false by showMessages and by
	 * the other tabs, and exposed through isAcceptrequired().
	 */
	private boolean isAcceptrequired = false;
	private Button privateTab = null;
	private Button newsTab = null;
	private Button allTab = null;
	private Button requestTab = null;
	private Button doneButton = null;
	private TextView noMsgText = null;
	private TextView msgTitle = null;
	private TextView msgTabTitle = null;

	/**
	 * Set at the start of onClick and cleared at its end, so it only blocks a click that arrives
	 * while an earlier click is still being handled.
	 */
	private boolean isMessagesDialogDoubleTapOn = false;
	/**
	 * The dialog which is used to show all the messages in a system.
	 */
	private Dialog messagesDialog = null;
	/**
	 * The view which is associated with the above dialog.
	 */
	private View messagesView = null;
	/**
	 * Shown only when the layout contains the banner and ads are enabled; in that case it takes
	 * the place of the tab title, which is set to GONE.
	 */
	MobclixMMABannerXLAdView adView = null;


	/**
	 * Instantiates a new message dialog by inflating a corresponding view.
	 * @param context Context within which the messages are to be displayed
	 */
	public MessagesTabbedDialog(final Context context) {
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException; onCancel
		// further requires it to be a MainSkyMenu.
		activity = (Activity) this.context;
		resourceManager = ResourceManager.getInstance(context);

		// Recreating the static maps here discards whatever an earlier instance left in them.
		privateMessageTabMap = new HashMap<String, Message>(0);
		newsMessageTabMap = new HashMap<String, Message>(0);
		requestMessageTabMap = new HashMap<String, Message>(0);
		parentMessagesMap = new HashMap<String, Message>(0);
		removeMessageIdList = new ArrayList<String>();
		// Inflate the message view.
		final LayoutInflater layoutInflater =  (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		messagesView = layoutInflater.inflate(R.layout.messages_tabbed, (ViewGroup) activity.findViewById(R.layout.main_sky_menu));
		final DreamLifeUtils dreamLifeUtils = DreamLifeUtils.getInstance(context);
		// Get the parent of the view.
		parent = (RelativeLayout) messagesView.findViewById(R.id.parent);



		// Get the bottom bar view and scale it.
		RelativeLayout tempRelativeLayout = (RelativeLayout) messagesView.findViewById(R.id.bottomBar);
		// The bottom bar and container are scaled before their child buttons, so every piece
		// follows the same device scale.
		dreamLifeUtils.scaleViewGroup(tempRelativeLayout);
				// Get and scale the container relative layout view.
		tempRelativeLayout = (RelativeLayout) messagesView.findViewById(R.id.container);
		dreamLifeUtils.scaleRelativeLayout(tempRelativeLayout);

		// Get the done button and scale it.
		doneButton = (Button) messagesView.findViewById(R.id.doneButton);
		// All five buttons share one listener, which dispatches on the view id.
		doneButton.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(doneButton);

		// Get the private tab button and scale it.
		privateTab = (Button) messagesView.findViewById(R.id.privateMessagesTab);
		privateTab.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(privateTab);

		// Get the news tab button and scale it.
		newsTab = (Button) messagesView.findViewById(R.id.newsTab);
		newsTab.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(newsTab);

		// Get the all tab button and scale it.
		allTab = (Button) messagesView.findViewById(R.id.allTab);
		allTab.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(allTab);

		// Get the requests tab button and scale it.
		requestTab = (Button) messagesView.findViewById(R.id.requestsTab);
		requestTab.setOnClickListener(iListenr);
		dreamLifeUtils.scaleViewGroup(requestTab);

		listViewContainer = (RelativeLayout) messagesView.findViewById(R.id.listViewContainer);
		float curDisplayScaleFactor = DreamLifeConfig.getInstance(context).scaleFactorX;
		RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams)listViewContainer.getLayoutParams();
		// FILL_PARENT (-1) and WRAP_CONTENT (-2) are negative sentinels and must not be scaled;
		// only explicit pixel sizes are multiplied. For example, a width of 300 with a scale
		// factor of 1.5 becomes 450, and the compound *= casts the float product back to int. Both
		// dimensions use the X factor.
		if(!(paras.width == RelativeLayout.LayoutParams.FILL_PARENT || paras.width == RelativeLayout.LayoutParams.WRAP_CONTENT)) {
			paras.width *= curDisplayScaleFactor;
		}
		if(!(paras.height == RelativeLayout.LayoutParams.FILL_PARENT || paras.height == RelativeLayout.LayoutParams.WRAP_CONTENT)) {
			paras.height *= curDisplayScaleFactor;
		}
		noMsgText = (TextView) messagesView.findViewById(R.id.noMsgText);
		noMsgText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeUtils.scaleTextViewSize(noMsgText);
		// Get the text for the title message and scale it.
		msgTitle = (TextView) messagesView.findViewById(R.id.msgTitle);
		// The title gradient runs at 90 and the tab title gradient at 0, each with its own colour
		// constant.
		GradientText.setGradient(msgTitle, 90, DreamLifeFontColors.UPPER_TITLE_COLOR3);
		msgTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/AlteHaasGroteskBold.ttf"));
		dreamLifeUtils.scaleTextViewSize(msgTitle);

		// Get the text for the tabbed title message and scale it.
		msgTabTitle = (TextView) messagesView.findViewById(R.id.msgTabTitle);
		GradientText.setGradient(msgTabTitle, 0, DreamLifeFontColors.BOTTOM_TITLE_COLOR);
		msgTabTitle.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/mentone_semibol.otf"));

		dreamLifeUtils.scaleTextViewSize(msgTabTitle);

		// Get the list view of the messages.
		msgListView = (ListView) messagesView.findViewById(R.id.messages_List_View);
		msgListView.setScrollbarFadingEnabled(false);
		dreamLifeUtils.scaleViewGroup(msgListView);
		adView = (MobclixMMABannerXLAdView) messagesView.findViewById(R.id.advertising_banner_view);
		if(adView != null && DreamLifeConfig.getInstance(context).enableAds) {
			adView.setVisibility(View.VISIBLE);
			msgTabTitle.setVisibility(View.GONE);
		}

		// Define a dialog with a given context.
		messagesDialog = new Dialog(context, R.style.preview);

		// Set the dialog content view to messages view which is defined above.
		messagesDialog.setContentView(messagesView);
		// Back is handled by the key listener instead of the default cancel, and onCancel runs
		// after every cancel, including the one made by hide().
		messagesDialog.setOnKeyListener(messageDialogKeyListener);
		messagesDialog.setOnCancelListener(MessagesTabbedDialog.this);
	}

	/**
	 * HashMap.remove ignores a missing key, so an id present in only some maps is still safe to
	 * pass. The maps must be non-null, which holds between construction and the next onCancel.
	 */
	public static void removeMessageFromAllTabMap(String messageId) {
		privateMessageTabMap.remove(messageId);
		newsMessageTabMap.remove(messageId);
		requestMessageTabMap.remove(messageId);
		parentMessagesMap.remove(messageId);
	}

	/**
	 * Reverses goneViewVisibility from onCancel so that a reused dialog shows its content again.
	 * It also covers listViewContainer, which the hide step leaves visible.
	 */
	private void setViewVisibility() {
		parent.setVisibility(View.VISIBLE);
		privateTab.setVisibility(View.VISIBLE);
		requestTab.setVisibility(View.VISIBLE);
		listViewContainer.setVisibility(View.VISIBLE);
		allTab.setVisibility(View.VISIBLE);
		newsTab.setVisibility(View.VISIBLE);
		msgListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Displays the messages view.
	 */
	public void showMessages() {
		FlurryAgent.logEvent(FlurryEvents.SHOW_MSG);
		// The map is fetched fresh on every show, so messages that arrived since the last show
		// appear.
		parentMessagesMap = DreamLifeConfig.getInstance(context).messageCenter.getAllMessagesHash();
		// The dialog is not shown while a new-messages fetch is running or when no map exists.
		// Because hide() will not run in that case, the double-tap flags it would normally clear
		// are cleared here.
		if (GameFlags.getInstance(context).isGettingNewMsgsApi() || (parentMessagesMap == null)) {
			Toast.makeText(context, "Loading Messages... Please try after a while.", Toast.LENGTH_LONG).show();
			MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
			GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
			GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
			GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
			return;
		}
		// The empty-state text is brought to the front so that it draws above the list container.
		if(parentMessagesMap.size() == 0) {
			noMsgText.setVisibility(View.VISIBLE);
			noMsgText.bringToFront();
		}else {
			noMsgText.setVisibility(View.INVISIBLE);
		}
		isAcceptrequired = false;
		// Backgrounds are loaded under the class tag "MessagesTabbedDialog" so that onCancel can
		// recycle them together. The exit button uses the "Common" tag and is left out of that
		// recycle.
		parent.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_main_background", "MessagesTabbedDialog"));
		listViewContainer.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("message_ui_scrollview_background", "MessagesTabbedDialog"));
		doneButton.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("exit", "Common"));
		// The all tab is highlighted and the other three show their normal images, matching the
		// all list set below.
		allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_highlight", "MessagesTabbedDialog"));
		requestTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("request_tab", "MessagesTabbedDialog"));
		privateTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("private_msg_tab", "MessagesTabbedDialog"));
		newsTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("news_tab", "MessagesTabbedDialog"));
		// Must follow the assignment of parentMessagesMap above, because it reads that map. put
		// replaces an entry with the same key, so repeated shows do not duplicate entries.
		setCategoryLists();
		isAcceptrequired = false;
		msgTabTitle.setText(context.getString(R.string.all_text));
		allTab.setPressed(true);

		// The map is always non-null here, because the early return above handles null.
		if(parentMessagesMap!=null) {
			msgListView.setAdapter(new MessagesListAdapter(context, parentMessagesMap));
		}
		msgListView.setDivider(resourceManager.getBitmapDrawableCached("message_ui_seperator", "MessagesTabbedDialog"));
		setViewVisibility();
		messagesDialog.show();

	}

	/**
	 * Called from onCancel to hide the content before its drawables are recycled.
	 */
	private void goneViewVisibility() {
		parent.setVisibility(View.GONE);
		msgListView.setVisibility(View.GONE);
		allTab.setVisibility(View.GONE);
		privateTab.setVisibility(View.GONE);
		requestTab.setVisibility(View.GONE);
		newsTab.setVisibility(View.GONE);
	}
	/**
	 * Hides the messages dialog.
	 */
	public void hide() {
		// These double-tap flags on the main menu and the street views are cleared on every close.
		MainSkyMenu.setMainSkyMenuDoubleTapOn(false);
		GameFlags.getInstance(context).setShopStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setPartyStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).setCareerStreetViewDoubleTapOn(false);
		GameFlags.getInstance(context).isFriendManagmentDoubleTapOn = false;
		// Queued deletes are written before updateBeanFromDB reloads the message center, so
		// removed messages are not reloaded.
		if(removeMessageIdList != null && removeMessageIdList.size() > 0) {
			new MessageDBHandler(context).deleteMessage(removeMessageIdList);
		}
		MessageCenter.getInstance(context).updateBeanFromDB();

		// cancel() triggers onCancel, which does the cleanup.
		messagesDialog.cancel();
	}

	private View.OnClickListener iListenr=new View.OnClickListener() {
		public void onClick(View v) {
				if(!isMessagesDialogDoubleTapOn) {
				isMessagesDialogDoubleTapOn = true;
				// A failure to play the click sound is caught so that the button action still
				// runs.
				try {
					SoundController.getInstance(context).setEventSound(R.raw.dl_buttonclick);
				}catch (Exception e) {
					e.printStackTrace();
				}
				switch (v.getId()) {
				// Show the all messages.
				case R.id.allTab:
					isAcceptrequired = false;
					allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_highlight", "MessagesTabbedDialog"));
					requestTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("request_tab", "MessagesTabbedDialog"));
					privateTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("private_msg_tab", "MessagesTabbedDialog"));
					newsTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("news_tab", "MessagesTabbedDialog"));
					msgTabTitle.setText(context.getString(R.string.all_text));

					if(parentMessagesMap!=null) {
						if(parentMessagesMap.size() == 0) {
							noMsgText.setVisibility(View.VISIBLE);
							noMsgText.bringToFront();
						}else {
							noMsgText.setVisibility(View.INVISIBLE);
						}
						msgListView.setAdapter(new MessagesListAdapter(context, parentMessagesMap));
					}
					break;
				// Show the private messages.
				case R.id.privateMessagesTab:
					isAcceptrequired = false;
					allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_tab", "MessagesTabbedDialog"));
					requestTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("request_tab", "MessagesTabbedDialog"));
					privateTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("private_msg_highlight", "MessagesTabbedDialog"));
					newsTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("news_tab", "MessagesTabbedDialog"));
					msgTabTitle.setText(context.getString(R.string.private_text));
					if(privateMessageTabMap!=null) {
						if(privateMessageTabMap.size() == 0) {
							noMsgText.setVisibility(View.VISIBLE);
							noMsgText.bringToFront();
						}else {
							noMsgText.setVisibility(View.INVISIBLE);
						}
						msgListView.setAdapter(new MessagesListAdapter(context, privateMessageTabMap));
					}
					break;
				// Show the news messages.
				case R.id.newsTab:
					isAcceptrequired = false;
					allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_tab", "MessagesTabbedDialog"));
					requestTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("request_tab", "MessagesTabbedDialog"));
					privateTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("private_msg_tab", "MessagesTabbedDialog"));
					newsTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("news_highlight", "MessagesTabbedDialog"));
					msgTabTitle.setText(context.getString(R.string.news_text));
					if(newsMessageTabMap!=null) {
						if(newsMessageTabMap.size() == 0) {
							noMsgText.setVisibility(View.VISIBLE);
							noMsgText.bringToFront();
						}else {
							noMsgText.setVisibility(View.INVISIBLE);
						}
						msgListView.setAdapter(new MessagesListAdapter(context, newsMessageTabMap));
					}
					break;
				// Show the requests.
				case R.id.requestsTab:
					// This is the only case that sets the accept flag to true, so it stays true
					// only while the requests list is showing.
					isAcceptrequired = true;
					allTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("all_tab", "MessagesTabbedDialog"));
					requestTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("request_highlight", "MessagesTabbedDialog"));
					privateTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("private_msg_tab", "MessagesTabbedDialog"));
					newsTab.setBackgroundDrawable(resourceManager.getBitmapDrawableCached("news_tab", "MessagesTabbedDialog"));
					msgTabTitle.setText(context.getString(R.string.requests_text));
					if(requestMessageTabMap!=null) {
						if(requestMessageTabMap.size() == 0) {
							noMsgText.setVisibility(View.VISIBLE);
							noMsgText.bringToFront();
						}else {
							noMsgText.setVisibility(View.INVISIBLE);
						}
						msgListView.setAdapter(new MessagesListAdapter(context, requestMessageTabMap));
					}
					break;
				// Hide the messages view on done button clicked.
				case R.id.doneButton:
					hide();
					break;
				}
			}
			// Runs even when the guard blocked the click, so a click can never leave the guard
			// stuck at true.
			isMessagesDialogDoubleTapOn = false;
		}
	};

	/**
	 * Private listener which will get called when the user selects a key.
	 */
	private DialogInterface.OnKeyListener messageDialogKeyListener = new DialogInterface.OnKeyListener() {

		/* (non-Javadoc)
		 * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
		 */
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Search and menu are consumed without any action, so the dialog ignores them.
			boolean isConsumed = true; // Consume back, menu and search.

			switch (keyCode) {
			case KeyEvent.KEYCODE_SEARCH:
			case KeyEvent.KEYCODE_MENU:
				break;
			case KeyEvent.KEYCODE_BACK:
				// Back closes the dialog only on key release. The press is consumed without
				// action, which keeps the default cancel from skipping hide(). Any other action is
				// passed on.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					hide();
					break;
				} else {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						break;
					}
					isConsumed = false;
					break;
				}
			// Returning false lets the dialog handle every other key normally.
			default:
				isConsumed = false; // Bypass other KEYCODE events.
			}

			return isConsumed;
		}
	};

	/**
	 * @return the isAcceptrequired
	 */
	public boolean isAcceptrequired() {
		return isAcceptrequired;
	}

	/**
	 * @param isAcceptrequired the isAcceptrequired to set
	 */
	public void setAcceptrequired(boolean isAcceptrequired) {
		this.isAcceptrequired = isAcceptrequired;
	}

	/**
	 * This method will fill message list into is corresponding category i.e.
	 * private, news, request
	 */
	private void setCategoryLists() {
		if (parentMessagesMap != null) {
			Iterator<String> iterator = parentMessagesMap.keySet().iterator();

			while (iterator.hasNext()) {
				String key = iterator.next();
				Message message = parentMessagesMap.get(key);
				int msgType = message.getMsgType();

				// Assign messages to its corresponding tabs.
				if (msgType == 200 || msgType == 300) {
					requestMessageTabMap.put(key, message);
				} else if (msgType == 201 || msgType == 302 || msgType ==106 || msgType == 402) {
					privateMessageTabMap.put(key, message);
				} else {
					newsMessageTabMap.put(key, message);
				}
			}
		}

	}

	/**
	 * Runs on every cancel of the dialog, whether from hide() or from elsewhere. It frees the
	 * resources that showMessages loaded and resets the unread count.
	 */
	public void onCancel(DialogInterface arg0) {
		goneViewVisibility();
		// Recycles only drawables tagged "MessagesTabbedDialog", so the "Common" exit image is
		// kept.
		resourceManager.recycleClassLevelBitmapDrawables("MessagesTabbedDialog");
		resourceManager.releaseCallBacksOfDrawables(messagesView);
		msgListView.removeAllViewsInLayout();
		// Resets the unread counter, and the badges on the main menu, the three street views and
		// friend management are hidden to match.
		DreamLifeConfig.getInstance(context).messagesToBeDisplayed = 0;
		((MainSkyMenu)context).hideMsgBadge();
		CareerStreetViewDialog.getInstance(context).hideMsgBadge();
		PartyStreetViewDialog.getInstance(context).hideMsgBadge();
		ShopStreetViewDialog.getInstance(context).hideMsgBadge();
		FriendManagment.getInstance(context).hideMsgBadge();
		if(privateMessageTabMap != null) {
			privateMessageTabMap.clear();
		}
		// The maps are nulled as well as cleared, so the static helpers need a new instance before
		// they can be used again.
		privateMessageTabMap = null;
		if(newsMessageTabMap != null) {
			newsMessageTabMap.clear();
		}
		newsMessageTabMap = null;
		if(requestMessageTabMap != null) {
			requestMessageTabMap.clear();
		}
		requestMessageTabMap = null;
		if(parentMessagesMap != null) {
			parentMessagesMap.clear();
		}
		parentMessagesMap = null;
		// Only emptied, not nulled, so the list object stays in place.
		if(removeMessageIdList != null) {
			removeMessageIdList.clear();
		}

	}
	/**
	 * Queues the id for database deletion at the next hide() and removes it from the in-memory tab
	 * maps right away.
	 */
	public static void RemoveMessage(String messageId) {
		removeMessageIdList.add(messageId);
		removeMessageFromAllTabMap(messageId);
	}
}
