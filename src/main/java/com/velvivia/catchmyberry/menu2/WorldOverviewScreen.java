/*
 * Builds and runs the world map screen: a sideways-scrolling strip of three biome backdrops that
 * carries level stones, doors, presents, coin stacks and decorations parsed from an XML asset,
 * under a stack of popups for levels, rewards, berries, ads, billing, cloud sync and Facebook
 * gifting. The constructor wires every panel and callback once, and onShow parses the map on the
 * first visit only. Each onShow then snaps the highlighter to the saved hamster position, scrolls
 * to it, points the sliding marker at a target and may open one of the automatic popups. Flags set
 * by asynchronous callbacks (Facebook login, push payloads) are consumed by update handlers on the
 * touch layer, and every panel is opened through showPanel, which does nothing while
 * hasActiveItem() reports true. onHide clears the pending flags and, on interactive hides, resets
 * every panel.
 */
package com.velvivia.catchmyberry.menu2;

import android.app.Activity;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.GestureDetector;

import com.badlogic.gdx.math.Vector2;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.games.GamesManager;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.billing.BillingManager;
import com.velvivia.catchmyberry.billing.Purchasable;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.ChargeBar;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FileUtil;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.LivesManager;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.mission.MissionSet;
import com.velvivia.catchmyberry.mission.MissionTable;
import com.velvivia.catchmyberry.map.ArcticBackdrop;
import com.velvivia.catchmyberry.map.BiomeStrip;
import com.velvivia.catchmyberry.map.CandidateList;
import com.velvivia.catchmyberry.map.CoinShopPanel;
import com.velvivia.catchmyberry.map.CountdownPanel;
import com.velvivia.catchmyberry.map.CounterPanel;
import com.velvivia.catchmyberry.map.DesertLevel;
import com.velvivia.catchmyberry.map.FixedTiledSprite;
import com.velvivia.catchmyberry.map.JungleLevel;
import com.velvivia.catchmyberry.map.LargeLevelNode;
import com.velvivia.catchmyberry.map.LargeMapNode;
import com.velvivia.catchmyberry.map.LevelListener;
import com.velvivia.catchmyberry.map.LevelNode;
import com.velvivia.catchmyberry.map.LevelNodeList;
import com.velvivia.catchmyberry.map.MapNode;
import com.velvivia.catchmyberry.map.MapParseException;
import com.velvivia.catchmyberry.map.MediumLevelNode;
import com.velvivia.catchmyberry.map.NodeList;
import com.velvivia.catchmyberry.map.PatternSpawner;
import com.velvivia.catchmyberry.map.PulsingSpot;
import com.velvivia.catchmyberry.map.RandomSideSpawner;
import com.velvivia.catchmyberry.map.Refreshable;
import com.velvivia.catchmyberry.map.SmallLevelNode;
import com.velvivia.catchmyberry.map.SmallMapNode;
import com.velvivia.catchmyberry.map.SortedMapRow;
import com.velvivia.catchmyberry.map.StarLevelNode;
import com.velvivia.catchmyberry.map.SteerableSprite;
import com.velvivia.catchmyberry.map.TextureSprite;
import com.velvivia.catchmyberry.menu.GameScene;
import com.velvivia.catchmyberry.menu.ParticleFountain;
import com.velvivia.catchmyberry.menu.SlidingSprite;
import com.velvivia.catchmyberry.menu.SoundButton;
import com.velvivia.catchmyberry.menu.SpriteButton;
import com.velvivia.catchmyberry.gesture.FlingGestureListener;
import com.velvivia.catchmyberry.gesture.GestureTouchListener;
import com.velvivia.catchmyberry.gesture.InertialDragSprite;
import com.velvivia.catchmyberry.screen.BerryScreen;
import com.velvivia.catchmyberry.screen.BillingDialog;
import com.velvivia.catchmyberry.screen.SynchronizationPopup;
import com.velvivia.catchmyberry.screen.FoundScene;
import com.velvivia.catchmyberry.screen.RemoveAdsPopup;
import com.velvivia.catchmyberry.screen.LevelScene;
import com.velvivia.catchmyberry.screen.LikePopup;
import com.velvivia.catchmyberry.screen.OpenDoorDialog;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.screen.InviteFriendsPopup;
import com.velvivia.catchmyberry.screen.VideoAdErrorDialog;
import com.velvivia.catchmyberry.screen.VideoAdWaitDialog;
import com.velvivia.catchmyberry.screen.VideoOfferDialog;
import com.velvivia.catchmyberry.facebook.requests.BerryFullDialog;
import com.velvivia.catchmyberry.facebook.requests.ClosableScene;
import com.velvivia.catchmyberry.facebook.requests.CountdownPopup;
import com.velvivia.catchmyberry.facebook.requests.FacebookErrorDialog;
import com.velvivia.catchmyberry.facebook.requests.FacebookManager;
import com.velvivia.catchmyberry.facebook.requests.FacebookRequestDialog;
import com.velvivia.catchmyberry.facebook.requests.GiftTooltip;
import com.velvivia.catchmyberry.facebook.requests.RequestCache;
import com.velvivia.catchmyberry.leaderboard.LeaderboardManager;
import com.velvivia.catchmyberry.util.ConnectivityUtils;
import com.velvivia.catchmyberry.util.StringExt;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Level stones, doors, presents and coin stacks get this screen as their listener in loadMap,
 * which is how taps reach onNodeSelected and onPresentOpened; the andengine interface adds
 * a(scene, event), which passes touches on to the gesture listener.
 */
public final class WorldOverviewScreen extends BaseScreen implements LevelListener, org.andengine.entity.e.c {
	/**
	 * Its counts are refreshed only on interactive visits in onShow.
	 */
	private final CounterPanel worldMarker;
	/**
	 * updateState runs after reward flows, on resume, on each show and when ad removal is reported
	 * as owned; its openShop override also opens berryScreen.
	 */
	private final CountdownPanel adRemovalHandler;
	/**
	 * refreshCount is called after every path in this class that can change the coin balance.
	 */
	private final CoinShopPanel coinCounter;
	
	/**
	 * Holds the coin stacks, doors, presents and decorations built by loadMap, plus the
	 * SortedMapRow added once parsing is done.
	 */
	private final org.andengine.entity.a_2 mapLayer;
	private final SlidingSprite playerMarker;
	/** Biome backdrops, used to pick the music for the visible part of the map */
	private final ArrayList<BiomeStrip> mapRegions;

	/**
	 * Tapping an unlocked level stone moves it there, and its callback opens the level or berry
	 * panel through openDefaultPanel.
	 */
	private final SteerableSprite mapHighlighter;
	/**
	 * Every map object is attached to this scroller, so they all move together with its horizontal
	 * position.
	 */
	private final InertialDragSprite worldScroller;
	private final LevelScene levelScene;
	private final FoundScene foundScene;
	private final RemoveAdsPopup helpPanel;
	private final SynchronizationPopup dialogOverlay;
	private final LeaderboardManager mapDialogHandler;
	
	/**
	 * Each level stone, door and present built by loadMap; refreshMapEntities walks this list
	 * after a door opens and on later visits.
	 */
	private final ArrayList<Refreshable> mapNodes;
	private final RandomSideSpawner coinStackSpawner;
	private final PatternSpawner doorSpawner;
	/**
	 * The present nodes from loadMap; onShow asks it for a preferred present to point the marker
	 * at.
	 */
	private final CandidateList presentRegistry;
	/**
	 * Holds the door nodes from loadMap despite its name; level stones look up their door here
	 * through getPrerequisiteId.
	 */
	private final LevelNodeList coinStackRegistry;
	/**
	 * The star level stones, shared from construction with LevelScene and LeaderboardManager,
	 * filled by loadMap and searched by order, slot and id.
	 */
	private final NodeList levelNodes;
	private final BerryScreen berryScreen;
	private final VideoOfferDialog videoOfferDialog;
	private final OpenDoorDialog openDoorDialog;
	private final VideoAdWaitDialog videoAdWaitDialog;
	private final VideoAdErrorDialog videoAdErrorDialog;
	private final BerryFullDialog berryFullDialog;
	private final FacebookErrorDialog facebookErrorDialog;
	private final BillingDialog billingDialog;
	private final CountdownPopup countdownPopup;
	private final FacebookRequestDialog facebookRequestDialog;
	private final ClosableScene facebookButton;
	/**
	 * Notifies both facebookButton and facebookLabel when refresh is called.
	 */
	private final RequestCache facebookButtonAction;
	private final GiftTooltip facebookLabel;
	private final LikePopup likePopup;
	private final InviteFriendsPopup rewardPopup;
	/**
	 * Starts stopped, is handed to levelScene through setCamera and is stopped again on
	 * interactive hides.
	 */
	private final ParticleFountain scrollHandler;

	/** Set while a Facebook login started from this screen is in progress */
	private boolean facebookPending = false;
	/**
	 * Makes sure loadMap runs only on the first onShow; later shows refresh the existing nodes
	 * instead.
	 */
	private boolean mapLoaded = false;
	/**
	 * Raised each time the request dialog opens from the Facebook button or the post-login
	 * handler; a higher count lengthens the tooltip interval in onShow.
	 */
	private int askForCount = 0;
	/**
	 * Counted only on interactive shows, after the tooltip decision has been made.
	 */
	private int visitCount = 0;
	/**
	 * Set while the marker points at the door before the fourth level stone; unlockLevel halts the
	 * marker only while it is set.
	 */
	private boolean showsPresentHighlight;
	/**
	 * Set while the marker points at the first level stone; any level stone tap then halts the
	 * marker.
	 */
	private boolean showsStartHighlight;
	/**
	 * Set while the marker points at a present; onPresentOpened halts the marker only while it is
	 * set.
	 */
	private boolean showsShopHighlight;
	/**
	 * Created later on the UI thread, so it stays null for a short time after construction and
	 * touches are then ignored.
	 */
	private GestureTouchListener gestureHandler;
	/** Set by a push payload, handled in the next update cycle */
	private boolean birdSwarmPending;
	/**
	 * Marks a login started from the berry screen's ask-friends action, so the berry screen is
	 * closed before the request dialog opens.
	 */
	private boolean askFriendsPending;
	/**
	 * Set by onProfileLoaded only when this screen started the login; the update handler clears it
	 * and opens the request dialog.
	 */
	private boolean friendsRequestPending;
	/**
	 * Registered in onShow and removed in onHide, so purchase events are handled only while the
	 * screen is visible.
	 */
	private final BillingManager.BillingListener adListener;
	/**
	 * Failure path handed to showRewardedVideo in onBack.
	 */
	private final ValueCallback<AdManager.AdError> resumeCallback;
	/**
	 * Success path handed to showRewardedVideo in onBack.
	 */
	private final Action resumeAction;
	
	public WorldOverviewScreen(final GameContext context) {
		super(context, new TouchScene(context.getChargeBar()));
		final ChargeBar chargeBar = context.getChargeBar();
		final Activity activity = context.getActivity();
		final org.andengine.opengl.a.e renderer = context.getRenderer();
		final GameTextures textures = context.getTextures();
		final GamePreferences preferences = context.getPreferences();
		final TouchLayer touchLayer = new TouchLayer();
		// Stores the touch layer in the inherited field that loadMap and onShow read back, the
		// latter as a SceneEventListener.
		layers = touchLayer;

		facebookButtonAction = new RequestCache(context);
		// Shared by the reward flows to redraw the ad-removal state and the coin count after a
		// balance change.
		final Action refreshAction = new Action() {
			public final void execute() {
				adRemovalHandler.updateState();
				coinCounter.refreshCount();
			}
		};
		// Runs after a rewarded video from onBack: grants 300 through foundScene and shows it only
		// if no panel is open. Recording the timestamp under key "2" restarts the cooldown that
		// onBack checks with the same key.
		resumeAction = new Action() {
			public final void execute() {
				FoundScene found = foundScene;
				found.applyReward(300);
				if (!hasActiveItem()) {
					found.onAction();
				}
				refreshAction.execute();
				CooldownManager.getInstance().recordTimestamp("2");
				AnalyticsTracker.getInstance().trackVideoAd("Coin-Stack (Map)");
			}
		};
		// The error dialog is opened directly, but only when no other panel is active.
		resumeCallback = new ValueCallback() {
			public final void onResult(Object value) {
				if (!hasActiveItem()) {
					videoAdErrorDialog.onAction();
				}
			}
		};
		
		final NodeList allNodes = new NodeList();
		// Keeps the scroll position between the right end of the map and the left screen edge
		final InertialDragSprite scroller = new InertialDragSprite(0.0f, AppConstants.centerY, 0.0f, AppConstants.screenHeight, renderer, chargeBar, true, false, 3.0f) {
			@Override
			protected final void moveTo(final Vector2 coords) {
				// The velocity is read before the target is changed, so a fling that runs into an
				// edge can be stopped below.
				final float speedX = getVelocityX();
				// coords.x is current move target
				final float maxX = AppConstants.screenWidth - I();
				// The target is kept between screenWidth - I() and 0. With a screen width of 1280
				// and I() of 5000, a target of -4000 becomes -3720; zeroing the leftward velocity
				// stops inertia from pushing against the edge on later frames.
				if (coords.x < maxX) {
					coords.x = maxX;
					if (speedX < 0.0f) {
						setVelocityX(0.0f);
					}
				} else if (coords.x > 0.0f) {
					coords.x = 0.0f;
					if (speedX > 0.0f) {
						setVelocityX(0.0f);
					}
				}
				super.moveTo(coords);
			}
		};
		scroller.s(0.0f);
		touchLayer.e(scroller);
		this.worldScroller = scroller;

		final org.andengine.entity.a_2 backdropLayer = new org.andengine.entity.a_2();
		backdropLayer.d(4);
		// Strips are added in jungle, desert, arctic order, and prevRight sums their I() values;
		// each later strip receives the sum for the strips before it.
		final ArrayList<BiomeStrip> regions = new ArrayList<BiomeStrip>();
		float prevRight = 0.0f;
		
		// updateMusic picks music from the biome set here by changeBiome, not from the strip's
		// class, so changing these arguments changes which loop plays over each strip.
		final BiomeStrip jungleWorld = new JungleLevel(context, backdropLayer).changeBiome(Biome.DESERT);
		scroller.e(jungleWorld);
		regions.add(jungleWorld);
		prevRight += jungleWorld.I();
		
		final BiomeStrip desertWorld = new DesertLevel(context, prevRight, touchLayer).changeBiome(Biome.ARCTIC);
		scroller.e(desertWorld);
		regions.add(desertWorld);
		prevRight += desertWorld.I();
		
		final BiomeStrip arcticWorld = new ArcticBackdrop(context, prevRight, backdropLayer).changeBiome(Biome.JUNGLE);
		scroller.e(arcticWorld);
		regions.add(arcticWorld);
		prevRight += arcticWorld.I();
		
		// A further 208 * scaleX is added after the last strip; the cloud sprite is placed at this
		// total and the same total is passed to c_.
		prevRight += 208.0f * AppConstants.scaleX;
		final org.andengine.entity.g.d endSprite = new org.andengine.entity.g.d(prevRight, AppConstants.centerY, textures.mapClouds, renderer);
		endSprite.d(5);
		endSprite.s(1.0f);
		scroller.e(endSprite);
		mapRegions = regions;
		scroller.c_(prevRight);
		mapLayer = new org.andengine.entity.a_2();
		mapLayer.d(1);
		mapLayer.a(org.andengine.util.adt.c.a.c);
		mapLayer.d(mapLayer);
		scroller.e(mapLayer);
		// The backdrop layer is attached after the map layer
		scroller.e(backdropLayer);
		
		// The callback opens the level panel, or the berry panel when no play is possible.
		final SteerableSprite steerable = new SteerableSprite(context, new ValueCallback() {
			public final void onResult(Object value) {
				openDefaultPanel();
			}
		});
		steerable.d(3);
		steerable.setState(GameScene.State.IDLE);
		scroller.e(steerable);
		mapHighlighter = steerable;
		
		// Adds 20 coins when the Boolean value is true and 2 when it is false, with a negative
		// stored balance counted as 0: a balance of 37 becomes 39, and -5 becomes 20 on true. Both
		// spawners share this callback.
		final ValueCallback coinCallback = new ValueCallback() {
			public final void onResult(Object value) {
				int newCount = (((Boolean) value) ? 20 : 2) + Math.max(0, preferences.getCoins());
				preferences.setCoins(newCount);
				coinCounter.refreshCount();
			}
		};
		final RandomSideSpawner coinStackSpawner = new RandomSideSpawner(context, coinCallback, scroller);
		coinStackSpawner.d(3);
		scroller.e(coinStackSpawner);
		// Coin stacks appear on construction, while the door spawner waits for a bird-swarm push
		// to call respawn.
		coinStackSpawner.respawn();
		this.coinStackSpawner = coinStackSpawner;
		final PatternSpawner doorSpawner = new PatternSpawner(context, coinCallback, scroller);
		doorSpawner.d(3);
		scroller.e(doorSpawner);
		this.doorSpawner = doorSpawner;
		
		// Square buttons of 100 * scaleX; the shop button uses the same inset from the right edge
		// that the sound button uses from the left.
		final float buttonSize = 100.0f * AppConstants.scaleX;
		final SoundButton soundButton = new SoundButton(buttonSize, buttonSize, context);
		soundButton.enableTouch();
		scene.e(soundButton);
		scene.a(soundButton);
		
		final SpriteButton shopButton = new SpriteButton(AppConstants.screenWidth - buttonSize, buttonSize, context, textures.uiShopIcon) {
			@Override
			public final boolean onTouchDown(final org.andengine.input.a.a_2 event) {
				// The base touch handling runs before the scene switch, and its result is returned
				// unchanged.
				boolean result = super.onTouchDown(event);
				SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
				return result;
			}
		};
		shopButton.enableTouch();
		scene.e(shopButton);
		scene.a(shopButton);
		
		final FacebookManager facebookManager = FacebookManager.getInstance();
		// Handed to BerryScreen. When logged in, it calls releaseOut on berryScreen before
		// showPanel, because showPanel does nothing while another menu item is active; otherwise
		// it sets both pending flags so the update handler finishes the flow after login.
		final Action askFriendsAction = new Action() {
			public final void execute() {
				boolean loggedIn = facebookManager.isLoggedIn();
				if (loggedIn) {
					berryScreen.releaseOut();
					showPanel(facebookRequestDialog);
				} else {
					// The request dialog is shown by the update handler once the login has finished
					facebookPending = true;
					askFriendsPending = true;
					facebookManager.login();
				}
				AnalyticsTracker.getInstance().trackGifting("Ask-Friends-Button Touch", loggedIn ? "Logged-in" : "Not Logged-in");
			}
		};
		// Unlike the ask-friends path, a login started here sets only facebookPending, so the
		// update handler later opens the request dialog without touching berryScreen.
		final ClosableScene facebookButton = new ClosableScene(context, new Action() {
			public final void execute() {
				boolean loggedIn = facebookManager.isLoggedIn();
				if (loggedIn) {
					showPanel(facebookRequestDialog);
					askForCount++;
				} else {
					facebookPending = true;
					facebookManager.login();
				}
				AnalyticsTracker.getInstance().trackGifting("Facebook-Button Touch", loggedIn ? "Logged-in" : "Not Logged-in");
			}
		});
		scene.e(facebookButton);
		scene.a(facebookButton);
		facebookButtonAction.addListener(facebookButton);
		this.facebookButton = facebookButton;
		// Positioned 42 * scaleX below the button's G() value at the same H(); the tooltip is kept
		// hidden until onShow decides whether to show it.
		final GiftTooltip facebookLabel = new GiftTooltip(facebookButton.G() - 42.0f * AppConstants.scaleX, facebookButton.H(), context);
		facebookButtonAction.addListener(facebookLabel);
		facebookLabel.hide();
		scene.e(facebookLabel);
		this.facebookLabel = facebookLabel;
		// A finished login is turned into friendsRequestPending only if this screen started it; a
		// cancel, failure or logout clears all three flags, so a stale request never opens the
		// dialog.
		facebookManager.addSessionListener(new FacebookManager.SessionListener() {
			public final void onProfileLoaded() {
				facebookButtonAction.refresh();
				if (facebookPending) {
					facebookPending = false;
					friendsRequestPending = true;
				}
			}
			public final void onLoginCancelled() {
				facebookPending = false;
				askFriendsPending = false;
				friendsRequestPending = false;
			}
			public final void onLoginFailed() {
				// The error dialog appears only for logins from this screen. If a panel is already
				// open, it is opened directly (bypassing showPanel's gate) only in the ask-friends
				// flow, with exactly one active item and berryScreen down.
				if (facebookPending) {
					if (!hasActiveItem()) {
						showPanel(facebookErrorDialog);
					} else if (askFriendsPending && countActiveItems() == 1 && berryScreen.isDown()) {
						facebookErrorDialog.onAction();
					}
				}
				facebookPending = false;
				askFriendsPending = false;
				friendsRequestPending = false;
			}
			public final void onLogout() {
				facebookPending = false;
				askFriendsPending = false;
				friendsRequestPending = false;
			}
		});
		
		// Runs every update cycle but does work only after onProfileLoaded has set
		// friendsRequestPending. It closes berryScreen for the ask-friends flow, then opens the
		// request dialog and counts it in askForCount.
		touchLayer.a(new org.andengine.engine.b.d() {
			public final void B_() {
			}
			public final void a(float dt) {
				if (!friendsRequestPending) {
					return;
				}
				if (askFriendsPending) {
					if (berryScreen.isDown()) {
						berryScreen.releaseOut();
					}
					askFriendsPending = false;
				}
				friendsRequestPending = false;
				showPanel(facebookRequestDialog);
				askForCount++;
			}
		});
		
		worldMarker = new CounterPanel(context, AppConstants.screenWidth - 109.0f * AppConstants.scaleX, AppConstants.screenHeight);
		worldMarker.b_(0.84f);
		scene.e(worldMarker);
		// Sits 486 * scaleX from the left, with the coin panel at 831 * scaleX on the same row;
		// opening its shop also opens berryScreen through showPanel.
		adRemovalHandler = new CountdownPanel(context, scene, 486.0f * AppConstants.scaleX, 99.0f * AppConstants.scaleX) {
			@Override
			protected final void openShop() {
				super.openShop();
				showPanel(berryScreen);
			}
		};
		scene.e(adRemovalHandler);
		coinCounter = new CoinShopPanel(context, scene, 831.0f * AppConstants.scaleX, 99.0f * AppConstants.scaleX);
		scene.e(coinCounter);
		
		// Android's GestureDetector needs a thread with a Looper when it is built, so it is
		// created on the UI thread; a() returns false for touches until this runnable has run.
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				GestureDetector gestureDetector = new GestureDetector(activity, new FlingGestureListener(scroller, 0.2f));
				gestureHandler = new GestureTouchListener(gestureDetector, scroller);
			}
		});
		// Gets allNodes while it is still empty; loadMap fills the same list later.
		final LeaderboardManager mapDialogHandler = new LeaderboardManager(context, this, touchLayer, scroller, allNodes);
		this.mapDialogHandler = mapDialogHandler;
		
		// Each panel below follows the same steps: create, setPressed(false, true), attach to the
		// scene and register with addMenuItem. Interactive hides repeat setPressed(false, true) on
		// them.
		final LevelScene levelScene = new LevelScene(this, context, allNodes);
		levelScene.setPressed(false, true);
		scene.e(levelScene);
		addMenuItem(levelScene);
		this.levelScene = levelScene;
		final FoundScene foundScene = new FoundScene(this, context);
		foundScene.setPressed(false, true);
		scene.e(foundScene);
		addMenuItem(foundScene);
		this.foundScene = foundScene;
		
		// BerryScreen is registered with addMenuItem only further down, after the dialogs handed
		// to bindCollaborators exist.
		final BerryScreen shopScreen = new BerryScreen(this, context, refreshAction, askFriendsAction);
		shopScreen.setPressed(false, true);
		scene.e(shopScreen);
		berryScreen = shopScreen;
		final RemoveAdsPopup helpPanel = new RemoveAdsPopup(this, context);
		helpPanel.setPressed(false, true);
		scene.e(helpPanel);
		this.helpPanel = helpPanel;
		final VideoOfferDialog offerDialog = new VideoOfferDialog(this, context, refreshAction);
		offerDialog.setPressed(false, true);
		scene.e(offerDialog);
		videoOfferDialog = offerDialog;
		final VideoAdErrorDialog errorDialog = new VideoAdErrorDialog(this, context);
		errorDialog.setPressed(false, true);
		scene.e(errorDialog);
		addMenuItem(errorDialog);
		videoAdErrorDialog = errorDialog;
		final VideoAdWaitDialog waitDialog = new VideoAdWaitDialog(this, context);
		waitDialog.setPressed(false, true);
		scene.e(waitDialog);
		addMenuItem(waitDialog);
		videoAdWaitDialog = waitDialog;
		final FacebookErrorDialog facebookErrorDialog = new FacebookErrorDialog(this, context);
		facebookErrorDialog.setPressed(false, true);
		scene.e(facebookErrorDialog);
		addMenuItem(facebookErrorDialog);
		this.facebookErrorDialog = facebookErrorDialog;
		// An INFO billing dialog created with 0.7f and 0.8f; the berry screen and the remove-ads
		// popup both get it as their popup.
		final BillingDialog billingDialog = new BillingDialog(this, context, BillingDialog.Type.INFO, 0.7f, 0.8f);
		billingDialog.setPressed(false, true);
		scene.e(billingDialog);
		addMenuItem(billingDialog);
		this.billingDialog = billingDialog;
		
		// These bindings come after all the dialogs they refer to have been built, so each panel
		// receives dialogs that already exist.
		addMenuItem(shopScreen);
		shopScreen.bindCollaborators(errorDialog, waitDialog, billingDialog);
		addMenuItem(offerDialog);
		offerDialog.bindDependencies(errorDialog, foundScene);
		addMenuItem(helpPanel);
		helpPanel.setPopup(billingDialog);
		
		// The OpenDoorDialog hands back the LevelNode it was opened for; unlockLevel opens it and
		// the coin count is redrawn afterwards.
		final ValueCallback doorCallback = new ValueCallback() {
			public final void onResult(Object object) {
				final LevelNode node = (LevelNode) object;
				unlockLevel(node);
				coinCounter.refreshCount();
			}
		};
		final OpenDoorDialog doorDialog = new OpenDoorDialog(this, context, doorCallback);
		doorDialog.setPressed(false, true);
		scene.e(doorDialog);
		openDoorDialog = doorDialog;
		addMenuItem(doorDialog);
		// Timer of 1.5 that grants 1000 coins for the Facebook like. The isFacebookLiked check and
		// markFacebookLiked make the grant happen at most once, however often it fires.
		final org.andengine.engine.b.c.b delayHandler = new org.andengine.engine.b.c.b(1.5f, false, new org.andengine.engine.b.c.a() {
			public final void a() {
				if (!preferences.isFacebookLiked()) {
					FoundScene found = foundScene;
					found.applyReward(1000);
					if (!hasActiveItem()) {
						found.onAction();
					}
					refreshAction.execute();
					preferences.markFacebookLiked();
				}
			}
		});
		// Handed to LikePopup, so the timer is registered again each time that popup calls it.
		final Action reattachAction = new Action() {
			public final void execute() {
				// Re-register the timer so it starts over
				touchLayer.b(delayHandler);
				touchLayer.a(delayHandler);
			}
		};
		final LikePopup likePopup = new LikePopup(this, context, reattachAction);
		likePopup.setPressed(false, true);
		scene.e(likePopup);
		addMenuItem(likePopup);
		this.likePopup = likePopup;
		final InviteFriendsPopup rewardPopup = new InviteFriendsPopup(this, context, new Action() {
			public final void execute() {
				coinCounter.refreshCount();
			}
		});
		rewardPopup.setPressed(false, true);
		scene.e(rewardPopup);
		addMenuItem(rewardPopup);
		this.rewardPopup = rewardPopup;
		final FacebookRequestDialog requestDialog = new FacebookRequestDialog(this, context, facebookButtonAction, refreshAction);
		requestDialog.setPressed(false, true);
		scene.e(requestDialog);
		this.facebookRequestDialog = requestDialog;
		final BerryFullDialog berryFullDialog = new BerryFullDialog(this, context);
		berryFullDialog.setPressed(false, true);
		scene.e(berryFullDialog);
		this.berryFullDialog = berryFullDialog;
		final CountdownPopup countdownPopup = new CountdownPopup(this, context);
		countdownPopup.setPressed(false, true);
		scene.e(countdownPopup);
		this.countdownPopup = countdownPopup;
		requestDialog.setListeners(berryFullDialog, countdownPopup);
		addMenuItem(berryFullDialog);
		addMenuItem(countdownPopup);
		addMenuItem(requestDialog);
		
		// Turns cloud sync on; if a sync is running, the world overview is switched to again so it
		// shows the synced state.
		final Action overlayOpenAction = new Action() {
			public final void execute() {
				preferences.markSavedGamesInitialized();
				preferences.setSavedGamesSyncSwitchedOff(false);
				if (GamesManager.getInstance().isCloudSyncing()) {
					SceneManager.getInstance().switchScene(SceneType.WORLDOVERVIEW, true, true);
				}
			}
		};
		// Records the choice and turns cloud sync off.
		final Action overlayCloseAction = new Action() {
			public final void execute() {
				preferences.markSavedGamesInitialized();
				preferences.setSavedGamesSyncSwitchedOff(true);
			}
		};
		// Dismissing the popup without either button still records sync as switched off if no
		// choice was saved yet, leaving the same state as the close action.
		dialogOverlay = new SynchronizationPopup(this, context, overlayOpenAction, overlayCloseAction) {
			@Override
			public final void releaseOut() {
				super.releaseOut();
				if (!preferences.isSavedGamesInitialized()) {
					preferences.markSavedGamesInitialized();
					preferences.setSavedGamesSyncSwitchedOff(true);
				}
			}
		};
		dialogOverlay.setPressed(false, true);
		scene.e(dialogOverlay);
		addMenuItem(dialogOverlay);
		
		// Covers the full screen width at the top edge, starts stopped and is driven by
		// levelScene.
		final ParticleFountain scrollHandler = new ParticleFountain(context, 0.0f, AppConstants.screenHeight, AppConstants.screenWidth, AppConstants.screenHeight);
		scrollHandler.h(0.0f, 1.0f);
		scrollHandler.stop();
		scene.e(scrollHandler);
		this.scrollHandler = scrollHandler;
		levelScene.setCamera(scrollHandler);
		
		// Repeating timer created with 2.0f and true that calls updateMusic, so the loop follows
		// the scroll position between shows.
		touchLayer.a(new org.andengine.engine.b.c.b(2.0f, true, new org.andengine.engine.b.c.a() {
			public final void a() {
				updateMusic();
			}
		}));
		
		// Halted until onShow slides it to a target.
		final SlidingSprite playerMarker = new SlidingSprite(context);
		playerMarker.d(4);
		playerMarker.halt();
		scroller.e(playerMarker);
		this.playerMarker = playerMarker;
		// Created empty here and filled by loadMap on the first onShow.
		mapNodes = new ArrayList<Refreshable>();
		this.levelNodes = allNodes;
		this.coinStackRegistry = new LevelNodeList();
		this.presentRegistry = new CandidateList();

		touchLayer.a(this);

		scroller.aa();

		// A "push.payload" event with JSON action "bird-swarm" only sets a flag, so the door
		// spawner is not touched from the push callback. A "gift" event with payload "coin"
		// redraws the coin count, and JSON parse errors are logged and ignored.
		TapjoyManager.getInstance().addListener(new TapjoyManager.PushEventListener() {
			@Override
			public void onPushEvent(String name, String payload) {
				if ("push.payload".equals(name)) {
					try {
						JSONObject json = new JSONObject(payload);
						if (json.has("action") && "bird-swarm".equalsIgnoreCase(json.getString("action"))) {
							// Handled in the next update cycle
							birdSwarmPending = true;
						}
					} catch (Exception e) {
						Log.d("Game Debug", "WorldOverviewScreen: Error parsing push payload!");
					}
				} else if ("gift".equals(name) && "coin".equals(payload)) {
					coinCounter.refreshCount();
				}
			}
		});
		
		// Waits until no panel is active, then calls respawn on the door spawner once and clears
		// the flag.
		touchLayer.a(new org.andengine.engine.b.d() {
			public final void B_() {
			}
			public final void a(float dt) {
				if (!birdSwarmPending) {
					return;
				}
				if (hasActiveItem()) {
					// Try again in the next cycle
					return;
				}
				birdSwarmPending = false;
				doorSpawner.respawn();
			}
		});
		
		// onPurchased does nothing. When ad removal is reported as owned, the berry screen and the
		// remove-ads popup are closed if they are down, and the countdown panel updates its state.
		adListener = new BillingManager.BillingListener() {
			@Override
			public void onPurchased(Purchasable item, org.solovyev.android.checkout.ab info) {
			}

			@Override
			public void onItemOwned(Purchasable item) {
				final InAppProduct product = (InAppProduct) item;
				if (product == InAppProduct.ADREMOVAL) {
					if (berryScreen.isDown()) {
						berryScreen.releaseOut();
					}
					if (helpPanel.isDown()) {
						helpPanel.releaseOut();
					}
					adRemovalHandler.updateState();
				}
			}
		};
	}
	
	@Override
	protected final void onMenuRequested(final GameTextures textures) {
		super.onMenuRequested(textures);
		final TextureSet components = this.components;
		components.addTexture(textures.star);
		components.addTexture(textures.gestures);
		components.addTexture(textures.sparkles);
		components.addTexture(textures.smokeCloud1);
		components.addTexture(textures.figureRocket);
		components.addTexture(textures.figureHamster1);
		components.addTexture(textures.figureHamster2);
		components.addTexture(textures.figureHamster3);
		components.addTexture(textures.figureHamster5);
		components.addTexture(textures.figureHamsterArm);
		components.addTexture(textures.figureHamsterStud);
		components.addTexture(textures.figureLeaf);
		components.addTexture(textures.bush1);
		components.addTexture(textures.uiTrophySmall);
		components.addTexture(textures.uiMissionIcons);
		components.addTexture(textures.uiCancelSmallIcon);
		components.addTexture(textures.arrows);
		components.addTexture(textures.uiCoinsFacebookLike);
		components.addTexture(textures.uiShareButton);
		components.addTexture(textures.uiDialogRibbon3);
		components.addTexture(textures.uiFrame3);
		components.addTexture(textures.uiMark);
		components.addTexture(textures.uiCrown);
		components.addTexture(textures.uiFacebookGiftingButton);
		components.addTexture(textures.uiFacebookIcons);
		components.addTexture(textures.uiPlayGamesDeco);
		components.addTexture(textures.uiPlayGamesIcons);
		components.addTexture(textures.uiSeparatorLine1);
		components.addTexture(textures.uiBlueBox);
		components.addTexture(textures.mapClouds);
		components.addTexture(textures.mapBoard);
		components.addTexture(textures.mapStone);
		components.addTexture(textures.uiStars);
		components.addTexture(textures.mapConnections1);
		components.addTexture(textures.mapConnections2);
		components.addTexture(textures.mapSideways);
		components.addTexture(textures.mapDoors);
		components.addTexture(textures.mapPresents);
		components.addTexture(textures.mapJungleHalf1);
		components.addTexture(textures.mapJungleHalf2);
		components.addTexture(textures.mapJungleDeco1);
		components.addTexture(textures.mapJungleDeco2);
		components.addTexture(textures.mapJungleParticle1);
		components.addTexture(textures.mapDesertHalf1);
		components.addTexture(textures.mapDesertHalf2);
		components.addTexture(textures.mapDesertDeco1);
		components.addTexture(textures.mapDesertDeco2);
		components.addTexture(textures.mapDesertTumbleweed);
		components.addTexture(textures.mapDesertCamel);
		components.addTexture(textures.mapArcticHalf1);
		components.addTexture(textures.mapArcticHalf2);
		components.addTexture(textures.mapArcticDeco1);
		components.addTexture(textures.mapArcticDeco2);
		components.addTexture(textures.mapArcticSnowParticle);
		components.addTexture(textures.uiMiniCoinStack);
		components.addTexture(textures.mapFriendPlate);
	}
	
	@Override
	public final void onActivityResult(final int requestC, final int resultC, final Intent data) {
		super.onActivityResult(requestC, resultC, data);
		rewardPopup.onActivityResult(requestC, resultC, data);
	}
	
	/**
	 * Reads entity attributes at an entity start tag and a position start tag, then builds the
	 * object at the entity end tag, so a position tag can sit anywhere inside its entity. Missing
	 * integer attributes read as -1, which the checks treat as absent. For example, typeid "door3"
	 * with doorId 5, stars 12, previousLvlnr 4 and position x 100 gives a LargeLevelNode at 100 *
	 * scaleX.
	 */
	private void loadMap(final Reader input) throws XmlPullParserException, IOException {
		final GameContext gameContext = this.gameContext;
		final org.andengine.opengl.a.e renderer = gameContext.getRenderer();
		final GameTextures textures = gameContext.getTextures();
		final org.andengine.entity.a_2 layer = mapLayer;
		final TouchLayer touchLayer = layers;
		final ArrayList<Refreshable> nodes = mapNodes;
		final NodeList nodeList = levelNodes;
		final LevelNodeList coinStacks = coinStackRegistry;
		final CandidateList presents = presentRegistry;
		final float scale = AppConstants.scaleX;
		final Vector2 position = org.andengine.a.a.a.a.a_2.a(-1.0f, -1.0f);
		String id = null;
		int lvlNr = -1;
		int theme = -1;
		int previous = -1;
		int doorId = -1;
		int stars = -1;
		int presentId = -1;
		final XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		// Attributes are read with a null namespace; the AttributeSet wraps the parser, so it
		// always reflects the tag being read.
		parserFactory.setNamespaceAware(true);
		final XmlPullParser parser = parserFactory.newPullParser();
		final AttributeSet attrs = Xml.asAttributeSet(parser);
		parser.setInput(input);
		int eventType = parser.getEventType();
		// 1: END_DOCUMENT
		// 2: START_TAG
		// 3: END_TAG
		while (eventType != 1) {
			if (eventType == 2) {
				final String name = parser.getName();
				if (name.equals("position")) {
					// Both coordinates are scaled by scaleX.
					position.x = attrs.getAttributeFloatValue(null, "x", 0.0f) * scale;
					position.y = attrs.getAttributeFloatValue(null, "y", 0.0f) * scale;
				} else if (name.equals("entity")) {
					id = attrs.getAttributeValue(null, "typeid");
					lvlNr = attrs.getAttributeIntValue(null, "lvlnr", -1);
					theme = attrs.getAttributeIntValue(null, "theme", -1);
					previous = attrs.getAttributeIntValue(null, "previousLvlnr", -1);
					doorId = attrs.getAttributeIntValue(null, "doorId", -1);
					stars = attrs.getAttributeIntValue(null, "stars", -1);
					presentId = attrs.getAttributeIntValue(null, "presentId", -1);
				}
			} else if (eventType == 3) {
				final String name = parser.getName();
				if (name.equals("entity")) {
					// Render objects once the final properties were read
					if (id.startsWith("coinstack")) {
						PulsingSpot coinStack = new PulsingSpot(gameContext, this, position.x, position.y);
						layer.e(coinStack);
						touchLayer.a(coinStack);
					} else if (id.compareTo("lvlstone") == 0) {
						// Type-specific properties
						if (theme == -1 || lvlNr == -1) {
							throw new MapParseException();
						}
						final Biome biome;
						// Theme 2 is desert and 3 is arctic; 1 and any other value fall back to
						// jungle.
						switch (theme){
							case 2:
								biome = Biome.DESERT;
								break;
							case 3:
								biome = Biome.ARCTIC;
								break;
							default:
								biome = Biome.JUNGLE;
								break;
						}
						final MissionSet missionSet = MissionTable.missions.get(lvlNr);
						// Tapping a locked stone unlocks its door directly if the door is
						// unlocked, and otherwise opens the door dialog for it. Tapping an
						// unlocked stone does nothing while disableControls() returns true.
						// Otherwise it opens the default panel when the hamster already stands
						// there, or moves the hamster to it.
						final StarLevelNode node = new StarLevelNode(gameContext, position.x, position.y, biome, lvlNr, previous, doorId, missionSet) {
							@Override
							public final boolean onTouchDown(final org.andengine.input.a.a_2 event) {
								final WorldOverviewScreen screen = WorldOverviewScreen.this;
								if (this.isLocked()) {
									// Level stones are never attached to layer here; they are only
									// passed on through nodeList to the SortedMapRow built after
									// parsing.
									final LevelNode prerequisite = screen.coinStackRegistry.findById(this.getPrerequisiteId());
									if (prerequisite.isUnlocked()) {
										screen.unlockLevel(prerequisite);
									} else {
										screen.openDoorDialog.setLevel(prerequisite);
										screen.showPanel(screen.openDoorDialog);
									}
								} else {
									final SteerableSprite highlighter = screen.mapHighlighter;
									if (!highlighter.disableControls()) {
										GameContext context = screen.gameContext;
										GamePreferences prefs = context.getPreferences();
										int currentLevel = prefs.getHamsterPosition();
										// A position of -1 was never saved and counts as level 1,
										// as in onShow.
										if (currentLevel == -1) {
											currentLevel = 1;
										}
										int nodeLevel = this.getLevelNumber();
										if (currentLevel == nodeLevel) {
											screen.openDefaultPanel();
										} else {
											// Offer the video after enough progress since the last offer
											final int earn4VideoProgress = Math.max(0, prefs.getEarn4VideoProgress());
											final int worldProgress = prefs.getWorldProgress();
											if (worldProgress - earn4VideoProgress >= 11) {
												if (context.getAdManager().isRewardedVideoReady()) {
													screen.showPanel(screen.videoOfferDialog);
													prefs.setEarn4VideoProgress(worldProgress);
												}
											}
											// The move and the saved position happen whether or
											// not the video offer opened.
											highlighter.moveTo(this);
											prefs.setHamsterPosition(nodeLevel);
										}
									}
								}
								// Any tap on a level stone stops the first-level marker, locked or
								// not.
								if (screen.showsStartHighlight) {
									screen.playerMarker.halt();
								}
								// The tap is always reported as handled.
								return true;
							}
						};
						touchLayer.a(node);
						nodes.add(node);
						nodeList.add(node);
					} else if (id.startsWith("door")) {
						// A door needs doorId, stars and previousLvlnr.
						if (doorId == -1 || stars == -1 || previous == -1) {
							throw new MapParseException();
						}
						LevelNode door;
						// The trailing number of the typeid picks the size: 2 is medium, 3 is
						// large, anything else is small.
						switch (StringExt.parseTrailingInt(id)) {
							case 2:
								door = new MediumLevelNode(gameContext, this, doorId, stars, previous, position.x, position.y);
								break;
							case 3:
								door = new LargeLevelNode(gameContext, this, doorId, stars, previous, position.x, position.y);
								break;
							default:
								door = new SmallLevelNode(gameContext, this, doorId, stars, previous, position.x, position.y);
								break;
						}
						layer.e(door);
						touchLayer.a(door);
						nodes.add(door);
						// Doors go into coinStackRegistry, where level stones find them by
						// prerequisite id.
						coinStacks.add(door);
					} else if (id.startsWith("present")) {
						// A present needs presentId and previousLvlnr; a trailing 2 picks the
						// large node and anything else the small one.
						if (presentId == -1 || previous == -1) {
							throw new MapParseException();
						}
						MapNode node;
						switch (StringExt.parseTrailingInt(id)) {
							case 2:
								node = new LargeMapNode(gameContext, this, presentId, previous, position.x, position.y);
								break;
							default:
								node = new SmallMapNode(gameContext, this, presentId, previous, position.x, position.y);
								break;
						}
						layer.e(node);
						touchLayer.a(node);
						nodes.add(node);
						presents.add(node);
					} else if (id.startsWith("sideway")) {
						// The trailing number minus one goes to pathDeco.b, so "sideway3" passes
						// 2.
						final int index = StringExt.parseTrailingInt(id);
						final FixedTiledSprite pathDeco = new FixedTiledSprite(position.x, position.y, textures.mapSideways, renderer);
						pathDeco.b(index - 1);
						layer.e(pathDeco);
					} else if (id.compareTo("jungledeco1") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapJungleDeco1, renderer);
						layer.e(deco);
					} else if (id.compareTo("jungledeco2") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapJungleDeco2, renderer);
						layer.e(deco);
					} else if (id.compareTo("desertdeco1") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapDesertDeco1, renderer);
						layer.e(deco);
					} else if (id.compareTo("desertdeco2") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapDesertDeco2, renderer);
						layer.e(deco);
					} else if (id.compareTo("arcticdeco1") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapArcticDeco1, renderer);
						layer.e(deco);
					} else if (id.compareTo("arcticdeco2") == 0) {
						final TextureSprite deco = new TextureSprite(position.x, position.y, textures.mapArcticDeco2, renderer);
						layer.e(deco);
					}
					// Reset for the next entity
					lvlNr = -1;
					theme = -1;
					previous = -1;
					doorId = -1;
					stars = -1;
					presentId = -1;
				}
			}
			eventType = parser.next();
		}
		org.andengine.a.a.a.a.a_2.b(position);
		// Added after every entity, so it receives the complete list of level stones.
		layer.e(new SortedMapRow(gameContext, nodeList));
	}

	@Override
	public final boolean a(final org.andengine.entity.e.e scene, final org.andengine.input.a.a_2 event) {
		// Returns false while gestureHandler is still null.
		GestureTouchListener handler = gestureHandler;
		return handler != null ? handler.a(scene, event) : false;
	}
	
	@Override
	public final SceneType getScreenType() {
		return SceneType.WORLDOVERVIEW;
	}
	
	@Override
	public final void onShow(final boolean interactive) {
		super.onShow(interactive);
		final GameContext gameContext = this.gameContext;
		final InertialDragSprite scroller = this.worldScroller;
		final GamePreferences preferences = gameContext.getPreferences();
		final LivesManager lives = gameContext.getLivesManager();
		
		final SteerableSprite highlighter = this.mapHighlighter;
		final Map<String, Object> map = gameContext.getPrefs();
		final GamesManager partyService = GamesManager.getInstance();
		final MainActivity activity = gameContext.getActivity();
		
		// Happens on every show, interactive or not.
		GameScreenHelper.handleAdOffer(gameContext, dialogOverlay, false);

		final BillingManager billingService = BillingManager.currentInstance();
		// Matched by removeListener in onHide.
		billingService.addListener(adListener);

		final FacebookManager facebookManager = FacebookManager.getInstance();
		facebookManager.refreshSession();
		facebookButton.refreshBadge();
		facebookButtonAction.refresh();
		GiftTooltip tooltip = facebookLabel;
		// askForChance is askForCount / 2 + 2, limited to 2..9: 0 gives 2, 5 gives 4 and 20 gives
		// 9. The tooltip shows on the first two visits, when its type is 2, or when visitCount is
		// a multiple of askForChance.
		int askForChance = Math.max(2, Math.min(9, (int)(askForCount * 0.5f) + 2));
		if (visitCount < 2 || tooltip.getTooltipType() == 2 || (visitCount % askForChance == 0)) {
			tooltip.show();
		} else {
			tooltip.hide();
		}

		// The asset is parsed on the first show only. A caught parse exception is printed and
		// mapLoaded is still set, so parsing is never attempted again. The spawners attach their
		// spawns only after loadMap has run.
		if (!mapLoaded) {
			final String xmlData = FileUtil.readAsset(this.gameContext.getActivity(), "map/worldoverview.map");
			try {
				loadMap(new StringReader(xmlData));
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			coinStackSpawner.attachSpawns((SceneEventListener) layers);
			doorSpawner.attachSpawns((SceneEventListener) layers);
			mapLoaded = true;
		} else {
			// On later shows the scroller's motion is stopped and all nodes refresh their state.
			scroller.stopMotion();
			refreshMapEntities();
		}
		highlighter.getHud().sendSlotIds();
		highlighter.B_();
		StarLevelNode startNode;
		// pos keeps -1 below even after 1 is stored, which matters for the mission-unlocked check.
		int pos = preferences.getHamsterPosition();
		if (pos == -1) {
			preferences.setHamsterPosition(1);
			startNode = levelNodes.findByOrder(1);
		} else {
			startNode = levelNodes.findByOrder(pos);
		}
		highlighter.snapTo(startNode);
		// Scroll to the highlighter, clamped to the map edges
		float leftX = AppConstants.screenWidth - scroller.I();
		float rightX = AppConstants.centerX - highlighter.G();
		if (rightX < leftX) {
			scroller.setScrollX(leftX);
		} else if (rightX > 0.0f) {
			scroller.setScrollX(0.0f);
		} else {
			scroller.setScrollX(rightX);
		}

		adRemovalHandler.updateState();
		coinCounter.refreshCount();

		// The music is chosen right away rather than waiting for the repeating timer.
		gameContext.getAudioManager().pickAvailableMusic();
		updateMusic();

		mapDialogHandler.show(interactive);
		
		final BerryScreen berry = this.berryScreen;
		berry.stopTimer();
		final SynchronizationPopup overlayDialog = this.dialogOverlay;
		// berryScreen gets setPressed(false, true) when the sync popup is down, when ads are
		// removed or when lives are full.
		if (overlayDialog.isDown() || lives.hasAdRemoval() || lives.hasFullLives()) {
			berry.setPressed(false, true);
		}
		// Paired with onResume, which calls onPause on the wait dialog and hides the countdown
		// popup.
		videoAdWaitDialog.onResume();
		countdownPopup.show();
		
		// Non-interactive shows stop here, before counters, highlights and automatic popups.
		if (!interactive) {
			return;
		}
		
		visitCount++;
		
		AdManager.clearCache();
		partyService.unlockAchievements();
		worldMarker.refreshCounts();

		// The key marks a fresh clear: the level stone in the slot equal to the current progress
		// plays its entrance, and the key is removed so it plays only once.
		boolean justCleared = map.containsKey("Map.Highlight.Progress");
		int progress = preferences.getWorldProgress();
		if (justCleared) {
			StarLevelNode cleared = levelNodes.findBySlot(progress);
			if (cleared != null) {
				cleared.playEntrance();
			}
			map.remove("Map.Highlight.Progress");
		}
		showsStartHighlight = false;
		showsPresentHighlight = false;
		showsShopHighlight = false;
		SlidingSprite marker = playerMarker;
		marker.halt();
		// A progress of 0 or less points the marker at the level of order 1, and a progress of 1
		// at slot 1.
		if (progress <= 1) {
			StarLevelNode target;
			if (progress <= 0) {
				target = levelNodes.findByOrder(1);
			} else {
				target = levelNodes.findBySlot(1);
			}
			marker.restart();
			marker.slide(target.G(), target.H());
			showsStartHighlight = true;
		}
		// Until a present is unpacked, the marker is sent to a preferred present, or else to the
		// uncleared but unlocked door in front of level order 4. A later slide replaces the
		// earlier target, but both flags may stay set.
		if (!preferences.hasUnpackedPresent()) {
			MapNode presentNode = presentRegistry.findPreferred(); 
			if (presentNode != null) {
				marker.restart();
				marker.slide(presentNode.G(), presentNode.H());
				showsShopHighlight = true;
			} else {
				StarLevelNode thirdPresentLevel = levelNodes.findByOrder(4);
				LevelNode thirdPresentDoor = coinStackRegistry.findById(thirdPresentLevel.getPrerequisiteId()); 
				if (!thirdPresentDoor.isCleared() && thirdPresentDoor.isUnlocked()) {
					marker.restart();
					marker.slide(thirdPresentDoor.G(), thirdPresentDoor.H());
					showsPresentHighlight = true;
				}
			}
		}
		// One-shot keys left in the shared prefs map elsewhere are removed after use.
		if (map.containsKey("Game.Dialog.NoBerriesLeft")) {
			showPanel(berryScreen);
			map.remove("Game.Dialog.NoBerriesLeft");
		}
		if (map.containsKey("Game.Level.MissionUnlocked.LevelNumber")) {
			final int levelNr = (Integer) map.get("Game.Level.MissionUnlocked.LevelNumber");
			map.remove("Game.Level.MissionUnlocked.LevelNumber");
			// Compared with pos as read before defaulting, so on a first visit (pos -1) no level
			// matches.
			if (pos == levelNr && !hasActiveItem()) {
				levelScene.requestRefresh();
				showPanel(levelScene);
			}
		}
		if (!hasActiveItem() && facebookManager.isLoggedIn()) {
			// The counter caps forced opens at two: a counter of 0 opens the dialog and stores 1,
			// and from 2 on it stays closed.
			final int counter = Math.max(0, preferences.getGameRequestAcceptForcingCounter());
			if (counter < 2 && preferences.getGameRequestUnreadCounter("askfor") > 0) {
				preferences.setGameRequestAcceptForcingCounter(counter + 1);
				facebookRequestDialog.markTutorialPending();
				showPanel(facebookRequestDialog);
			}
		}

		if (!hasActiveItem()) {
			// Promotions run only at progress 10 or more, on every sixth visit. With ads enabled
			// and both offers available, the like popup needs a count divisible by 18 and the
			// invite popup one divisible by 12. At count 12 the invite popup opens, and the
			// remove-ads popup is then refused by showPanel because a panel is already active.
			final int overviewCount = Math.max(0, preferences.getOverviewVisitCounter());
			if (progress >= 10 && (overviewCount % 6) == 0) {
				// adsEnabled requires that ad removal is not owned and that
				// AppConstants.musicEnabled is false.
				boolean adsEnabled = !preferences.isArticleInPossession(ShopItem.AD_REMOVAL.getId()) && !AppConstants.musicEnabled;
				int appOffers = preferences.getAppInviteCount();
				boolean showVideo = GamesManager.getInstance().isPlayServicesAvailable() && appOffers < 8;
				boolean showFacebook = !preferences.isFacebookLiked() && ConnectivityUtils.isNetworkAvailable(activity);
				int frequency = adsEnabled ? 12 : 6;
				if (showFacebook && ((overviewCount % (showVideo ? frequency + 6 : frequency)) == 0)) {
					showPanel(likePopup);
				} else if (showVideo && (overviewCount % frequency == 0)) {
					showPanel(rewardPopup);
				}
				if (adsEnabled && ((overviewCount % 6) == 0)) {
					showPanel(helpPanel);
				}
			}
			// Counted only when no panel was active at this point, whatever the progress.
			preferences.setOverviewVisitCounter(overviewCount + 1);
		}
	}
	
	@Override
	public final void onHide(final boolean interactive) {
		// Clearing the flags keeps a login that finishes after leaving from opening the request
		// dialog.
		super.onHide(interactive);
		
		final BillingManager billingService = BillingManager.currentInstance();
		billingService.removeListener(adListener);
		mapDialogHandler.unregister();
		facebookPending = false;
		askFriendsPending = false;
		friendsRequestPending = false;
		
		// On interactive hides, every panel gets setPressed(false, true) and the particle fountain
		// stops.
		if (interactive) {
			billingDialog.setPressed(false, true);
			berryScreen.setPressed(false, true);
			videoAdErrorDialog.setPressed(false, true);
			levelScene.setPressed(false, true);
			foundScene.setPressed(false, true);
			openDoorDialog.setPressed(false, true);
			helpPanel.setPressed(false, true);
			likePopup.setPressed(false, true);
			rewardPopup.setPressed(false, true);
			dialogOverlay.setPressed(false, true);
			videoOfferDialog.setPressed(false, true);
			facebookRequestDialog.setPressed(false, true);
			berryFullDialog.setPressed(false, true);
			countdownPopup.setPressed(false, true);
			facebookErrorDialog.setPressed(false, true);
			scrollHandler.stop();
			mapDialogHandler.refreshView();
		}
	}
	
	@Override
	public final void onResume() {
		adRemovalHandler.updateState();
		coinCounter.refreshCount();
		berryScreen.restartTimer();
		videoAdWaitDialog.onPause();
		countdownPopup.hide();
		facebookButtonAction.refreshIfDue(true);
	}
	
	/**
	 * Index loop over mapNodes, run after a door opens and on later shows.
	 */
	private void refreshMapEntities() {
		final ArrayList<Refreshable> nodes = mapNodes;
		for (int i = 0, count = nodes.size(); i < count; ++i) {
			nodes.get(i).refresh();
		}
	}
	
	/**
	 * Every panel opened from this screen passes through here, so a request made while another
	 * panel is active is dropped, not queued.
	 */
	private void showPanel(final PressableButton panel) {
		if (!hasActiveItem()) {
			scene.b();
			panel.onAction();
		}
	}
	
	/**
	 * Opens the level panel when canPlay() is true, and the berry panel otherwise.
	 */
	private void openDefaultPanel() {
		if (!hasActiveItem()) {
			if (gameContext.getLivesManager().canPlay()) {
				showPanel(levelScene);
			} else {
				showPanel(berryScreen);
			}
		}
	}

	private void updateMusic() {
		// For each strip, size2 = G() + scroll; d is size2 + I() when size2 is negative, and
		// screenWidth - size2 otherwise, and the largest d wins, with ties going to the earlier
		// strip. With a 1280 screen, scroll -1500 and strips at G() 0 and 2000, each with I()
		// 2000, the first gives 500 and the second 780. If no strip reaches d above -1, the music
		// is left unchanged.
		float scroll = worldScroller.G();
		// Picks the biome strip that covers the largest part of the screen
		float d_opt = -1.0f;
		BiomeStrip biome1 = null;
		final ArrayList<BiomeStrip> regions = mapRegions;
		for (int i = 0, count = regions.size(); i < count; ++i) {
			final BiomeStrip item = regions.get(i);
			final float size2 = item.G() + scroll;
			final float d;
			if (size2 < 0.0f) {
				d = size2 + item.I();
			} else {
				d = AppConstants.screenWidth - size2;
			}
			if (d > d_opt) {
				biome1 = item;
				d_opt = d;
			}
		}
		if (biome1 != null) {
			final Biome biome = biome1.getBiome();
			final AudioManager handler = gameContext.getAudioManager();
			setMusicForRegion(biome, Biome.JUNGLE, handler.jungleLoopMusic);
			setMusicForRegion(biome, Biome.DESERT, handler.desertLoopMusic);
			setMusicForRegion(biome, Biome.ARCTIC, handler.arcticLoopMusic);
		}
	}
	
	/**
	 * biome is the strip biome chosen by updateMusic and current is the biome that owns the given
	 * loop; the music.a() checks avoid calling b() or d() again on a loop that is already in the
	 * wanted state.
	 */
	private static void setMusicForRegion(final Biome biome, final Biome current, final org.andengine.audio.music.a music) {
		// Plays the music of the current biome and stops the others
		if (biome == current) {
			if (!music.a()) {
				music.b();
			}
		} else if (music.a()) {
			music.d();
		}
	}
	
	/**
	 * Acts only the first time for a door id: it opens the door in the preferences, refreshes
	 * every node, and plays the entrance of the level stone whose id equals the door's
	 * getLevelId(). It then plays the success sound and resumes cloud sync; later calls for the
	 * same id do nothing.
	 */
	private void unlockLevel(final LevelNode object) {
		final GamePreferences preferences = gameContext.getPreferences();
		final int doorId = object.getLevelId();
		if (!preferences.isDoorOpen(doorId)) {
			preferences.openDoor(doorId);
			refreshMapEntities();
			StarLevelNode levelNode = levelNodes.findById(doorId);
			levelNode.playEntrance();
			gameContext.getAudioManager().successSound.b();
			if (showsPresentHighlight) {
				playerMarker.halt();
			}
			GamesManager.getInstance().resumeCloudSync();
		}
	}

	@Override
	public final void onNodeSelected(LevelNode node) {
		int doorId = node.getLevelId();
		GamePreferences preferences = gameContext.getPreferences();
		if (!preferences.isDoorOpen(doorId)) {
			if (node.isUnlocked()) {
				unlockLevel(node);
			} else {
				openDoorDialog.setLevel(node);
				showPanel(openDoorDialog);
			}
		}
	}
	
	@Override
	public final void onPresentOpened(final MapNode node) {
		final GamePreferences preferences = gameContext.getPreferences();
		if (showsShopHighlight) {
			playerMarker.halt();
		}
		preferences.markPresentUnpacked();
		
		final int order = node.getLevelIndex();
		preferences.openPresent(order);
		GamesManager.getInstance().resumeCloudSync();
		node.refresh();
		final FoundScene found = foundScene;
		if (order == 4 || order == 6 || order == 8) {
			found.applyReward(800);
		} else if (order == 1) {
			found.selectArticle(ShopItem.COCONUT_HAT);
		} else if (order == 2) {
			found.buyArticle(ShopItem.UNLOCK_BOX_SMALL);
		} else if (order == 3) {
			found.selectArticle(ShopItem.BUTCHER_APRON);	
		} else if (order == 5) {
			found.buyArticle(ShopItem.UNLOCK_BOX_SMALL);
		} else if (order == 7) {
			found.selectArticle(ShopItem.HAIR_CLASSIC_BROWN);
		} else if (order == 9) {
			found.selectArticle(ShopItem.CLASSIC_NECKLACE);
		} else {
			found.applyReward(800);
		}
		showPanel(found);

		coinCounter.refreshCount();
	}

	@Override
	public final void onBack() {
		CooldownManager timerHandler = CooldownManager.getInstance();
		if (timerHandler.isReady("2")) {
			gameContext.getAdManager().showRewardedVideo(resumeAction, resumeCallback);
		} else {
			videoAdWaitDialog.setTimerKey("2");
			videoAdWaitDialog.onAction();
		}
	}
}
